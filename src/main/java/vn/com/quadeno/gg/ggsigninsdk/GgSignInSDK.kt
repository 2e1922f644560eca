/*
 * Public entry point of the sign-in SDK: it stores setup values in GgSignInSDKInfoManager and
 * InternalConfiguration, then runs each sign-in flow through the same chain. A flow first checks
 * for an init error and builds login info with generateLoginInfo. It then either opens a login
 * screen through LoginMethodHandler or receives an authorization code directly, and that code is
 * exchanged for tokens through GgSDKService.getTokenByAuthCode, which reports to the caller's
 * OAuthCompleteListener. createGuest and bindGuest wrap the caller's listener so failures are also
 * logged to QosLogger. The token getters read stored values and throw GgSdkNotInitializedException
 * until initialize has run.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.about.AboutPage
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.error.GgError
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSDKService
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.login.LoginMethodHandler
import vn.com.quadeno.gg.ggsigninsdk.login.OpenOAuthLoginListener
import vn.com.quadeno.gg.ggsigninsdk.playnow.PlayNowService
import vn.com.quadeno.gg.ggsigninsdk.qos.QosConfiguration
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger
import vn.com.quadeno.gg.ggsigninsdk.social.AuthConnectService
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import app.guard.rhla

/**
 * As a Kotlin object it keeps no fields of its own; every flow reads and writes the shared stores,
 * so configuration calls made earlier shape the requests built later.
 */
object GgSignInSDK {
    /**
     * Initialize SDK.
     */
    fun initialize(context: Context) {
        // Getters throw and flows report an error while GgSignInSDKInfoManager.isUninitialized()
        // holds, so call this before anything else.
        GgSignInSDKInfoManager.init(context)
        // QoS logging is set up here; createGuest and bindGuest send their failures through
        // QosLogger.
        QosLogger.initialize(context)
    }

    /**
     * Set configuration for the whole SDK.
     */
    fun setConfiguration(configuration: GgConfiguration) {
        // A true sandbox flag selects SANDBOX and false selects PRODUCTION.
        InternalConfiguration.environment = if (configuration.sandbox) {
            GgEnvironment.SANDBOX
        } else {
            GgEnvironment.PRODUCTION
        }
        // The same sandbox flag is copied into a fresh QosConfiguration, so QoS logging gets the
        // same setting as the SDK environment.
        QosLogger.setConfiguration(QosConfiguration().also {
            it.sandbox = configuration.sandbox
        })
    }

    /**
     * Set language used by SDK.
     */
    fun setLanguage(language: String) {
        // The stored language is later copied into the createGuest and bindGuest requests.
        GgSignInSDKInfoManager.language = language
    }

    /**
     * @param socialLoginChannels supported social login channels
     */
    @Deprecated("This function is deprecated. Use setSupportedSignInMethods instead.", ReplaceWith("setSupportedSignInMethods"))
    fun setSupportedSocialLoginChannels(socialLoginChannels: Array<SocialLoginChannel>) {
        // This array is stored apart from supportedSignInMethods; only the latter feeds the
        // sign-in method flag in guest requests below.
        GgSignInSDKInfoManager.socialLoginChannels = socialLoginChannels
    }

    /**
     * @param supportedSignInMethods supported sign in methods
     */
    fun setSupportedSignInMethods(supportedSignInMethods: Array<AuthMethod>) {
        // Turned into a single flag by GgSDKUtils.getSupportedSignInMethodFlag whenever a guest
        // create or bind request is built.
        GgSignInSDKInfoManager.supportedSignInMethods = supportedSignInMethods
    }

    /**
     * Logout: clear stored auth info
     */
    fun logout() {
        // Throws GgSdkNotInitializedException before initialize; afterwards clearAuthInfo removes
        // the stored auth info that the getters below read.
        checkInitialized()
        GgSignInSDKInfoManager.clearAuthInfo()
    }

    /**
     * Create authentication intent and launch the GG login.
     *
     * @param readPermissions Read permission
     * @param configuration authentication params config
     * @param listener listener for sdk auth event
     */
    fun authenticate(readPermissions: Array<String>,
                             configuration: GGAuthConfiguration = GGAuthConfiguration(),
                             listener: OAuthCompleteListener) {
        getSDKInitError()?.let {
            listener.onError(it.code, it.message)
        }

        // With no stored application context the flow does nothing further and the listener
        // receives no callback.
        GgSignInSDKInfoManager.applicationContext?.let {
            // generateLoginInfo fills the stored login fields for this attempt, so it must run
            // before the login screen is opened.
            GgSignInSDKInfoManager.generateLoginInfo(configuration, readPermissions)
            // LoginInfo.Gg carries the configured authMethod; the screen's authorization code is
            // exchanged for tokens, and screen errors go straight to the caller.
            LoginMethodHandler.openLogin(it, LoginInfo.Gg(configuration.authMethod), object : OpenOAuthLoginListener {
                override fun onSuccess(authorizationCode: String) {
                    GgSDKService.getTokenByAuthCode(authorizationCode, listener)
                }

                override fun onError(errorCode: String, message: String) {
                    listener.onError(errorCode, message)
                }
            })
        }
    }

