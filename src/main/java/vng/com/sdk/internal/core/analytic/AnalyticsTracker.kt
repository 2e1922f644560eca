/*
 * Provides the shared event pipeline for analytics trackers, where subclasses supply the tracker's
 * own type, the final dispatch and, optionally, a socket config. Each track call first checks
 * whether this tracker's type is among the requested types. It then merges base, stored and
 * per-call params and hands them to sendEventLog. sendEventLog prefixes the event name, sends the
 * params as JSON over the lazily created socket, logs them, records the last event name and calls
 * dispatchEvent through a callback. Stored params live in one map that is guarded by synchronized
 * blocks and seeded with a session id shared by all instances.
 */
package vng.com.sdk.internal.core.analytic

import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency
import java.util.UUID
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.AnalyticsEvent.ActionType
import vng.com.sdk.internal.AnalyticsEvent.LoginState
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.commonParamValue
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.mapToJson
import vng.com.sdk.internal.core.socket.GameSocketClient
import app.guard.rhla

abstract class AnalyticsTracker(private val gameInfo: GameInfo) : vng.com.sdk.internal.AnalyticsTracker {

    abstract fun dispatchEvent(eventName: String, params: HashMap<String, Any>?)
    abstract fun getTrackingType(): TrackingType

    fun getGameInfo(): GameInfo = gameInfo

    var lastEventName = ""
        private set

    override fun setLastEventName(lastEventName: String) {
        this.lastEventName = lastEventName
    }

    private var socketClient: GameSocketClient? = null

    // The socket is created lazily, only when a config exists and the game info accepts it.
    val socket: GameSocketClient?
        get() = socketClient ?: socketConfig
            ?.takeIf { gameInfo.getSocketUrl(it) != null }
            ?.let { config ->
                GameSocketClient(config).also {
                    // The created client is cached, so later reads return the same instance even
                    // if socketConfig changes.
                    socketClient = it
                }
            }

    var userInfo: UserInfo? = null

    /**
     * Seeded with the companion's session id, so every event from every tracker instance carries
     * the same id unless a per-call param with that key overrides it.
     */
    private val eventParams: HashMap<String, Any?> = hashMapOf(rhla.htr(14986) to sessionId)

    init {
        // Runs during base construction, so an override of socketConfig is read before the
        // subclass's own properties are initialised.
        socket?.connect()
    }

    open fun disconnect() {
        socket?.disconnect()
    }

    /**
     * A fresh map is built on each merge, so base params are never written into the stored
     * eventParams.
     */
    private fun buildBaseParams() = HashMap<String, Any?>().apply {
        this[rhla.htr(14996)] = commonParamValue()
    }

    /**
     * Stored params persist and are merged into every later event from this tracker, not only the
     * next one.
     */
    open fun putParams(params: HashMap<String, Any>) {
        logDebug(rhla.htr(15046) + params + rhla.htr(15047) + getTrackingType())
        synchronized(eventParams) {
            eventParams.putAll(params)
        }
    }

    /**
     * Base params win over stored ones, and non-null call params override both. For example, base
     * {k:A}, stored {k:B, s:1} and call {s:2, t:null} give {k:A, s:2}. A stored null value is
     * still copied.
     */
    fun mergeParams(params: HashMap<String, *>?): HashMap<String, Any?> {
        val base = buildBaseParams()
        synchronized(eventParams) {
            eventParams.forEach {
                // Stored params never replace a base param with the same key.
                if (base.containsKey(it.key).not()) base[it.key] = it.value
            }
        }
        return base.also { mergedParams ->
            params?.forEach { if (it.value != null) mergedParams.put(it.key, it.value) }
        }
    }

