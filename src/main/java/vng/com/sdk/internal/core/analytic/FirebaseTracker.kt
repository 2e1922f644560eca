/*
 * Forwards events to a FirebaseAnalytics client injected as Any?. Values set through putEventValue
 * or putParams are first stored by the base tracker. They are then also pushed as Firebase default
 * event parameters, so Firebase attaches them to later events itself.
 */
package vng.com.sdk.internal.core.analytic

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.FirebaseClient
import vng.com.sdk.internal.isClassPresent
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.mapToBundle

/**
 * Firebase Analytics tracker.
 */
@Singleton
class FirebaseTracker @Inject constructor(
    @FirebaseClient private val analytics: Any?,
    gameInfo: GameInfo
) : AnalyticsTracker(gameInfo) {

    override val socketConfig: SocketMode
        get() = SocketMode.FIREBASE

    override fun putEventValue(key: String, value: Any?) {
        // The base tracker stores the value first, then Firebase receives the same single key as a
        // default parameter.
        super.putEventValue(key, value)
        (analytics as? FirebaseAnalytics)?.setDefaultEventParameters(bundleOf(key to value))
    }

    override fun putParams(data: HashMap<String, Any>) {
        // The whole map is converted to a Bundle and set as defaults after the base stores it.
        super.putParams(data)
        (analytics as? FirebaseAnalytics)?.setDefaultEventParameters(data.mapToBundle())
    }

    override fun isValid(): Boolean {
        // Validity rests only on class presence, not on the client.
        return isClassPresent(NativeCrypto.htr(15077))
    }

    override fun getTrackingType(): TrackingType = TrackingType.FIREBASE()

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        (analytics as? FirebaseAnalytics)?.logEvent(eventName, params.mapToBundle())
    }
}