    /**
     * Provider variant: AuthConnectService.login takes three callbacks: login info that still
     * needs a screen, an authorization code ready to exchange, or an error code with a message.
     */
    fun authenticate(authProvider: AuthProvider,
                     readPermissions: Array<String>,
                     configuration: ProviderAuthConfiguration = ProviderAuthConfiguration(),
                     listener: OAuthCompleteListener) {
        getSDKInitError()?.let {
            listener.onError(it.code, it.message)
        }

        // Here login info is generated before the context check, so the stored login fields are
        // refreshed even when no context is stored.
        GgSignInSDKInfoManager.generateLoginInfo(configuration, readPermissions)
        GgSignInSDKInfoManager.applicationContext?.let {
            AuthConnectService().login(it, authProvider, { loginInfo ->
                LoginMethodHandler.openLogin(it, loginInfo, object : OpenOAuthLoginListener {
                    override fun onSuccess(authorizationCode: String) {
                        GgSDKService.getTokenByAuthCode(authorizationCode, listener)
                    }

                    override fun onError(errorCode: String, message: String) {
                        listener.onError(errorCode, message)
                    }
                })
            }, { authCode ->
                GgSDKService.getTokenByAuthCode(authCode, listener)
            }, { errorCode, errorMessage ->
                listener.onError(errorCode, errorMessage)
            })
        }
    }

    /**
     * Create Guest login
     *
     * @param configuration authentication params config
     * @param listener listener for sdk auth event
     */
    fun authenticateGuestAccount(readPermissions: Array<String>,
                                 configuration: GuestAuthConfiguration = GuestAuthConfiguration(),
                                 listener: OAuthCompleteListener
    ) {
        getSDKInitError()?.let {
            listener.onError(it.code, it.message)
        }

        GgSignInSDKInfoManager.generateLoginInfo(configuration, readPermissions)
        GgSignInSDKInfoManager.applicationContext?.let {
            // PlayNowService.login receives the caller's listener directly as its last argument,
            // so its own failures reach the caller without passing through this object.
            PlayNowService().login({ loginInfo ->
                LoginMethodHandler.openLogin(it, loginInfo, object : OpenOAuthLoginListener {
                    override fun onSuccess(authorizationCode: String) {
                        GgSDKService.getTokenByAuthCode(authorizationCode, listener)
                    }

                    override fun onError(errorCode: String, message: String) {
                        listener.onError(errorCode, message)
                    }
                })
            }, { authCode ->
                GgSDKService.getTokenByAuthCode(authCode, listener)
            }, listener)
        }
    }


    /**
     * No initialization check here: the token type and value are wrapped in an AccessToken and
     * passed straight to GgSDKService.getProfile.
     */
    fun getProfile(tokenType: String, accessToken: String, listener: GetProfileListener) {
        val accessTokenInfo = AccessToken(tokenType,accessToken)
        GgSDKService.getProfile(accessTokenInfo, listener)
    }

    /**
     * Auth Status
     *
     * @return LoginState[Uninitialized/ Authenticated/ Token Expired/ Unauthenticated]
     */
    private val state: LoginState
        get() = when {
            GgSignInSDKInfoManager.isUninitialized() -> LoginState.UNINITIALIZED
            GgSignInSDKInfoManager.isTokenExpired() -> LoginState.TOKEN_EXPIRED
            GgSignInSDKInfoManager.isAuthenticated() -> LoginState.AUTHENTICATED
            else -> LoginState.UNAUTHENTICATED
        }

    /**
     * Check if access token is valid
     *
     * @return token valid boolean
     */
    private val isAuthenticated: Boolean
        get() {
            checkInitialized()
            return state == LoginState.AUTHENTICATED
        }

    /**
     * Check if access token has expired
     *
     * @return token expired boolean
     */
    private val isTokenExpired: Boolean
        get() {
            checkInitialized()
            return state == LoginState.TOKEN_EXPIRED
        }

