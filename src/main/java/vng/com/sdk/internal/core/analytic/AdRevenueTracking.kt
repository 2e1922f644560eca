/*
 * Reports ad revenue in two stages. trackAdRevenue logs it as an event named after the
 * monetization network through the shared AnalyticsTracker event log. An AdRevenueCallback holding
 * the original arguments passes them to AppsFlyerAdRevenue.logAdRevenue once its onEventLogged is
 * called. The tracker counts as usable only when isValid finds a class by name, and its
 * dispatchEvent sends nothing.
 */
package vng.com.sdk.internal.core.analytic

import android.content.Context
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.isClassPresent
import app.guard.NativeCrypto

@Singleton
class AdRevenueTracking @Inject constructor(@ApplicationContext
                                                     private val context: Context, gameInfo: GameInfo) : AnalyticsTracker(gameInfo) {

    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) {
        // The copy leaves the caller's map unchanged. The callback below gets that original map,
        // so AppsFlyerAdRevenue never sees the three entries added here: the mediation network
        // name, the ISO currency code, and the revenue as a string (0.25 becomes "0.25").
        val mutableNonMandatory = HashMap<String, Any>(nonMandatory)
        mutableNonMandatory[NativeCrypto.htr(14865)] = mediationNetwork.name
        mutableNonMandatory[NativeCrypto.htr(14866)] = eventRevenueCurrency.currencyCode
        mutableNonMandatory[NativeCrypto.htr(14867)] = eventRevenue.toString()
        sendEventLog(
            monetizationNetwork,
            mutableNonMandatory,
            getTrackingType(),
            AdRevenueCallback(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
        )
    }

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {

    }

    /**
     * TrackingHub registers this tracker only when this class lookup succeeds.
     */
    override fun isValid(): Boolean = isClassPresent(NativeCrypto.htr(14869))

    class AdRevenueCallback(
        val monetizationNetwork: String,
        val mediationNetwork: MediationNetwork,
        val currency: Currency,
        val revenue: Double,
        val nonMandatory: Map<String, String>
    ): AnalyticsTracker.EventLogCallback() {
        override fun onEventLogged(eventName: String) {
            AppsFlyerAdRevenue.logAdRevenue(
                monetizationNetwork,
                mediationNetwork,
                currency,
                revenue,
                nonMandatory
            )
        }
    }

    override fun getTrackingType(): TrackingType = TrackingType.APPSFLYER_AD_REVENUE()

}
