/*
 * Keeps one OkHttp WebSocket for a SocketMode, tracks whether it is open or opening, and uses the
 * server time taken from incoming text messages to stamp device-info payloads. connect and
 * connectWithListener both build a request that carries the client token, and route socket events
 * to this client's callbacks. Those callbacks set the connected and opening flags and record the
 * server time. sendDeviceInfo fills the caller's JSONObject on an IO coroutine, then sends it on
 * the current socket or opens a new socket that sends it on open. The socket, the flags and the
 * time fields are shared between caller threads and OkHttp's callback threads.
 */
package vng.com.sdk.internal.core.socket

import android.content.Context
import android.os.Build
import app.guard.NativeCrypto
import dagger.Lazy
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject
import vng.com.sdk.PASS
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.SocketEventListener
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.getNetworkType
import vng.com.sdk.internal.core.helper.extensions.getWifiIpAddress
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.toFormattedDate

/**
 * connect passes the client itself to newWebSocket, so these overridden callbacks are the ones
 * OkHttp calls. connectWithListener wraps them in an object that calls them first.
 */
class GameSocketClient(internal val socketMode: SocketMode) : SocketEventListener() {
    /**
     * Written by connect, and by connectWithListener under sendDeviceInfo's lock. disconnect reads
     * it without taking the lock.
     */
    @Volatile
    private var webSocket: WebSocket? = null
    /**
     * True from onOpen until onClosed or onFailure. disconnect does not clear it, so it stays true
     * until the close completes and onClosed runs.
     */
    @Volatile
    private var connected = false
    /**
     * Set before each socket is created and cleared by whichever of onOpen, onClosed or onFailure
     * runs first. Together with connected, it tells sendDeviceInfo whether the current socket can
     * still take a message.
     */
    @Volatile
    private var opening = false
    /**
     * Built once at construction from socketMode.path. Property initialisers run before the init
     * block, and this one needs only the constructor parameter, not the injected fields.
     */
    private val url = NativeCrypto.decode(11175) + socketMode.path + NativeCrypto.decode(11176)
    /**
     * Server time from the last valid text message, parsed with toLong. It is 0 until the first
     * message arrives and again after disconnect.
     */
    @Volatile
    private var serverTimeMillis = 0L
    /**
     * Local System.currentTimeMillis() at the moment serverTimeMillis was taken. The two values
     * together let sendDeviceInfo estimate the current server time.
     */
    @Volatile
    private var lastReceivedAt = 0L

    /**
     * This and the other lateinit fields below are set by the inject call in init, so they are
     * ready once the constructor returns.
     */
    @Inject
    @ApplicationContext
    lateinit var context: Context

    @Inject
    lateinit var gameInfo: GameInfo

    @Inject
    lateinit var httpClient: OkHttpClient

    /**
     * Held as a Lazy, so the serializer is not obtained from the graph until repository is first
     * read.
     */
    @Inject
    lateinit var repositoryProvider: Lazy<EncryptedDataStoreSerializer<SdkSettings>>
    /**
     * First read inside sendDeviceInfo's coroutine, so a client that never sends device info never
     * creates the serializer.
     */
    private val repository by lazy {
        repositoryProvider.get()
    }

    init {
        SdkCore.instanceHolder.getLazyInstance().getComponent().socketComponentBuilder().build().inject(this)
    }