    /**
     * Each getter calls checkInitialized first, so before initialize it throws rather than
     * returning a stored value.
     */
    fun getAppId(): String {
        checkInitialized()
        return GgSignInSDKInfoManager.appId
    }

    /**
     * Nullable, because no token may be stored.
     */
    fun getAccessToken(): String? {
        checkInitialized()
        return GgSignInSDKInfoManager.accessToken
    }

    fun getTokenType(): String? {
        checkInitialized()
        return GgSignInSDKInfoManager.tokenType
    }

    fun getRefreshToken(): String? {
        checkInitialized()
        return GgSignInSDKInfoManager.refreshToken
    }

    fun getExpireTime(): Long{
        checkInitialized()
        return GgSignInSDKInfoManager.expiredTime
    }

    /**
     * Needs no initialization; it opens an AboutPage built from the caller's context.
     */
    fun openAboutGG(context: Context) {
        AboutPage(context).open()
    }

    /**
     * Turns the error from getSDKInitError into an exception, so the throwing and the reporting
     * checks share one condition.
     */
    @Throws(GgSdkNotInitializedException::class)
    internal fun checkInitialized() {
        getSDKInitError()?.let {
            throw GgSdkNotInitializedException()
        }
    }

    internal fun getSDKInitError(): GgError? {
        // The GgError message comes from a new GgSdkNotInitializedException, with an empty string
        // when that message is null; the code comes from rhla.htr.
        if (GgSignInSDKInfoManager.isUninitialized()) {
            val exception = GgSdkNotInitializedException()
            return GgError(
                rhla.htr(3697),
                exception.message ?: ""
            )
        }

        // Null means the SDK is initialized; callers act only on a non-null result through ?.let.
        return null
    }

