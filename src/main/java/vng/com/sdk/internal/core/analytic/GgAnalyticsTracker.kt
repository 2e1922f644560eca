/*
 * Connects the base tracker pipeline to GgAnalytics under the VNGGAMESID tracking type as an
 * injected singleton. Instead of storing params for later events, putParams hands their String
 * values to platformInfo.startSession. Dispatch sends only String params and runs only when a
 * class-presence check passes. Login flow steps are mapped to specific login actions.
 */
package vng.com.sdk.internal.core.analytic

import javax.inject.Inject
import javax.inject.Singleton
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.AnalyticsEvent.ActionType
import vng.com.sdk.internal.AnalyticsEvent.LoginState
import vng.com.sdk.internal.LanguageService
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.isClassPresent
import app.guard.rhla

@Singleton
class GgAnalyticsTracker @Inject constructor(
    private val platformInfo: LanguageService,
    gameInfo: GameInfo
) : AnalyticsTracker(gameInfo) {

    override fun isValid(): Boolean {
        return isClassPresent(rhla.htr(14979))
    }

    override fun getTrackingType(): TrackingType = TrackingType.VNGGAMESID()

    /**
     * The incoming params are ignored, so the event carries only base and stored params.
     */
    override fun setUserProperties(params: HashMap<String, Any>?) {
        trackEvent(ActionType.SET_USER_PROPERTIES.eventName)
    }

    override fun trackUserAttributes(params: HashMap<String, Any>?) {
        trackEvent(ActionType.TRACK_USER_ATTRIBUTES.eventName)
    }

    /**
     * super is not called, so these params never enter the stored map merged into later events.
     */
    override fun putParams(params: HashMap<String, Any>) {
        // Only String values are handed to the platform
        platformInfo.startSession(HashMap<String, String>().also { stringParams ->
            params.forEach { if (it.value is String) stringParams[it.key] = it.value as String }
        })
    }

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        if (isClassPresent(rhla.htr(14976))) {
            // Only String values are logged
            val defParams = HashMap<String, String>().also { stringParams ->
                params?.forEach { if (it.value is String) stringParams[it.key] = it.value as String }
            }
            // Called only when isClassPresent returns true for the checked name.
            GgAnalytics.logEvent(eventName, defParams)
        }
    }

    override fun trackFlowStep(type: LoginType?, step: LoginState, params: HashMap<String, Any>?) {
        // Only LOGIN_START, and LOGIN_SUCCESS with one of the six listed login types, produce an
        // action. For example, LOGIN_SUCCESS with GOOGLE gives LOGIN_GOOGLE, while LOGIN_SUCCESS
        // with a null type tracks nothing.
        val actionType = when (step) {
            LoginState.LOGIN_START -> ActionType.LOGIN_START
            LoginState.LOGIN_SUCCESS -> {
                when (type) {
                    LoginType.ZING -> ActionType.LOGIN_ZING
                    LoginType.GOOGLE -> ActionType.LOGIN_GOOGLE
                    LoginType.FACEBOOK -> ActionType.LOGIN_FACEBOOK
                    LoginType.TWITTER -> ActionType.LOGIN_TWITTER
                    LoginType.GUEST -> ActionType.LOGIN_GUEST
                    LoginType.APPLE -> ActionType.LOGIN_APPLE
                    else -> null
                }
            }
            else -> null
        }
        // The default tracking types are [ALL], so the event passes the type filter.
        actionType?.let { trackTypedEvent(it) }
    }

}