    /**
     * Clearing both flags makes the next sendDeviceInfo open a fresh socket instead of sending on
     * this closed one.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11198) + reason + " " + this)
        connected = false
        opening = false
    }

    /**
     * response is null when the failure happens before any HTTP response. Both flags are cleared
     * here just as in onClosed.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11201) + t.message + NativeCrypto.decode(11202) + response?.message + " " + this)
        connected = false
        opening = false
    }

    /**
     * Only a JSON text frame that contains the time field updates the clock. A frame that is not
     * JSON, or that lacks the field, raises JSONException, is logged, and leaves the previous
     * values unchanged.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        try {
            val json = JSONObject(text)
            val serverTimeISO = json.getString(NativeCrypto.decode(11205))
            serverTimeMillis = serverTimeISO.toLong()
            // Stamped after the server time is parsed, so both values describe the same moment.
            lastReceivedAt = System.currentTimeMillis()
            Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11207) + text + NativeCrypto.decode(11208) + serverTimeMillis + NativeCrypto.decode(11209) + lastReceivedAt)
        } catch (e: JSONException) {
            Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11210) + text)
        }
    }

    /**
     * Clears opening as connected becomes true, so sendDeviceInfo from now on sends on this socket
     * directly.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11216) + response.message + " " + this)
        connected = true
        opening = false
    }

    /**
     * Adds two fixed headers and a third that carries the client key, and targets url. Callers
     * obtain the key before calling this, so a missing token stops them before any request is
     * built.
     */
    private fun buildRequest(clientKey: String): Request {
        return Request.Builder()
            .addHeader(NativeCrypto.decode(11178), NativeCrypto.decode(11179))
            .addHeader(NativeCrypto.decode(11180), NativeCrypto.decode(11181))
            .addHeader(NativeCrypto.decode(11182), clientKey)
            .url(url)
            .build()
    }

