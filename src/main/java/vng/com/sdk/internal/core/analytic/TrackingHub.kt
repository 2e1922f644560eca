/*
 * Forwards most analytics calls to the trackers that pass isValid at construction, so one call
 * reaches every registered backend in a fixed order. The hub also observes the user repository and
 * keeps the tracked identity in step with it. It sends selected events to its own socket as JSON
 * through sendEventToSocket, which also records the last event action. trackEvent and
 * trackFlowStep reach the socket on every call, while trackMap and trackBundle reach it only when
 * isSendToDP is true.
 */
package vng.com.sdk.internal.core.analytic

import android.os.Bundle
import cn.thinkingdata.analytics.TDAnalytics
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import org.json.JSONException
import org.json.JSONObject
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.mapToJson
import vng.com.sdk.internal.core.helper.extensions.observe
import vng.com.sdk.internal.isClassPresent
import app.guard.NativeCrypto

@Deprecated("This function is now deprecated and will be removed by the end of March 2025. Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality.")
@Singleton
class TrackingHub @Inject constructor(appsflyerTracking: AppsFlyerTracking, facebookTracking: FacebookAnalytics, firebaseTracking: FirebaseTracker, cyvonixIDTracking: GgAnalyticsTracker, passTracking: PassLogTracker,
                                      adRevenueTracking: AdRevenueTracking, cleverTapTracking: CleverTapAnalytics, thinkingDataTracking: ThinkingDataAnalytics, gameInfo: GameInfo): AnalyticsTracker(gameInfo) {
    /**
     * Holds only the trackers that passed isValid, in the order added in init, and every loop
     * below walks them in that order. An exception thrown by one tracker stops the rest and skips
     * any socket send that follows the loop.
     */
    private val trackers = ArrayList<AnalyticsTracker>()

    init {

        // Registration order here is the call order for every broadcast; a tracker whose check
        // fails is left out for good, since the list is filled only in this block.
        addTracker(appsflyerTracking)
        addTracker(facebookTracking)
        addTracker(firebaseTracking)
        addTracker(cyvonixIDTracking)
        addTracker(passTracking)
        addTracker(adRevenueTracking)
        addTracker(cleverTapTracking)
        addTracker(thinkingDataTracking)

        // The check compares against the base class's userInfo, so only an identity change reaches
        // the SDKs below. While both the stored and the new user are null, the check still passes
        // on every emission and the identity is sent again with empty strings.
        val dataSerializer = SdkCore.getInstance().userRepository
        // Identity is refreshed when no user is cached yet or the login type or user id differs.
        dataSerializer.observe(CoroutineRequest(onEach = { state ->
            val lastUserInfo = state.lastUserInfo
            // Only refresh the tracked identity when the login type or user changes
            if (userInfo == null || lastUserInfo?.loginType != userInfo?.loginType || lastUserInfo?.userId != userInfo?.userId) {
                userInfo = lastUserInfo
                val userIdKey = NativeCrypto.htr(8151)
                lastUserInfo?.let {
                    // Each SDK call sits behind its own class check, so a build without that
                    // library skips it; the ThinkingData super properties use the same user id key
                    // as the identity map below.
                    if (isClassPresent(NativeCrypto.htr(8152))) {
                        AppsFlyerLib.getInstance().setCustomerUserId(it.userId)
                    }
                    if (isClassPresent(NativeCrypto.htr(8153))) {
                        try {
                            val gaIdInfo = JSONObject().apply {
                                put(NativeCrypto.htr(8154), it.loginTypeForTracking())
                                put(userIdKey, it.userId)
                            }
                            // A JSONException here is only printed, and the identity broadcast
                            // below still runs.
                            TDAnalytics.setSuperProperties(gaIdInfo)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // With no user, both ids fall back to empty strings, while the country still comes
                // from the info repository's current ip info.
                val userId = userInfo?.userId ?: ""
                val socialId = userInfo?.socialID ?: ""
                val countryCode = SdkCore.getInstance().infoRepository.currentValue().ipInfo?.countryCode ?: ""

                val dict = hashMapOf(
                    userIdKey to userId,
                    NativeCrypto.htr(8155) to socialId,
                    NativeCrypto.htr(8157) to countryCode
                )
                // The map becomes one JSON string sent as a single parameter, so every tracker and
                // putParams get the identity under one key rather than three.
                val dictMapJson = JsonMapper.shared.toJson(dict)

                trackParams(
                    hashMapOf(
                        NativeCrypto.htr(8158) to dictMapJson
                    )
                )
            }
        }))
    }

    private fun addTracker(tracking: AnalyticsTracker) {
        if (tracking.isValid()) {
            logDebug(NativeCrypto.htr(14887) + tracking)
            trackers.add(tracking)
        }
    }

    /**
     * Shared socket path for trackMap, trackBundle, trackEvent and trackFlowStep. It merges params
     * through mergeParams, stores the prefixed action name and adds it to the map. With no socket
     * nothing is sent, though the last event name is still updated.
     */
    private fun sendEventToSocket(
        eventName: String?,
        params: HashMap<String, *>?
    ) {
        // An event with no name is not sent.
        eventName ?: return
        val mergedParams = mergeParams(params)

        val eventAction = NativeCrypto.htr(14888) + eventName
        // Records the prefixed action, which trackEvent reads before its own send.
        setLastEventName(eventAction)
        mergedParams[NativeCrypto.htr(14889)] = eventAction

        val jsonParams = mergedParams.mapToJson()
        socket?.sendDeviceInfo(jsonParams)
    }


    /**
     * dispatchSocketMessage compares against this to decide whether the hub's own socket also gets
     * a message.
     */
    override val socketConfig: SocketMode
        get() = SocketMode.DEFAULT

    override fun getTrackingType(): TrackingType = TrackingType.ALL

    override fun setUserProperties(params: HashMap<String, Any>?) {
        trackers.forEach {
            it.setUserProperties(params)
        }
    }

    /**
     * Sends the stored user's ids and the device's country to every tracker as user properties,
     * under the keys of the identity map above; missing values become empty strings.
     */
    fun setUserProperties(state: LoginState, settings: SdkSettings) {
        setUserProperties(
            hashMapOf<String, Any>(
                NativeCrypto.htr(8151) to (state.lastUserInfo?.userId ?: ""),
                NativeCrypto.htr(8155) to (state.lastUserInfo?.socialID ?: ""),
                NativeCrypto.htr(8157) to (settings.ipInfo?.countryCode ?: "")
            )
        )
    }

    override fun trackValue(
        key: String,
        value: Any?,
        vararg types: TrackingType
    ) {
        trackers.forEach {
            it.trackValue(key, value, *types)
        }
        putEventValue(key, value)
    }

    override fun updateProfile(profile: HashMap<String, Any>) {
        trackers.forEach {
            it.updateProfile(profile)
        }
    }

    override fun trackParams(params: HashMap<String, Any>, vararg types: TrackingType) {
        trackers.forEach {
            it.trackParams(params, *types)
        }
        putParams(params)
    }

    override fun trackUserAttributes(params: HashMap<String, Any>?) {
        trackers.forEach {
            it.trackUserAttributes(params)
        }
    }

    /**
     * isSendToDP is not passed on, so each tracker gets its default for it, and the hub alone
     * decides whether the event reaches the socket, at most once per call.
     */
    override fun trackMap(event: String?, params: HashMap<String, *>?, vararg types: TrackingType, isSendToDP: Boolean) {
        trackers.forEach {
            it.trackMap(event, params, *types)
        }
        if (isSendToDP) {
            sendEventToSocket(event, params)
        }
    }

    /**
     * Unlike dispatchSocketMessage, this reaches every tracker whatever its socket mode and never
     * the hub's own socket.
     */
    override fun sendSocketMessage(json: JSONObject?) {
        trackers.forEach {
            it.sendSocketMessage(json)
        }
    }

    /**
     * Only trackers whose socketConfig equals mode get the message, even when json is null. The
     * hub's own socket also gets it when mode is DEFAULT and json is not null.
     */
    fun dispatchSocketMessage(mode: SocketMode, json: JSONObject?) {
        trackers.forEach {
            if (it.socketConfig == mode) {
                it.sendSocketMessage(json)
            }
        }

        if (mode == socketConfig) {
            json?.let {
                socket?.sendDeviceInfo(json)
            }
        }
    }

    override fun trackBundle(event: String?, params: Bundle?, vararg types: TrackingType, isSendToDP: Boolean) {
        trackers.forEach {
            it.trackBundle(event, params, *types)
        }
        if (isSendToDP) {
            // Bundle entries with null values are dropped while copying; a null bundle yields a
            // null map, which goes on to sendEventToSocket as is.
            val map = params?.let {
                hashMapOf<String, Any>().apply {
                    for (key in it.keySet()) {
                        it.get(key)?.let { value ->
                            put(key, value)
                        }
                    }
                }
            }
            sendEventToSocket(event, map)
        }
    }

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        trackers.forEach {
            it.dispatchEvent(eventName, params)
        }
    }

    override fun disconnect() {
        trackers.forEach {
            it.disconnect()
        }
        socket?.disconnect()
    }

    override fun trackEvent(
        eventName: String,
        parameters: HashMap<String, Any>,
        vararg types: TrackingType
    ) {
        trackers.forEach {
            it.trackEvent(eventName, parameters, *types)
        }

        // Only String-valued parameters are copied after the last event name, and one with the
        // same key overwrites it. For example, parameters {a="x", b=5} give {last-event key:
        // previous action, a="x"}, sent under the unprefixed eventName.
        val params = hashMapOf<String, Any?>()
        params[NativeCrypto.htr(14905)] = lastEventName

        val dict = HashMap<String, Any>()
        for ((k, v) in parameters) {
            if (v is String) {
                dict[k] = v
            }
        }
        params.putAll(dict)
        sendEventToSocket(eventName, params)
    }

    /**
     * The socket always gets this under the LOGIN_FLOW event name; type and step reach only the
     * trackers.
     */
    override fun trackFlowStep(type: LoginType?, step: AnalyticsEvent.LoginState, params: HashMap<String, Any>?) {
        trackers.forEach {
            it.trackFlowStep(type, step, params)
        }
        sendEventToSocket(AnalyticsEvent.ActionType.LOGIN_FLOW.eventName, params)
    }

    /**
     * This and the purchase, screen, error, CleverTap id, revenue, ad revenue and push token calls
     * below go only to the trackers and never to the hub's socket.
     */
    override fun trackPurchase(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {
        trackers.forEach {
            it.trackPurchase(chargeDetails, items)
        }
    }

    override fun trackScreen(screenName: String) {
        trackers.forEach {
            it.trackScreen(screenName)
        }
    }

    override fun trackError(errorMessage: String, errorCode: Int) {
        trackers.forEach {
            it.trackError(errorMessage, errorCode)
        }
    }

    override fun setCleverTapId(profile: HashMap<String, Any>, cleverTapID: String?) {
        trackers.forEach {
            it.setCleverTapId(profile, cleverTapID)
        }
    }

    override fun trackRevenue(params: Bundle?, price: Double) {
        trackers.forEach {
            it.trackRevenue(params, price)
        }
    }

    override fun trackRevenueWithCurrency(
        params: Bundle?,
        price: Double,
        currency: String
    ) {
        trackers.forEach {
            it.trackRevenueWithCurrency(params, price, currency)
        }
    }

    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) {
        // Every tracker receives the same nonMandatory map; AdRevenueTracking copies it before
        // adding its own entries, so those additions do not reach the trackers after it.
        trackers.forEach {
            it.trackAdRevenue(
                monetizationNetwork,
                mediationNetwork,
                eventRevenueCurrency,
                eventRevenue,
                nonMandatory
            )
        }
    }

    override fun updatePushToken(fcmId: String?, register: Boolean) {
        trackers.forEach {
            it.updatePushToken(fcmId, register)
        }
    }

    /**
     * Always true, so the hub is never filtered out the way addTracker filters its backends.
     */
    override fun isValid(): Boolean = true
}
