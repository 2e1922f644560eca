/*
 * Forwards analytics calls to a CleverTap client that is injected as Any? and cast to CleverTapAPI
 * on every call. If the cast fails, because the client is null or of another type, each call
 * silently does nothing. Events, profiles, charged events, screens, errors, logins and FCM tokens
 * pass through unchanged. Validity depends only on a class being loadable, not on the client.
 */
package vng.com.sdk.internal.core.analytic

import com.clevertap.android.sdk.CleverTapAPI
import javax.inject.Inject
import javax.inject.Singleton
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.CleverTapClient
import vng.com.sdk.internal.isClassPresent
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * CleverTap Analytics tracker.
 */
@Singleton
class CleverTapAnalytics @Inject constructor(
    @CleverTapClient private val client: Any?,
    gameInfo: GameInfo
) : AnalyticsTracker(gameInfo) {

    /**
     * Pushes an event when the CleverTap client is available.
     */
    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        (client as? CleverTapAPI)?.pushEvent(eventName, params)
    }

    /**
     * Updates the CleverTap user profile.
     */
    override fun updateProfile(profile: HashMap<String, Any>) {
        (client as? CleverTapAPI)?.pushProfile(profile)
    }

    /**
     * Reports true whenever the class named by NativeCrypto.htr(14923) can be loaded, without
     * checking the client, so a valid tracker can still drop calls when the client is null.
     */
    override fun isValid(): Boolean {
        return isClassPresent(NativeCrypto.htr(14923))
    }

    override fun getTrackingType(): TrackingType = TrackingType.CLEVERTAP()

    /**
     * Tracks a charged (purchase) event.
     */
    override fun trackPurchase(
        chargeDetails: HashMap<String, Any>,
        items: ArrayList<HashMap<String, Any>>
    ) {
        (client as? CleverTapAPI)?.pushChargedEvent(chargeDetails, items)
    }

    /**
     * Records a screen view.
     */
    public override fun trackScreen(screenName: String) {
        (client as? CleverTapAPI)?.recordScreen(screenName)
    }

    /**
     * Passes the message and code unchanged to pushError.
     */
    override fun trackError(errorMessage: String, errorCode: Int) {
        (client as? CleverTapAPI)?.pushError(errorMessage, errorCode)
    }

    /**
     * Hands both the profile and the optional id to onUserLogin rather than setting an id alone.
     */
    override fun setCleverTapId(profile: HashMap<String, Any>, cleverTapId: String?) {
        (client as? CleverTapAPI)?.onUserLogin(profile, cleverTapId)
    }

    /**
     * Updates the push token.
     */
    override fun updatePushToken(fcmId: String?, shouldRegister: Boolean) {
        (client as? CleverTapAPI)?.pushFcmRegistrationId(fcmId, shouldRegister)
    }

}