    /**
     * The token lookup runs before the lock and before opening is set. An SdkException for a
     * missing token therefore reaches the caller and leaves the flags and the socket unchanged. No
     * check of connected or opening is made first.
     */
    fun connect(){
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11189) + connected + " " + this)
        val request = buildRequest(getClientToken())
        synchronized(this) {
            // opening is set before newWebSocket returns, so a callback that clears it later is
            // not undone by this write.
            opening = true
            webSocket = httpClient.newWebSocket(request, this)
        }
    }

    fun connectWithListener(listener: SocketEventListener?) {
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11188) + connected + " " + this)
        // Each event goes to this client first and then to the given listener. So connected and
        // the server time are updated before the listener runs, and OpenSendListener sends after
        // connected is already true.
        // Only sendDeviceInfo calls this, holding the client's lock.
        val request = buildRequest(getClientToken())
        opening = true
        // Each override calls the base SocketEventListener behaviour before forwarding to the
        // client and then to the listener.
        webSocket = httpClient.newWebSocket(request, object: SocketEventListener() {
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                this@GameSocketClient.onClosed(webSocket, code, reason)
                listener?.onClosed(webSocket, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                this@GameSocketClient.onFailure(webSocket, t, response)
                listener?.onFailure(webSocket, t, response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                this@GameSocketClient.onMessage(webSocket, text)
                listener?.onMessage(webSocket, text)
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                this@GameSocketClient.onOpen(webSocket, response)
                listener?.onOpen(webSocket, response)
            }
        })
    }

    /**
     * Resets the time baseline at once. Until the next message, sendDeviceInfo therefore uses the
     * local clock. Close code 1000 is RFC 6455 normal closure. When no socket exists, nothing is
     * closed.
     */
    fun disconnect(){
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11190) + this)
        serverTimeMillis = 0L
        lastReceivedAt = 0L
        webSocket?.close(1000, NativeCrypto.decode(11191))
    }

    /**
     * Treats a missing socket entry for socketMode, a null token and a blank token the same way:
     * an INVALID_CONFIG SdkException is thrown to the caller.
     */
    private fun getClientToken(): String{
        return gameInfo.getSocket(socketMode)?.getClientToken().takeIf { !it.isNullOrBlank() } ?: throw SdkException.factory.create(ErrorCategory.INVALID_CONFIG, NativeCrypto.decode(11177))
    }

    /**
     * Binary frames are only logged. They are never parsed, and they leave serverTimeMillis and
     * lastReceivedAt unchanged.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        Logger2.log(message = socketMode.toString() + NativeCrypto.decode(11213) + bytes)
    }

    /**
     * Returns at once, because all the work runs in a new coroutine on Dispatchers.IO. The
     * caller's jsonObject is modified in place there and then serialised for sending.
     */
    fun sendDeviceInfo(jsonObject: JSONObject){
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val appVer = Build.BRAND + "-" + Build.MODEL
            val nowLocal = System.currentTimeMillis()
            // Estimates server time. With serverTimeMillis 1,000,000, lastReceivedAt 999,000 and
            // nowLocal 1,002,000, elapsed is 3,000 and nowServer is 1,003,000. When no message has
            // arrived, both fields are 0, so nowServer equals nowLocal.
            val elapsed = nowLocal - lastReceivedAt
            val nowServer = serverTimeMillis + elapsed
            // TimeZone.getTimeZone returns GMT for a zone ID it does not recognise.
            val timeZone = TimeZone.getTimeZone(SendDeviceInfoTask.timeZoneId)
            val formattedServerTime: String = nowServer.toFormattedDate(timeZone = timeZone)
            val settings = awaitValue(repository)
            try {
                // The two blocks below write the same values under two sets of keys. org.json's
                // put with a null value removes the key, so a missing ipInfo or settings value
                // leaves that key out.
                jsonObject.apply {
                    put(SendDeviceInfoTask.timeKey, formattedServerTime)
                    put(SendDeviceInfoTask.gameIdKey, gameInfo.gameId)
                    put(SendDeviceInfoTask.platformKey, SendDeviceInfoTask.platformValue)
                    put(SendDeviceInfoTask.osVersionKey, Build.VERSION.RELEASE)
                    put(SendDeviceInfoTask.deviceModelKey, appVer)
                    put(SendDeviceInfoTask.connectionTypeKey, context.getWifiIpAddress())
                    put(SendDeviceInfoTask.carrierKey, context.getNetworkType())
                    put(SendDeviceInfoTask.deviceIdKey, settings.googleAdsId)
                    put(SendDeviceInfoTask.sdkVersionKey, SdkCore.instanceHolder.getLazyInstance().getAppsFlyerUid())
                    put(SendDeviceInfoTask.appIdKey, gameInfo.appId)
                    put(SendDeviceInfoTask.userAgentKey, SdkCore.instanceHolder.getLazyInstance().getUserAgent())
                    // This is the only key that is lowercased. The !! turns a null key into a
                    // NullPointerException, which the catch below logs, and then nothing is sent.
                    put(SendDeviceInfoTask.langKeyBase!!.lowercase(), settings.deviceToken)
                    put(SendDeviceInfoTask.emptyKey, "")
                    put(SendDeviceInfoTask.userKey, settings.googleAdsId)
                    put(SendDeviceInfoTask.ipAddressKey, settings.ipInfo?.countryCode)
                    put(SendDeviceInfoTask.ipCountryLoginKey, settings.ipInfo?.countryLogin)
                    put(SendDeviceInfoTask.ipRegionKey, settings.ipInfo?.country)
                    // User id and login type are added only when PASS reports a current user.
                    PASS.getCurrentUserInfo()?.run {
                        put(SendDeviceInfoTask.userIdKey, userId)
                        put(SendDeviceInfoTask.loginTypeKey, loginCodeType())
                    }
                    put(SendDeviceInfoTask.timeKey2, formattedServerTime)
                    put(SendDeviceInfoTask.gameIdKey2, gameInfo.gameId)
                    put(SendDeviceInfoTask.platformKey2, SendDeviceInfoTask.platformValue)
                    put(SendDeviceInfoTask.osVersionKey2, Build.VERSION.RELEASE)
                    put(SendDeviceInfoTask.deviceModelKey2, appVer)
                    put(SendDeviceInfoTask.connectionTypeKey2, context.getWifiIpAddress())
                    put(SendDeviceInfoTask.carrierKey2, context.getNetworkType())
                    put(SendDeviceInfoTask.deviceIdKey3, settings.googleAdsId)
                    put(SendDeviceInfoTask.sdkVersionKey2, SdkCore.instanceHolder.getLazyInstance().getAppsFlyerUid())
                    put(SendDeviceInfoTask.appIdKey2, gameInfo.appId)
                    put(SendDeviceInfoTask.packageKey2, SdkCore.instanceHolder.getLazyInstance().getUserAgent())
                    put(SendDeviceInfoTask.langKey2, settings.deviceToken)
                    put(SendDeviceInfoTask.emptyKey2, "")
                    put(SendDeviceInfoTask.deviceIdKey4, settings.googleAdsId)
                    put(SendDeviceInfoTask.ipAddressKey2, settings.ipInfo?.countryCode)
                    put(SendDeviceInfoTask.ipCountryKey2, settings.ipInfo?.countryLogin)
                    put(SendDeviceInfoTask.ipRegionKey2, settings.ipInfo?.country)
                    PASS.getCurrentUserInfo()?.run {
                        put(SendDeviceInfoTask.userIdKey2, userId)
                        put(SendDeviceInfoTask.loginTypeKey2, loginCodeType())
                    }
                }
                // Sends on an existing socket that is open or still opening; OkHttp queues the
                // message until open. Otherwise a new socket is opened whose listener sends this
                // payload on open. An SdkException from a missing client token is caught and
                // logged below.
                synchronized(this@GameSocketClient) {
                    // takeIf returns null for a socket that is neither connected nor opening, so
                    // the Elvis branch opens a replacement. send returns a non-null Boolean, so a
                    // false result does not trigger a reconnect.
                    webSocket?.takeIf { connected || opening }?.let {
                        Logger2.log(message = SendDeviceInfoTask.sendLogPrefix + socketMode + SendDeviceInfoTask.sendLogSeparator + jsonObject)
                        it.send(jsonObject.toString())
                    }?: connectWithListener(OpenSendListener(this@GameSocketClient, jsonObject))
                }
            } catch (e: Exception) {
                // Logs every Exception from building or sending, including the token SdkException.
                // Nothing is rethrown, and the caller is not notified.
                e.logException()
            }
        }
    }

    // The values are filled in from the string table when the object is initialised.
    private object SendDeviceInfoTask {
        @JvmField
        val userIdKey2: String? = null
        @JvmField
        val carrierKey: String? = null
        @JvmField
        val appIdKey: String? = null
        @JvmField
        val emptyKey2: String? = null
        @JvmField
        val langKeyBase: String? = null
        @JvmField
        val gameIdKey2: String? = null
        @JvmField
        val ipRegionKey: String? = null
        @JvmField
        val loginTypeKey2: String? = null
        @JvmField
        val deviceIdKey4: String? = null
        @JvmField
        val deviceIdKey: String? = null
        @JvmField
        val ipAddressKey: String? = null
        @JvmField
        val userKey: String? = null
        @JvmField
        val sdkVersionKey: String? = null
        @JvmField
        val platformValue: String? = null
        @JvmField
        val deviceModelKey2: String? = null
        @JvmField
        val userAgentKey: String? = null
        @JvmField
        val deviceModelKey: String? = null
        @JvmField
        val platformKey: String? = null
        @JvmField
        val appIdKey2: String? = null
        @JvmField
        val loginTypeKey: String? = null
        @JvmField
        val sdkVersionKey2: String? = null
        @JvmField
        val ipAddressKey2: String? = null
        /**
         * Zone ID used to format the estimated server time placed in both time keys.
         */
        @JvmField
        val timeZoneId: String? = null
        @JvmField
        val userIdKey: String? = null
        @JvmField
        val deviceIdKey3: String? = null
        @JvmField
        val langKey2: String? = null
        @JvmField
        val gameIdKey: String? = null
        @JvmField
        val platformKey2: String? = null
        @JvmField
        val timeKey: String? = null
        /**
         * Placed between socketMode and the payload in the log line that sendDeviceInfo writes
         * before sending.
         */
        @JvmField
        val sendLogSeparator: String? = null
        @JvmField
        val ipCountryLoginKey: String? = null
        @JvmField
        val packageKey2: String? = null
        @JvmField
        val ipRegionKey2: String? = null
        @JvmField
        val connectionTypeKey: String? = null
        @JvmField
        val osVersionKey: String? = null
        @JvmField
        val sendLogPrefix: String? = null
        @JvmField
        val ipCountryKey2: String? = null
        @JvmField
        val osVersionKey2: String? = null
        @JvmField
        val carrierKey2: String? = null
        @JvmField
        val connectionTypeKey2: String? = null
        @JvmField
        val timeKey2: String? = null
        @JvmField
        val emptyKey: String? = null

        /**
         * Runs once, on the first access to SendDeviceInfoTask, which happens inside the first
         * sendDeviceInfo coroutine before any field is read.
         */
        init {
            NativeCrypto.fillStrings(SendDeviceInfoTask::class.java, 28417, 28463)
        }
    }
}
