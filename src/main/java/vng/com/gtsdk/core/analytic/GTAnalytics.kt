/*
 * Forwards analytics calls from an older entry point to the PASS object, which does the event
 * logging. Every method is a one-line delegate, and what it adds is null handling: a null Bundle
 * becomes a new empty Bundle, and in some methods a null String becomes an empty one, while other
 * nullable arguments pass through unchanged. Callers reach it through the shared companion
 * instance. The deprecated short names such as levelUp route through the firebase-prefixed
 * methods, while the two custom event methods call PASS directly.
 */
package vng.com.gtsdk.core.analytic

import vng.com.sdk.internal.core.di.components.builder
import android.content.Context
import android.os.Bundle
import vng.com.sdk.PASS
import vng.com.sdk.internal.core.SdkCore

@Deprecated(
    message = "GTAnalytics will be remove",
    replaceWith = ReplaceWith(
        expression = "PASS",
        imports = ["vng.com.sdk"]
    )
)
class GTAnalytics {

    init {
        // Asks the SDK's DI component for a fresh builder and injects into this object. It runs on
        // every construction, so SdkCore.getSdkCore() is called at that point.
        SdkCore.getSdkCore().diComponent.builder().build().inject(this)
    }

    fun facebookEventAchievedLevel(
        roleId: String?,
        serverId: String?,
        level: String?
    ) = PASS.facebookEventAchievedLevel(roleId, serverId, level)

    /**
     * Both strings are defaulted, so a null loginChannel or userId reaches PASS as an empty string
     * rather than null.
     */
    fun facebookEventCompletedRegistration(
        loginChannel: String?,
        userId: String?
    ) = PASS.facebookEventCompletedRegistration(loginChannel ?: "", userId ?: "")

    /**
     * Forwards to PASS.facebookEventCompletedTutorial, and roleId and serverId pass through even
     * when null.
     */
    fun facebookEventCompletedTurorial(
        roleId: String?,
        serverId: String?,
        isCompleted: Boolean
    ) = PASS.facebookEventCompletedTutorial(roleId, serverId, isCompleted)

    /**
     * A null bundle becomes a new empty Bundle, so PASS always receives a non-null one. The same
     * rule holds for every Bundle? parameter below.
     */
    fun facebookEventEarnVirtualCurrency(bundle: Bundle?) =
        PASS.facebookEventEarnVirtualCurrency(bundle ?: Bundle())

    fun facebookEventInitiatedCheckout(
        itemId: String?,
        price: Double,
        currency: String?
    ) = PASS.facebookEventInitiatedCheckout(itemId, price, currency)

    fun facebookEventJoinGroup(bundle: Bundle?) = PASS.facebookEventJoinGroup(bundle ?: Bundle())

    fun facebookEventLevelUp(bundle: Bundle?) = PASS.facebookEventLevelUp(bundle ?: Bundle())

    fun facebookEventLogin(bundle: Bundle?) = PASS.facebookEventLogin(bundle ?: Bundle())

    fun facebookEventPurchased(
        itemId: String?,
        price: Double,
        currency: String?
    ) = PASS.facebookEventPurchased(itemId, price, currency)

    fun facebookEventSpendVirtualCurrency(bundle: Bundle?) =
        PASS.facebookEventSpendVirtualCurrency(bundle ?: Bundle())

    fun facebookEventSpentCredits(
        roleId: String?,
        serverId: String?,
        itemId: String?,
        itemType: String?
    ) = PASS.facebookEventSpentCredits(
        roleId,
        serverId,
        itemId, itemType
    )

    fun facebookEventTutorialBegin(bundle: Bundle?) = PASS.facebookEventTutorialBegin(bundle ?: Bundle())

    fun facebookEventTutorialComplete(bundle: Bundle?) = PASS.facebookEventTutorialComplete(bundle ?: Bundle())

    fun facebookEventUnlockedAchievement(
        roleId: String?,
        serverId: String?,
        description: String?
    ) = PASS.facebookEventUnlockedAchievement(roleId, serverId, description)

    /**
     * Both arguments are defaulted: facebookCustomEvent(null, null) sends an empty event name with
     * an empty Bundle.
     */
    fun facebookCustomEvent(
        eventName: String?,
        bundle: Bundle?
    ) = PASS.facebookCustomEvent(eventName ?: "", bundle ?: Bundle())

    fun firebaseEventEarnVirtualCurrency(bundle: Bundle?) =
        PASS.firebaseEventEarnVirtualCurrency(bundle ?: Bundle())

    fun firebaseEventJoinGroup(bundle: Bundle?) = PASS.firebaseEventJoinGroup(bundle ?: Bundle())

    fun firebaseEventLevelUp(bundle: Bundle?) = PASS.firebaseEventLevelUp(bundle ?: Bundle())

    fun firebaseEventLogin(bundle: Bundle?) = PASS.firebaseEventLogin(bundle ?: Bundle())

    fun firebaseEventSpendVirtualCurrency(bundle: Bundle?) =
        PASS.firebaseEventSpendVirtualCurrency(bundle ?: Bundle())

    fun firebaseEventTutorialBegin(bundle: Bundle?) = PASS.firebaseEventTutorialBegin(bundle ?: Bundle())

    fun firebaseEventTutorialComplete(bundle: Bundle?) = PASS.firebaseEventTutorialComplete(bundle ?: Bundle())

    /**
     * The deprecated short names take non-null Bundles and call the firebase-prefixed methods
     * above, so the null defaulting there never applies to them.
     */
    @Deprecated(message = "")
    fun earnVirtualCurrency(bundle: Bundle) = firebaseEventEarnVirtualCurrency(bundle)

    @Deprecated(message = "")
    fun joinGroup(bundle: Bundle) = firebaseEventJoinGroup(bundle)

    @Deprecated(message = "")
    fun levelUp(bundle: Bundle) = firebaseEventLevelUp(bundle)

    @Deprecated(message = "")
    fun login(bundle: Bundle) = firebaseEventLogin(bundle)

    @Deprecated(message = "")
    fun spendVirtualCurrency(bundle: Bundle) = firebaseEventSpendVirtualCurrency(bundle)

    @Deprecated(message = "")
    fun tutorialBegin(bundle: Bundle) = firebaseEventTutorialBegin(bundle)

    @Deprecated(message = "")
    fun tutorialComplete(bundle: Bundle) = firebaseEventTutorialComplete(bundle)

    /**
     * customEvent and firebaseCustomEvent both go straight to PASS.firebaseCustomEvent with the
     * same arguments.
     */
    @Deprecated(message = "")
    fun customEvent(
        eventName: String,
        bundle: Bundle
    ) = PASS.firebaseCustomEvent(eventName, bundle)

    @Deprecated(message = "")
    fun firebaseCustomEvent(
        eventName: String,
        bundle: Bundle
    ) = PASS.firebaseCustomEvent(eventName, bundle)

    companion object {
        // Created when the companion is first initialized, so that first access also runs the
        // injecting init block once. Every caller then shares this one object.
        val instance = GTAnalytics()

        // The context is not used; the method only hands back the shared instance.
        @JvmStatic
        fun sendEvent(context: Context): GTAnalytics {
            return instance
        }
    }
}