    /**
     * Guest creation sends a CreateGuestRequest built from the stored login fields, then follows
     * the same screen-or-code path as the other flows.
     */
    fun createGuest(readPermissions: Array<String>,
                    configuration: GuestAuthConfiguration = GuestAuthConfiguration(),
                    listener: OAuthCompleteListener) {

        // Wrapper listener: successes pass through unchanged, while errors are logged to QosLogger
        // with their code and message before reaching the caller; every path below reports through
        // it.
        val callback = object : OAuthCompleteListener{
            override fun onSuccess(result: AuthenticationResult) {
                listener.onSuccess(result)
            }

            override fun onError(errorCode: String, message: String) {
                QosLogger.logEvent(rhla.htr(16873), "${rhla.htr(16871)}$errorCode${rhla.htr(16872)}$message")
                listener.onError(errorCode, message)
            }
        }

        // Returns right after reporting, so no request is built while uninitialized.
        getSDKInitError()?.let {
            callback.onError(it.code, it.message)
            return
        }

        GgSignInSDKInfoManager.generateLoginInfo(configuration, readPermissions)
        GgSignInSDKInfoManager.applicationContext?.let {
            val redirectUrl = GgSignInSDKInfoManager.redirectUrl
            // codeChallenge and state are force-unwrapped, so generateLoginInfo must have set
            // them; a null here throws NullPointerException instead of reaching the listener.
            val codeChallenge = GgSignInSDKInfoManager.codeChallenge!!
            val scope = GgSDKUtils.getScope(GgSignInSDKInfoManager.scope)
            val state = GgSignInSDKInfoManager.state!!
            // The stored device id fills the login hint field of the request.
            val loginHint = GgSignInSDKInfoManager.deviceId
            val deviceModel = GgSDKUtils.getDeviceModel()
            val trackingMetadata = GgSignInSDKInfoManager.createTrackingMetadata()
            val language = GgSignInSDKInfoManager.language
            val supportedSignInMethods = GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods)
            val appId = GgSignInSDKInfoManager.appId
            // Positional constructor: the argument order must match CreateGuestRequest's
            // parameters, including the three fixed strings taken from rhla.htr.
            val createGuestRequest = CreateGuestRequest(loginHint, deviceModel, codeChallenge, rhla.htr(3691),
                state, scope, rhla.htr(3692), redirectUrl, rhla.htr(3693), trackingMetadata, language, supportedSignInMethods,appId)

            // Login info opens a screen whose code is then exchanged, a direct code is exchanged
            // at once, and every error goes through callback so that it is logged.
            AuthConnectService().createGuest(createGuestRequest, { loginInfo ->
                LoginMethodHandler.openLogin(it, loginInfo, object : OpenOAuthLoginListener {

                    override fun onSuccess(authorizationCode: String) {
                        GgSDKService.getTokenByAuthCode(authorizationCode, callback)
                    }

                    override fun onError(errorCode: String, message: String) {
                        callback.onError(errorCode, message)
                    }
                })
            }, { authorizationCode ->
                GgSDKService.getTokenByAuthCode(authorizationCode, callback)
            }, {  errorCode, message ->
                callback.onError(errorCode, message)
            })
        }
    }

    /**
     * A null authProvider binds the guest account straight away; otherwise the social login must
     * succeed before binding starts.
     */
    fun bindGuest(authProvider: AuthProvider?,
                  readPermissions: Array<String>,
                  configuration: GGAuthConfiguration = GGAuthConfiguration(),
                  listener: OAuthCompleteListener) {

        // Same logging wrapper as in createGuest: failures go to QosLogger and then to the caller,
        // successes pass straight through.
        val callback = object : OAuthCompleteListener{
            override fun onSuccess(result: AuthenticationResult) {
                listener.onSuccess(result)
            }

            override fun onError(errorCode: String, message: String) {
                QosLogger.logEvent(rhla.htr(14812), "${rhla.htr(14810)}$errorCode${rhla.htr(14811)}$message")
                listener.onError(errorCode, message)
            }
        }

        getSDKInitError()?.let {
            callback.onError(it.code, it.message)
            return
        }

        GgSignInSDKInfoManager.generateLoginInfo(configuration, readPermissions)
        GgSignInSDKInfoManager.applicationContext?.let {
            val redirectUrl = GgSignInSDKInfoManager.redirectUrl
            val codeChallenge = GgSignInSDKInfoManager.codeChallenge!!
            val state = GgSignInSDKInfoManager.state!!
            // The stored device id is sent as the user name of the bind request.
            val userName = GgSignInSDKInfoManager.deviceId
            val scope = GgSDKUtils.getScope(GgSignInSDKInfoManager.scope)
            val trackingMetadata = GgSignInSDKInfoManager.createTrackingMetadata()
            val language = GgSignInSDKInfoManager.language
            val supportedSignInMethods = GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods)
            // The name of the configured GG auth method is put into the request; the argument
            // after it is passed as null.
            val methodName = configuration.authMethod.methodName
            val appId = GgSignInSDKInfoManager.appId
            val bindGuestRequest = BindGuestRequest(userName, codeChallenge, rhla.htr(3686), state, rhla.htr(3687), scope, redirectUrl, supportedSignInMethods, methodName, null, trackingMetadata, language,appId)

            // One AuthConnectService instance serves both the social login and the bind call.
            val authConnectService = AuthConnectService()

            if(authProvider != null) {
                // If social login needs UI, binding continues once that screen returns a code.
                authConnectService.loginSocial(it, authProvider, { loginInfo ->
                    LoginMethodHandler.openLogin(it, loginInfo, object : OpenOAuthLoginListener {
                        // Only success matters here: binding proceeds with the request built above
                        // and the stored application context, not with this authorization code.
                        override fun onSuccess(authorizationCode: String) {
                            executeBindGuest(authConnectService, bindGuestRequest, it, callback)
                        }

                        override fun onError(errorCode: String, message: String) {
                            callback.onError(errorCode, message)
                        }
                    })
                }, { _ ->
                    // Social login done, continue binding the guest account
                    executeBindGuest(authConnectService, bindGuestRequest, it, callback)
                }, { errorCode, errorMessage ->
                    callback.onError(errorCode, errorMessage)
                })
            } else {
                // With no provider there is nothing to sign in to first, so the bind request is
                // sent at once.
                executeBindGuest(authConnectService, bindGuestRequest, it, callback)
            }
        }
    }

    /**
     * Shared last step of bindGuest: it sends the request with the stored basicTokenHeader, then
     * either opens a login screen or exchanges a returned code; all errors go to the given
     * listener, which is bindGuest's logging wrapper.
     */
    private fun executeBindGuest(authConnectService: AuthConnectService,
                                 bindGuestRequest: BindGuestRequest,
                                 context: Context,
                                 listener: OAuthCompleteListener) {
        authConnectService.bindGuest(GgSignInSDKInfoManager.basicTokenHeader, bindGuestRequest, { loginInfo ->
            LoginMethodHandler.openLogin(context, loginInfo, object : OpenOAuthLoginListener {
                override fun onSuccess(authorizationCode: String) {
                    GgSDKService.getTokenByAuthCode(authorizationCode, listener)
                }

                override fun onError(errorCode: String, message: String) {
                    listener.onError(errorCode, message)
                }
            })
        }, { authorizationCode ->
            GgSDKService.getTokenByAuthCode(authorizationCode, listener)
        },{ code,message ->
            listener.onError(code, message)
        })
    }
}
