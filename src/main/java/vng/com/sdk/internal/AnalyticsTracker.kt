/*
 * Declares one contract for analytics calls: revenue with or without a currency, ad revenue with
 * its mediation network, screens, errors, named events, purchases, login flow steps, push tokens
 * and user profile data. It holds no state and fixes no call order; what each call does is left to
 * the implementation.
 */
package vng.com.sdk.internal

import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.enums.LoginType

// Facade & Adaptor of All 3rd Analytics Real-Time Events.
internal interface AnalyticsTracker {

    fun trackRevenue(params: Bundle? = null, price: Double)

    fun trackRevenueWithCurrency(params: Bundle? = null, price: Double, currency: String)

    fun trackScreen(screenName: String)

    fun trackError(errorMessage: String, errorCode: Int)

    fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>,
    )

    /**
     * With no trackingTypes given, the event is tagged TrackingType.ALL; several types may be
     * passed at once.
     */
    fun trackEvent(
        eventName: String,
        parameters: HashMap<String, Any>,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
    )

    fun updatePushToken(fcmId: String?, register: Boolean)

    fun setUserProperties(params: HashMap<String, Any>? = null)

    fun setCleverTapId(profile: HashMap<String, Any>, cleverTapID: String? = null)

    fun trackPurchase(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>)

    fun trackFlowStep(type: LoginType?, step: AnalyticsEvent.LoginState, params: HashMap<String, Any>?)

    fun setLastEventName(lastEventName: String)

    fun trackUserAttributes(params: HashMap<String, Any>? = null)

    fun updateProfile(profile: HashMap<String, Any>)

    fun isValid(): Boolean
}
