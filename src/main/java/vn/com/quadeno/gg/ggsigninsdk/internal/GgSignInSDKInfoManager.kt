/*
 * Holds the process-wide sign-in state: the app's credentials, the values made fresh for each
 * login attempt, the token data and the device identifiers. init must run first. It starts the
 * core info manager and analytics, copies appId and clientToken, builds the redirect URL and hands
 * a shared header interceptor to OkHttpClientFactory. generateLoginInfo prepares each login
 * attempt and saveAuthInfo records its result. The token getters fall back to GgStorage when
 * memory holds nothing, and GgStorage can only exist once applicationContext has been set.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context
import android.util.Base64
import app.guard.NativeCrypto
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.AuthMode
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.analytics.AnalyticClientInfo
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager
import vn.com.quadeno.gg.ggsigninsdk.common.HeaderInterceptor
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.qos.QosClientInfo
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

internal object GgSignInSDKInfoManager {
    //---------------------------------------------------------------------------------------------
    // Initialization.
    init { NativeCrypto.registerClass(GgSignInSDKInfoManager::class.java, 22374, 22380) }

    var initialized = false
        private set

    fun init(context: Context) {
        // Set before any other step, so isUninitialized reports false even when a later step in
        // init throws.
        initialized = true

        // Init info
        GgSDKCoreInfoManager.init(context)

        // Init analytic
        analyticEnabled = initGgAnalytics(context)

        // Must come before anything reads ggStorage, because that lazy value is built once from
        // applicationContext.
        applicationContext = context.applicationContext
        appId = GgSDKCoreInfoManager.appId
        clientToken = GgSDKCoreInfoManager.clientToken
        // The redirect URL wraps appId between two fixed parts. generateLoginInfo replaces it only
        // when the configuration gives a non-empty URL.
        redirectUrl = NativeCrypto.decrypt(5222) + appId + NativeCrypto.decrypt(5223)

        // The callback reads the lazy sessionId, so every QoS event in the process carries the
        // same generated id.
        QosLogger.sessionIdCallback = { sessionId }
        QosLogger.setClientInfo(QosClientInfo(
            NativeCrypto.decrypt(5224)
        ))

        headerInterceptor = HeaderInterceptor()
        // Reading clientIdentity here touches ggStorage, so it depends on applicationContext
        // having been set above.
        headerInterceptor?.clientIdentity = clientIdentity
        headerInterceptor?.languageCode = language
        headerInterceptor?.clientVersion = NativeCrypto.decrypt(5225)
        // Later changes to language reach this shared interceptor through the language setter.
        OkHttpClientFactory.headerInterceptor = headerInterceptor
    }

    /**
     * Returns true only when both initialization and client-info setup finish. Any Throwable is
     * logged to QoS and yields false, so a failed analytics setup does not stop init.
     */
    private fun initGgAnalytics(context: Context): Boolean {
        return try {
            GgAnalytics.initialize(context)
            GgAnalytics.setClientInfo(AnalyticClientInfo(
                NativeCrypto.decrypt(5211),
                NativeCrypto.decrypt(5212)
            ))
            true
        } catch (t: Throwable) {
            QosLogger.logEvent(NativeCrypto.decrypt(5213), t.message)
            false
        }
    }

    fun isUninitialized(): Boolean = !initialized

    //---------------------------------------------------------------------------------------------
    // Oauth client info.
    var redirectUrl: String = ""
        private set

    var appId: String = ""
        private set

    var clientToken: String = ""
        private set

    /**
     * Computed on first read and then fixed, so reading it before init would capture empty
     * strings. Example: appId "a" and clientToken "b" give "Basic YTpi", the Base64 of "a:b".
     */
    val basicTokenHeader: String by lazy {
        "Basic " + Base64.encodeToString(
            "$appId:$clientToken".toByteArray(),
            Base64.NO_WRAP
        )
    }

    @JvmField
    val oauthResponseType: String? = null

    var scope: Array<String> = arrayOf()
        private set

    var state: String? = null

    @Deprecated(
        message = "This config is deprecated. Use supportedSignInMethods instead.",
        ReplaceWith("supportedSignInMethods")
    )
    /**
     * Each assignment rebuilds supportedSignInMethods: EMAIL and PHONE_NUMBER come first, then the
     * mapped method for each given channel in order. Unmapped entries are dropped by mapNotNull
     * and duplicates are kept. Example: [FACEBOOK, GOOGLE] gives [EMAIL, PHONE_NUMBER, FACEBOOK,
     * GOOGLE]. The initial value does not run the setter, so supportedSignInMethods keeps its own
     * default until the first assignment.
     */
    var socialLoginChannels = arrayOf(
        SocialLoginChannel.GOOGLE,
        SocialLoginChannel.FACEBOOK,
        SocialLoginChannel.ZING,
        SocialLoginChannel.APPLE,
    )
        set(value) {
            field = value
            supportedSignInMethods = mapOf(
                SocialLoginChannel.GOOGLE to AuthMethod.GOOGLE,
                SocialLoginChannel.ZING to AuthMethod.ZING,
                SocialLoginChannel.FACEBOOK to AuthMethod.FACEBOOK,
                SocialLoginChannel.APPLE to AuthMethod.APPLE
            ).run {
                val authMethods = mutableListOf(
                    AuthMethod.EMAIL,
                    AuthMethod.PHONE_NUMBER
                )
                authMethods.addAll(
                    value.mapNotNull { channel -> this[channel] }
                )
                authMethods.toTypedArray()
            }
        }

    var supportedSignInMethods: Array<AuthMethod> = arrayOf(
        AuthMethod.APPLE,
        AuthMethod.GOOGLE,
        AuthMethod.FACEBOOK,
        AuthMethod.ZING,
        AuthMethod.PHONE_NUMBER,
        AuthMethod.EMAIL,
    )

    @JvmField
    val codeChallengeMethod: String? = null

    var codeVerifier: String? = null

    var codeChallenge: String? = null

    /**
     * Run once per login attempt. It makes a new verifier, derives the challenge from that
     * verifier and makes a new state. storageEnabled is taken from the configuration here and
     * decides whether saveAuthInfo also persists tokens.
     */
    fun generateLoginInfo(configuration: AuthConfiguration, scope: Array<String>) {
        storageEnabled = configuration.storeAccessToken
        this.codeVerifier = GgSDKUtils.generateCodeVerifier()
        this.codeChallenge = GgSDKUtils.getCodeChallenge(codeVerifier!!)
        this.state = GgSDKUtils.generateState()
        if (configuration.redirectUrl.isNotEmpty()) {
            this.redirectUrl = configuration.redirectUrl
        }
        this.scope = scope
        this.authMode = configuration.authMode
    }

    fun saveAuthInfo(
        accessToken: String?,
        tokenType: String?,
        refreshToken: String?,
        expiresIn: Long
    ) {
        // expiresIn is in seconds, so 3600 gives now plus 3,600,000 ms. A missing expiry (-1) stays
        // -1, the unset time.
        val expiredTime = if (expiresIn < 0) -1L else System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresIn)
        // Memory is always updated. Storage is written only when storageEnabled is true, and only
        // when ggStorage exists.
        this.accessToken = accessToken
        this.tokenType = tokenType
        this.refreshToken = refreshToken
        this.expiredTime = expiredTime

        if (storageEnabled) {
            ggStorage?.accessToken = accessToken
            ggStorage?.tokenType = tokenType
            ggStorage?.refreshToken = refreshToken
            ggStorage?.expiredTime = expiredTime
        }
    }

    /**
     * Clears both memory and storage regardless of storageEnabled. Both must be cleared, because
     * the getters fall back to storage when memory is null or -1.
     */
    fun clearAuthInfo() {
        this.accessToken = null
        this.tokenType = null
        this.refreshToken = null
        this.expiredTime = -1

        ggStorage?.clearAuthInfo()
    }

    //---------------------------------------------------------------------------------------------
    // Token information, falling back to the storage when not held in memory.
    var accessToken: String? = null
        get() {
            // A null in-memory value falls through to storage, so tokens saved by an earlier
            // process are seen after a restart.
            return field ?: ggStorage?.accessToken
        }
        private set

    var tokenType: String? = null
        get() {
            return field ?: ggStorage?.tokenType
        }
        private set

    var refreshToken: String? = null
        get() {
            return field ?: ggStorage?.refreshToken
        }
        private set

    var expiredTime: Long = -1
        get() {
            // -1 marks an unset time, so any other value held in memory wins over the stored one.
            return if (field != -1L) {
                field
            } else ggStorage?.expiredTime ?: -1
        }
        private set

    fun isTokenExpired(): Boolean {
        // Without a refresh token or a known expiry the token is never reported expired, so
        // isAuthenticated depends only on accessToken.
        if (refreshToken.isNullOrEmpty() || expiredTime == -1L) {
            return false
        }
        // Both sides are epoch milliseconds; saveAuthInfo with expiresIn 3600 is reported expired
        // once an hour has passed.
        return System.currentTimeMillis() > expiredTime
    }

    fun isAuthenticated(): Boolean {
        return !accessToken.isNullOrEmpty() && !isTokenExpired()
    }

    //---------------------------------------------------------------------------------------------
    // Language, storage and auth mode settings.
    var language: String = ""
        set(value) {
            // Before init the interceptor is null, so only the field changes; init then copies the
            // field into the interceptor.
            field = value
            headerInterceptor?.languageCode = value
        }

    var storageEnabled = false

    var authMode: AuthMode? = null

    //---------------------------------------------------------------------------------------------
    // Application context and derived information.
    var applicationContext: Context? = null
        private set

    /**
     * Built once on first read. If that read happens while applicationContext is still null, it
     * stays null and all storage reads and writes are skipped.
     */
    private val ggStorage: GgStorage? by lazy {
        applicationContext?.let { GgStorage(it) }
    }

    val applicationHashKey: String by lazy {
        // Throws NullPointerException if read before init sets applicationContext.
        GgSDKUtils.getApplicationHashKey(applicationContext!!)
    }

    //---------------------------------------------------------------------------------------------
    // Prepare information for analytic and qos.
    val sessionId: String by lazy {
        GgSDKUtils.generateTrackingSessionId()
    }

    var analyticEnabled = false

    val trackingSessionId: String
        get() {
            // Uses the analytics session id when analytics is enabled and the id is non-empty;
            // otherwise it uses the process-wide sessionId.
            val analyticSessionId =
                if (analyticEnabled) GgAnalytics.getTrackingSessionId() else ""
            return if (analyticSessionId.isNotEmpty()) {
                analyticSessionId
            } else sessionId
        }

    /**
     * Builds a two-field JSON object from trackingSessionId and appId and returns it as
     * single-line Base64.
     */
    fun createTrackingMetadata(): String {
        val jsonObj = JSONObject()
        // @formatter:off
        jsonObj.put(NativeCrypto.decrypt(5214), trackingSessionId)
        jsonObj.put(NativeCrypto.decrypt(5215), appId)
        // @formatter:on
        return Base64.encodeToString(jsonObj.toString().toByteArray(), Base64.NO_WRAP)
    }

    //---------------------------------------------------------------------------------------------
    // Client identity and device identity.
    // @formatter:off
    @JvmField
    val clientVersion: String? = null
    @JvmField
    val sdkVersion: String? = null
    private var headerInterceptor: HeaderInterceptor? = null
    // @formatter:on

    var deviceId: String = ""
        get() {
            // Reads storage on every call and generates and stores an id only when none is stored.
            // Without storage, each call returns a newly generated id.
            field = ggStorage?.deviceId ?: ""
            if (field.isEmpty()) {
                field = GgSDKUtils.generateDeviceId()
                ggStorage?.deviceId = field
            }
            return field
        }
        private set

    var clientIdentity = ""
        get() {
            // Follows the same read-or-create pattern as deviceId, but under its own storage key,
            // independent of deviceId.
            field = ggStorage?.clientIdentity ?: ""
            if (field.isEmpty()) {
                field = GgSDKUtils.generateDeviceId()
                ggStorage?.clientIdentity = field
            }
            return field
        }
        private set
}
