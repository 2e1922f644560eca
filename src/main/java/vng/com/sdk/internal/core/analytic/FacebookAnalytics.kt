/*
 * Sends events to Facebook's AppEventsLogger, which is injected as Any? and cast on each use.
 * Revenue calls work in two steps. First, sendEventLog from the base tracker receives the merged
 * parameters with null values removed. Then a callback writes to the logger: a valued event for
 * trackRevenue, or logPurchase for trackRevenueWithCurrency.
 */
package vng.com.sdk.internal.core.analytic

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.math.MathContext
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.FacebookClient
import vng.com.sdk.internal.isClassPresent
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.mapToBundle

/**
 * One shared instance per injection graph.
 */
@Singleton
class FacebookAnalytics @Inject constructor(
    @FacebookClient private val analytics: Any?,
    gameInfo: GameInfo
) : AnalyticsTracker(gameInfo) {

    /**
     * Reports FACEBOOK as this tracker's socket mode to the base tracker.
     */
    override val socketConfig: SocketMode
        get() = SocketMode.FACEBOOK

    override fun isValid(): Boolean {
        // Because && short-circuits, FacebookSdk.isInitialized is reached only after both classes
        // are found.
        return isClassPresent(NativeCrypto.htr(15102)) && isClassPresent(NativeCrypto.htr(15103))
                && FacebookSdk.isInitialized()
    }

    override fun getTrackingType(): TrackingType = TrackingType.FACEBOOK()

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        (analytics as? AppEventsLogger)?.logEvent(eventName, params.mapToBundle())
    }

    override fun trackRevenue(params: Bundle?, amount: Double) {
        // A null bundle gives null here; otherwise keys with null values are already dropped
        // before mergeParams.
        val mergedParams = mergeParams(params.mapToHashMap())
        // Both branches keep their pair, so only null values are removed, e.g. {a="x", b=null}
        // becomes {a="x"}.
        val filteredParams = mergedParams.mapNotNull { (k, v) ->
            when (v) {
                is String -> k to v as Any
                is Any -> k to v
                else -> null
            }
        }.toMap(HashMap<String, Any>())
        val callback = object : EventLogCallback() {
            // Ignores eventName and logs the unfiltered mergedParams, with amount as the event's
            // value.
            override fun onEventLogged(eventName: String) {
                (analytics as? AppEventsLogger)?.apply {
                    logEvent(NativeCrypto.htr(10856), amount, mergedParams.mapToBundle())
                }
            }
        }
        // The Facebook event is logged only when the base tracker invokes the callback.
        sendEventLog(NativeCrypto.htr(15096), filteredParams, getTrackingType(), callback)
    }

    override fun trackRevenueWithCurrency(params: Bundle?, amount: Double, currencyType: String) {
        // Adds the amount as text, e.g. 9.99 becomes "9.99", so sendEventLog sees it while
        // logPurchase uses the Double.
        val mergedParams: HashMap<String, Any?> = mergeParams(params.mapToHashMap()).apply { this[NativeCrypto.htr(15099)] = amount.toString() }
        val filteredParams = mergedParams.mapNotNull { (k, v) ->
            when (v) {
                is String -> k to v as Any
                is Any -> k to v
                else -> null
            }
        }.toMap(HashMap<String, Any>())

        // The callback keeps mergedParams, including the amount string, and sends it with the
        // purchase.
        val callback = PurchaseCallback(amount, currencyType, this,mergedParams as HashMap<String, Any>)
        sendEventLog(NativeCrypto.htr(15100), filteredParams, getTrackingType(), callback)
    }

    // Utility functions
    private fun Bundle?.mapToHashMap(): HashMap<String, Any?>? {
        // Maps each bundle key to its value, keeping non-null values only.
        return this?.keySet()?.associate { key -> key to this[key]?.let { it }}?.filterValues { it != null } as HashMap<String, Any?>?
    }
    /**
     * Turns the stored amount and currency code into logPurchase arguments once the event is
     * reported as logged.
     */
    private class PurchaseCallback(
        private val amount: Double,
        private val currencyType: String,
        private val facebookAnalytics: FacebookAnalytics,
        private val params: HashMap<String, Any>
    ) : EventLogCallback() {
        override fun onEventLogged(eventName: String) {
            // DECIMAL64 keeps 16 significant digits, so 19.99 becomes 19.99000000000000.
            val purchaseAmount = BigDecimal(amount, MathContext.DECIMAL64)
            // Throws IllegalArgumentException for a code that is not ISO 4217.
            val currency = Currency.getInstance(currencyType)

            (facebookAnalytics.analytics as? AppEventsLogger)?.logPurchase(
                purchaseAmount,
                currency,
                params.mapToBundle()
            )
        }
    }
}