    open fun trackParams(
        params: HashMap<String, Any>,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)
    ) {
        if (trackingTypes.contains(TrackingType.ALL) || trackingTypes.contains(getTrackingType()))
            putParams(params)
    }

    open fun trackValue(
        key: String,
        value: Any?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)
    ) {
        if (trackingTypes.contains(TrackingType.ALL) || trackingTypes.contains(getTrackingType()))
            putEventValue(key, value)
    }

    open fun putEventValue(key: String, value: Any?) {
        logDebug(
            rhla.htr(15007) + key + rhla.htr(15008) + value + rhla.htr(15009) + getTrackingType()
        )
        synchronized(eventParams) {
            eventParams[key] = value
        }
    }

    /**
     * Null bundle values are dropped, and a null bundle becomes null params, which trackMap still
     * merges with base and stored params.
     */
    open fun trackBundle(
        eventName: String?,
        bundle: Bundle?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
        isSendToDP: Boolean = true
    ) {
        if (trackingTypes.contains(TrackingType.ALL) || trackingTypes.contains(getTrackingType())) {
            val params = bundle?.let {
                HashMap<String, Any>().also {
                    bundle.keySet().forEach { key ->
                        bundle.get(key)?.let { value ->
                            it[key] = value
                        }
                    }
                }
            }
            trackMap(eventName, params, *trackingTypes)
        }
    }

    open fun trackMap(
        eventName: String?,
        params: HashMap<String, *>?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
        isSendToDP: Boolean = true
    ) {
        // indexOf compares with equals and gives -1 when only ALL was passed.
        val currentTrackingTypeIndex = trackingTypes.indexOf(getTrackingType())
        if (trackingTypes.contains(TrackingType.ALL) || currentTrackingTypeIndex >= 0) {
            // Null values are removed here because sendEventLog takes a map of non-null values.
            val finalParams = HashMap<String, Any>().also { nonNullParams ->
                mergeParams(params).forEach { if (it.value != null) nonNullParams.put(it.key, it.value!!) }
            }

            // Check if TrackingTypes has the index, otherwise return default type
            val trackingType = if (currentTrackingTypeIndex in 0..trackingTypes.lastIndex)
                trackingTypes[currentTrackingTypeIndex] else getTrackingType()
            sendEventLog(eventName, finalParams, trackingType)
        }
    }

    /**
     * Even with an empty map, the base and stored params are still sent.
     */
    fun trackEvent(
        eventName: String?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)
    ) {
        trackMap(eventName, hashMapOf<String, Any>(), *trackingTypes)
    }

    fun trackTypedBundle(
        eventName: ActionType?,
        bundle: Bundle?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
        ) {
        trackBundle(eventName?.eventName, bundle, *trackingTypes)
    }

    fun trackTypedMap(
        eventName: ActionType?,
        params: HashMap<String, *>?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
    ) {
        trackMap(eventName?.eventName, params, *trackingTypes)
    }

    fun trackTypedEvent(
        eventName: ActionType?,
        vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL),
    ) {
        trackMap(eventName?.eventName, hashMapOf<String, Any>(), *trackingTypes)
    }

    /**
     * The default callback dispatches the same params map the caller passed. The event-name key
     * has been removed from it by then. If params was null, dispatchEvent receives null.
     */
    fun sendEventLog(
        eventName: String?,
        params: HashMap<String, Any>?,
        trackingType: TrackingType,
        sendLog: EventLogCallback = object : EventLogCallback() {
            override fun onEventLogged(eventName: String) {
                dispatchEvent(eventName, params)
            }
        }
    ) {
        val line = rhla.htr(15012)
        val eventNameKey = rhla.htr(15013)
        try {
            var finalEventName: String? = eventName
            // For a non-null prefix p and name e, the name becomes p followed by e. A null name is
            // left as is.
            trackingType.prefix?.takeIf { eventName != null }?.let { finalEventName = it + eventName }
            val paramsToTrack: HashMap<String, Any> = params ?: HashMap()
            // The event name is only part of the params sent over the socket
            paramsToTrack[eventNameKey] = finalEventName.toString()
            // A null or blank name only logs an error. Then nothing is sent to the socket and the
            // callback is not called.
            finalEventName?.takeIf { it.trim().isNotEmpty() }?.let { name ->
                sendSocketMessage(paramsToTrack.mapToJson())
                // This mutates the caller's map, so the event-name key is present only in the
                // socket message.
                paramsToTrack.remove(eventNameKey)

                val paramsLog = StringBuilder(line).apply {
                    paramsToTrack.forEach {
                        val key = it.key
                        val value = it.value
                        append(rhla.htr(15016)).append(key).append(rhla.htr(15017)).append(value).append(line)
                    }
                }

                logDebug(
                    rhla.htr(15018) + getTrackingType().name() + rhla.htr(15019) + name +
                        rhla.htr(15020) + paramsLog
                )
                setLastEventName(name)
                sendLog.onEventLogged(name)
            } ?: Logger2.error(message = getSimpleClassName + rhla.htr(15021))
        } catch (e: Throwable) {
            e.logException()
        }
    }

    abstract class EventLogCallback {
        abstract fun onEventLogged(eventName: String)
    }

    /**
     * Returning null, as this default does, means no socket is ever created.
     */
    open val socketConfig: SocketMode?
        get() = null

    /**
     * Requests FLOW_STEP for five tracker types, each built with its own argument. The matching
     * one is passed to sendEventLog, where its prefix can apply.
     */
    override fun trackFlowStep(type: LoginType?, step: LoginState, params: HashMap<String, Any>?) {
        trackTypedMap(
            ActionType.FLOW_STEP,
            params,
            TrackingType.APPSFLYER(rhla.htr(15034)),
            TrackingType.FACEBOOK(rhla.htr(15035)),
            TrackingType.FIREBASE(rhla.htr(15036)),
            TrackingType.CLEVERTAP(rhla.htr(15037)),
            TrackingType.THINKING_DATA(rhla.htr(15038))
        )
    }

    /**
     * A String parameter with the same key as the seeded last-event-name entry replaces it,
     * because putAll runs after seeding.
     */
    override fun trackEvent(eventName: String, parameters: HashMap<String, Any>, vararg trackingTypes: TrackingType) {
        val params = HashMap<String, Any>(hashMapOf(rhla.htr(15025) to lastEventName))
        // Only String values of the given parameters are kept
        params.putAll(parameters.filterValues { it is String })
        trackMap(eventName, params, *trackingTypes)
    }

    /**
     * These overrides and the revenue, screen and error ones below do nothing unless a subclass
     * overrides them.
     */
    override fun updatePushToken(fcmId: String?, register: Boolean) {}

    override fun setCleverTapId(profile: HashMap<String, Any>, cleverTapID: String?) {}

    override fun trackPurchase(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {}

    override fun trackUserAttributes(params: HashMap<String, Any>?) {}

    override fun setUserProperties(params: HashMap<String, Any>?) {}

    override fun updateProfile(profile: HashMap<String, Any>) {}

    /**
     * Nothing is sent when the JSON is null or no socket exists.
     */
    open fun sendSocketMessage(jsonObject: JSONObject?) {
        jsonObject?.let {
            socket?.sendDeviceInfo(it)
        }
    }

    companion object {
        /**
         * Created once when the companion is initialised and shared by all tracker instances.
         */
        private val sessionId = UUID.randomUUID().toString()
        fun getSessionId() = sessionId
    }

    /**
     * stackTrace[1] is the frame that called logDebug, so the log shows the calling method's name.
     */
    fun logDebug(vararg params: Any?) {
        Logger2.debug(
            getSimpleClassName,
            Throwable().stackTrace[1].methodName + "\n" + params.joinToString()
        )
    }

    private val getSimpleClassName get() = this::class.java.simpleName

    override fun trackRevenue(params: Bundle?, price: Double) {}
    override fun trackRevenueWithCurrency(params: Bundle?, price: Double, currency: String) {}
    override fun trackScreen(screenName: String) {}
    override fun trackError(errorMessage: String, errorCode: Int) {}
    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) {
    }
}
