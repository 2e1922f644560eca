/*
 * Connects the AnalyticsTracker base to the AppsFlyer SDK. Events reaching dispatchEvent are
 * logged with AppsFlyerLib under the application context, and an AppsFlyerEventListener per event
 * writes the outcome to Logger2. User properties and user attributes are not sent directly; they
 * go through trackTypedMap under their own action types.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.isClassPresent
import app.guard.NativeCrypto

@Singleton
class AppsFlyerTracking @Inject constructor(@ApplicationContext
                                                     private val context: Context, gameInfo: GameInfo) : AnalyticsTracker(gameInfo) {
    /**
     * TrackingHub adds this tracker to its list only when this class lookup succeeds.
     */
    override fun isValid(): Boolean = isClassPresent(NativeCrypto.htr(14928))

    override fun getTrackingType(): TrackingType = TrackingType.APPSFLYER()

    override fun setUserProperties(params: HashMap<String, Any>?) {
        trackTypedMap(AnalyticsEvent.ActionType.USER_PROPERTIES, params)
    }

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, params, AppsFlyerEventListener(eventName))
    }

    override fun trackUserAttributes(params: HashMap<String, Any>?) {
        trackTypedMap(AnalyticsEvent.ActionType.USER_ATTRIBUTES, params)
    }

    /**
     * Keeps the event name only so each success or error log line can say which event it was; the
     * error line also joins the AppsFlyer error code and description.
     */
    internal class AppsFlyerEventListener(private val eventName: String) : AppsFlyerRequestListener {
        override fun onError(errorCode: Int, errorDesc: String) {
            Logger2.shared.log(message = NativeCrypto.htr(13767) + eventName+ NativeCrypto.htr(13768) + errorCode + NativeCrypto.htr(13769) + errorDesc)
        }

        override fun onSuccess() {
            Logger2.shared.log(message = NativeCrypto.htr(13770) + eventName)
        }
    }

}
