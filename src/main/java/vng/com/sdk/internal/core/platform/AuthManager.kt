/*
 * Wraps the GgSignInSDK and GgSDKOpenApi sign-in calls behind LanguageService and turns their
 * listener callbacks into suspend calls that yield a UserInfo. login and loginAuto are the entry
 * points and hand off to authenticate or refreshToken. On success, buildUserInfo turns the tokens
 * into a UserInfo and fetchProfile completes it from the profile call. Every error callback goes
 * through handleError, which raises an SdkException, and the entry points map each outcome to a
 * Resource value. The LoginMode read from logFlow decides which SDK call is made and whether a
 * GUEST login type is replaced by the sign-in method the SDK reports.
 */
package vng.com.sdk.internal.core.platform

import android.content.Context
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GgSDKOpenApi
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK
import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.Store
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.ActivityLifecycleHelper
import vng.com.sdk.internal.AuthGameBase
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExceptionFactory
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.LanguageService
import vng.com.sdk.internal.QuickLoginType
import vng.com.sdk.internal.RequestType
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.UserGameSession
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GGIDAuthInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.isBlankOrEmpty
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.withDataStore
import app.guard.rhla

/**
 * Building an instance initializes the sign-in SDK and analytics with the given context, so the
 * SDK is ready before any login call. logFlow is only read here, to learn the current LoginMode.
 */
class AuthManager @Inject constructor(
    context: Context,
    private val logFlow: ActivityLifecycleHelper
) : LanguageService {

    /**
     * Passed unchanged as the scope list to every sign-in call this class makes. The six entries
     * come from rhla.htr lookups.
     */
    private val scopes: Array<String> = arrayOf(
        rhla.htr(11715),
        rhla.htr(11716),
        rhla.htr(11717),
        rhla.htr(11718),
        rhla.htr(11719),
        rhla.htr(11720)
    )

    init {
        initSdk(context)
    }

    /**
     * Carries the parsed ErrorCode alongside the message. login and loginAuto read errorCode to
     * return MessageFailure for ErrorCode.LOCAL and HttpFailure with the numeric code for any
     * other code.
     */
    class SdkException(
        val errorCode: ErrorCode,
        message: String,
        cause: Throwable? = null
    ) : Exception(message, cause)

    private fun initSdk(context: Context) {
        /**
         * The SDK is initialized before its configuration is set, and a default GgConfiguration is
         * applied with no fields changed.
         */
        GgSignInSDK.initialize(context)
        val ggConfiguration: GgConfiguration = GgConfiguration()
        GgSignInSDK.setConfiguration(ggConfiguration)
        GgAnalytics.initialize(context)
    }

    override fun startSession(params: HashMap<String, String>) {
        GgAnalytics.startNewSession(params)
    }

    override fun logout() {
        // Only GgSdkNotInitializedException is caught and printed, so logging out before
        // initialization does not throw. Other exceptions from the SDK still propagate.
        try {
            GgSignInSDK.logout()
        } catch (ex: GgSdkNotInitializedException) {
            ex.printStackTrace()
        }
    }

    override fun setLanguage(language: String) {
        GgSignInSDK.setLanguage(language)
    }

    /**
     * Null or empty channels leave the SDK's supported methods untouched rather than clearing
     * them. Channels with no mapping are skipped, so a list made only of unmapped types sends an
     * empty array.
     */
    override fun setLoginChannels(channels: List<ItemData>?) {
        val methods: MutableList<AuthMethod> = ArrayList()
        if (!channels.isNullOrEmpty()) {
            for (channel: ItemData in channels) {
                val mapped: List<AuthMethod>? = authMethodsFor(channel.loginType)
                if (mapped != null) {
                    methods.addAll(mapped)
                }
            }
            val authMethods: Array<AuthMethod> = methods.toTypedArray()
            GgSignInSDK.setSupportedSignInMethods(authMethods)
        }
    }

    /**
     * Unlike authMethodFor in the companion, GG expands here to both EMAIL and PHONE_NUMBER. Any
     * other type, including GUEST and null, yields null.
     */
    private fun authMethodsFor(channel: LoginType?): List<AuthMethod>? {
        val methods: List<AuthMethod>?
        methods = when (channel) {
            LoginType.FACEBOOK -> listOf<AuthMethod>(AuthMethod.FACEBOOK)
            LoginType.GOOGLE -> listOf<AuthMethod>(AuthMethod.GOOGLE)
            LoginType.APPLE -> listOf<AuthMethod>(AuthMethod.APPLE)
            LoginType.ZING -> listOf<AuthMethod>(AuthMethod.ZING)
            LoginType.GG -> listOf<AuthMethod>(
                AuthMethod.EMAIL,
                AuthMethod.PHONE_NUMBER
            )

            LoginType.EMAIL -> listOf<AuthMethod>(AuthMethod.EMAIL)
            LoginType.PHONE_NUMBER -> listOf<AuthMethod>(AuthMethod.PHONE_NUMBER)
            else -> null
        }
        return methods
    }

    /**
     * A null result means the method string was not recognised, and callers then keep their
     * existing login type.
     */
    private fun parseLoginType(method: String?): LoginType? {
        return LoginType.fromSignInMethod(method)
    }

    /**
     * Renews the tokens of a saved session. A missing ggAuthInfo or refresh token fails at once
     * with a plain Exception rather than an SdkException, so loginAuto reports it through its
     * generic UNKNOWN branch. On success the continuation is resumed only after the profile fetch.
     */
    private suspend fun refreshToken(userInfo: UserInfo): UserInfo = suspendCoroutine { cont ->
        val refreshToken: String? = userInfo.ggAuthInfo?.refreshToken
        if (refreshToken == null || userInfo.ggAuthInfo == null) {
            cont.resumeWithException(
                Exception(
                    ErrorCode.UNKNOWN.message(
                        ExtendInfo(
                            SdkError.ErrorCode19
                        )
                    )
                )
            )
            return@suspendCoroutine
        }

        GgSDKOpenApi.refreshToken(refreshToken, object : OAuthCompleteListener {
            override fun onError(errorCode: String, errorDescription: String) {
                handleError(errorCode, userInfo.loginType, cont)
            }

            override fun onSuccess(result: AuthenticationResult) {
                // Passing the old UserInfo lets buildUserInfo keep its signInMethod when the
                // result lacks one. Social info is null, so oauthen, tokenForBusiness and
                // avatarUrl are set to null here, and mergeProfile then fills oauthen and
                // avatarUrl when they are blank.
                val refreshed =
                    buildUserInfo(result, userInfo.loginType, null, userInfo)
                fetchProfile(refreshed, cont)
            }
        })
    }

    private fun buildUserInfo(
        result: AuthenticationResult,
        loginType: LoginType,
        socialInfo: SocialUserInfo?,
        old: UserInfo?
    ): UserInfo {
        // Always a fresh UserInfo; old serves only as a fallback source of signInMethod. Each null
        // token field is passed to GGIDAuthInfo as an empty string.
        val userInfo: UserInfo = UserInfo()

        val accessToken: String? = result.accessToken
        val tokenType: String? = result.tokenType
        val refreshToken: String? = result.refreshToken
        val socialId: String? = result.socialId
        val socialAccessToken: String? = result.socialAccessToken
        var signInMethod: String? = result.signInMethod

        // Example: a null result.signInMethod with an old sign-in method of "email" gives "email".
        // With no old value either, it becomes an empty string.
        if (signInMethod == null) {
            signInMethod = old?.ggAuthInfo?.signInMethod
        }

        signInMethod = signInMethod ?: ""

        userInfo.ggAuthInfo = GGIDAuthInfo(
            accessToken ?: "",
            tokenType ?: "",
            refreshToken ?: "",
            socialId ?: "",
            socialAccessToken ?: "",
            signInMethod
        )

        userInfo.oauthen = socialInfo?.userToken
        userInfo.tokenForBusiness = socialInfo?.tokenForBusiness
        userInfo.avatarUrl = socialInfo?.avatarImageURL
        userInfo.loginType = loginType

        // In quick-login mode a guest may have been bound to a real account, so the type is
        // replaced by the one parsed from the result's own sign-in method. The value taken from
        // old is not consulted here, and an unparsable value keeps GUEST.
        if (logFlow.loginMode is LoginMode.QuickLogin && userInfo.loginType == LoginType.GUEST) {
            val method: String? = result.signInMethod
            val resolved: LoginType? = parseLoginType(method)
            userInfo.loginType = resolved ?: userInfo.loginType
        }

        return userInfo
    }

    /**
     * Chooses the SDK call from the provider, the configuration type and the login mode, then
     * resumes with the profiled UserInfo or an SdkException. The quick-login guest branch must
     * come before the plain GuestAuthConfiguration branch, or createGuest could never be reached.
     * Any other combination throws the exception built by ExceptionFactory for ErrorCategory.AUTH
     * from inside the suspend block.
     */
    private suspend fun authenticate(
        authProvider: AuthProvider?,
        authConfiguration: AuthConfiguration?,
        loginType: LoginType,
        socialInfo: SocialUserInfo?
    ): UserInfo = suspendCoroutine { cont ->

        val listener = object : OAuthCompleteListener {
            override fun onError(errorCode: String, message: String) {
                // A failure is tracked as LOGIN_FAILED with no extra parameters before the error
                // code is converted.
                SdkCore.SdkHolder.get().analyticsManager.trackTypedMap(
                    AnalyticsEvent.ActionType.LOGIN_FAILED,
                    HashMap<String, String>(),
                    TrackingType.VNGGAMESID()
                )
                handleError(errorCode, loginType, cont)
            }

            override fun onSuccess(result: AuthenticationResult) {
                val metadata = HashMap<String, String>()
                val rx: String? = result.userId
                // The user id goes into the tracking metadata only when it is non-blank after
                // trimming. Otherwise LOGIN_SUCCESS is tracked with an empty map.
                rx?.takeIf { it.trim().isNotEmpty() }?.let { uid ->
                    metadata[rhla.htr(15285)] = uid
                }

                SdkCore.SdkHolder.get().analyticsManager.trackTypedMap(
                    AnalyticsEvent.ActionType.LOGIN_SUCCESS,
                    metadata,
                    TrackingType.VNGGAMESID()
                )

                // Both accessToken and tokenType must be present. If either is null, the chained
                // lets evaluate to null and the elvis resumes with an UNKNOWN SdkException.
                // fetchProfile returns the non-null Unit, so the elvis does not fire after a
                // successful hand-off.
                result.accessToken?.let { accessTokenValue ->
                    result.tokenType?.let { tokenTypeValue ->
                        val userInfo = buildUserInfo(result, loginType, socialInfo, null)
                        fetchProfile(userInfo, cont)
                    }
                } ?: cont.resumeWithException(
                    SdkException(ErrorCode.UNKNOWN, ErrorCode.UNKNOWN.describe(loginType.displayName))
                )
            }
        }

        if (authProvider != null && authConfiguration is ProviderAuthConfiguration) {

            // Safe cast: any mode other than QuickLogin gives null, so the comparison is false and
            // the normal authenticate path runs.
            val quickLog = logFlow.loginMode as? LoginMode.QuickLogin

            if (quickLog?.quickLoginMode == QuickLoginType.GUEST) {
                // bindGuest gets a new GGAuthConfiguration instead of the caller's provider
                // configuration. Its authMethod is set from loginType when a mapping exists and is
                // otherwise left at its default.
                val ggAuthConfiguration = GGAuthConfiguration()
                authMethodFor(loginType)?.let { authMethodValue ->
                    ggAuthConfiguration.authMethod = authMethodValue
                }

                GgSignInSDK.bindGuest(
                    authProvider,
                    scopes,
                    ggAuthConfiguration,
                    listener
                )

            } else {

                GgSignInSDK.authenticate(
                    authProvider,
                    scopes,
                    authConfiguration,
                    listener
                )
            }

        } else if (authConfiguration is GGAuthConfiguration) {

            // Same guest-binding test as above. Here the caller's GGAuthConfiguration is passed
            // straight to bindGuest, and authProvider may be null on this path.
            val quickLog = logFlow.loginMode as? LoginMode.QuickLogin

            if (quickLog?.quickLoginMode == QuickLoginType.GUEST) {
                GgSignInSDK.bindGuest(
                    authProvider,
                    scopes,
                    authConfiguration,
                    listener
                )
            } else {
                GgSignInSDK.authenticate(
                    scopes,
                    authConfiguration,
                    listener
                )
            }

        } else if (authConfiguration is GuestAuthConfiguration &&
            logFlow.loginMode is LoginMode.QuickLogin
        ) {
            // In quick-login mode a guest configuration creates a new guest account. Outside it,
            // the existing guest account is authenticated instead.
            GgSignInSDK.createGuest(
                scopes,
                authConfiguration,
                listener
            )

        } else if (authConfiguration is GuestAuthConfiguration) {
            GgSignInSDK.authenticateGuestAccount(
                scopes,
                authConfiguration,
                listener
            )

        } else {
            throw ExceptionFactory.create(ErrorCategory.AUTH)
        }
    }

    /**
     * Second stage after every token call. It reads tokenType and accessToken from ggAuthInfo,
     * requests the profile and resumes cont with the merged UserInfo, or routes the error code
     * through handleError with the user's login type.
     */
    private fun fetchProfile(userInfo: UserInfo, cont: Continuation<UserInfo>) {
        val tokenType: String? = userInfo.ggAuthInfo?.tokenType
        val accessToken: String? = userInfo.ggAuthInfo?.accessToken
        if (tokenType != null && accessToken != null) {
            GgSignInSDK.getProfile(
                tokenType,
                accessToken,
                object : GetProfileListener {
                    override fun onError(errorCode: String, errorDescription: String) {
                        handleError(errorCode, userInfo.loginType, cont)
                    }

                    override fun onSuccess(profile: Profile) {
                        cont.resume(
                            mergeProfile(userInfo, profile)
                        )
                    }
                }
            )
        }
    }

    /**
     * Mutates and returns the same UserInfo. Profile values overwrite userId, openId, displayName,
     * email and sdkCountry. oauthen, socialID and avatarUrl are filled from the tokens or the
     * profile only when still blank, so values set earlier from social login are kept.
     */
    private fun mergeProfile(userInfo: UserInfo, profile: Profile): UserInfo {
        userInfo.userId = profile.userId
        userInfo.openId = profile.openId
        userInfo.displayName = profile.displayName

        if (userInfo.oauthen.isBlankOrEmpty()) {
            userInfo.oauthen = userInfo.ggAuthInfo?.socialAccessToken
        }

        // The access token doubles as the session id.
        userInfo.sessionId = userInfo.ggAuthInfo?.accessToken

        if (userInfo.socialID.isBlankOrEmpty()) {
            userInfo.socialID = userInfo.ggAuthInfo?.socialId
        }

        if (userInfo.avatarUrl.isBlankOrEmpty()) {
            userInfo.avatarUrl = profile.avatarUrl
        }

        userInfo.email = profile.email
        // True only when isGuest is exactly false; a null isGuest gives false.
        userInfo.map = profile.isGuest == false
        userInfo.sdkCountry = profile.countryCode
        // The store is always GOOGLE, and lastUpdateSession records the merge time in epoch
        // milliseconds.
        userInfo.store = Store.GOOGLE
        userInfo.lastUpdateSession = System.currentTimeMillis()

        // Same guest re-resolution as in buildUserInfo, applied again with the profile's sign-in
        // method, so a parsable profile value wins over the one set from the token result.
        if (logFlow.loginMode is LoginMode.QuickLogin && userInfo.loginType == LoginType.GUEST) {
            val method: String? = profile.signInMethod?.toString()
            val resolved: LoginType? = parseLoginType(method)
            userInfo.loginType = resolved ?: userInfo.loginType
        }

        return userInfo
    }

    private fun handleError(
        errorCode: String,
        loginType: LoginType,
        cont: Continuation<UserInfo>
    ) {
        // Converts an SDK error string into an ErrorCode and fails cont. For TOKEN_EXPIRED with a
        // current user in SdkCore, that user's profile is first re-fetched with the user's own
        // tokens and saved, and only then is cont failed with the original TOKEN_EXPIRED error. If
        // the re-fetch or the save fails, cont is failed with that error instead, after it is
        // logged.
        val parsed: ErrorCode = ErrorCode.parse(
            errorCode,
            requestType = RequestType.AUTH
        )

        val currentUser: UserInfo? = SdkCore.SdkHolder.get().userInfo
        if (parsed == ErrorCode.TOKEN_EXPIRED && currentUser != null) {
            // Refresh and store the current user's profile, then still report the original error
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val updated: UserInfo = suspendCancellableCoroutine { c ->
                        val tokenType: String? = currentUser.ggAuthInfo?.tokenType
                        val accessToken: String? = currentUser.ggAuthInfo?.accessToken
                        // Missing tokens fail the inner wait with the original error code, which
                        // the catch below then passes on to cont.
                        if (tokenType == null || accessToken == null) {
                            c.resumeWithException(SdkException(parsed, parsed.describe(loginType.displayName)))
                            return@suspendCancellableCoroutine
                        }
                        GgSignInSDK.getProfile(
                            tokenType,
                            accessToken,
                            object : GetProfileListener {
                                override fun onError(errorCode: String, errorDescription: String) {
                                    val fetchError = ErrorCode.parse(errorCode, requestType = RequestType.AUTH)
                                    // The fetch error is described with the stored user's login
                                    // type, not the login type of the failed request.
                                    c.resumeWithException(SdkException(fetchError, fetchError.describe(currentUser.loginType.displayName)))
                                }

                                override fun onSuccess(profile: Profile) {
                                    c.resume(mergeProfile(currentUser, profile))
                                }
                            }
                        )
                    }
                    // Saved under the updated user's login type, which mergeProfile may have
                    // changed from GUEST in quick-login mode.
                    SdkCore.SdkHolder.get().userRepository
                        .withDataStore {
                            setLoginUserInfo(updated.loginType, updated)
                        }
                    cont.resumeWithException(SdkException(parsed, parsed.describe(loginType.displayName)))
                } catch (err: Throwable) {
                    logException(err)
                    cont.resumeWithException(err)
                }
            }
        } else {
            cont.resumeWithException(SdkException(parsed, parsed.describe(loginType.displayName)))
        }
    }

    /**
     * Each failure inside the try becomes a Resource instead of being thrown. An SdkException with
     * ErrorCode.LOCAL becomes MessageFailure, any other SdkException becomes HttpFailure with its
     * numeric code, and any other Exception becomes HttpFailure with the UNKNOWN code. A null
     * message falls back to an UNKNOWN message built from a separate SdkError entry for each
     * branch.
     */
    override suspend fun login(request: AuthGameBase): Resource<UserInfo> {
        // Read before the try, so an exception from getSocialUserInfo is not turned into a
        // Resource and reaches the caller.
        val socialInfo: SocialUserInfo? = request.getSocialUserInfo()
        return try {
            val authProvider: AuthProvider? = request.getAuthProvider()
            val authConfig: AuthConfiguration? = request.getAuthConfiguration()
            val loginType: LoginType = request.getLoginType()

            val user: UserInfo = authenticate(
                authProvider,
                authConfig,
                loginType,
                socialInfo
            )
            return Resource.Success(1, "", user)
        } catch (err: SdkException) {
            val message: String = err.message ?: ErrorCode.UNKNOWN.message(
                ExtendInfo(
                    SdkError.ErrorCode13
                )
            )
            if (err.errorCode == ErrorCode.LOCAL) {
                return Resource.MessageFailure(message)
            }
            return Resource.HttpFailure(code = err.errorCode.code.toString(), message = message)
        } catch (err: Exception) {
            val fallback: String = err.message ?: ErrorCode.UNKNOWN.message(
                ExtendInfo(
                    SdkError.ErrorCode14
                )
            )
            Resource.HttpFailure(
                code = ErrorCode.UNKNOWN.code.toString(),
                message = fallback
            )
        }
    }

    /**
     * Non-guest sessions are renewed with the stored refresh token. Guest sessions are not
     * refreshed but authenticated again with a fresh GuestAuthConfiguration, which in quick-login
     * mode creates a new guest through createGuest. Failures map to Resource values by the same
     * rules as login.
     */
    override suspend fun loginAuto(request: UserGameSession): Resource<UserInfo> {
        val loginType: LoginType = request.userInfo.loginType
        if (loginType != LoginType.GUEST) {
            return try {
                val refreshed: UserInfo = refreshToken(request.userInfo)
                Resource.Success(1, "", refreshed)
            } catch (err: SdkException) {
                val message: String = err.message ?: ErrorCode.UNKNOWN.message(
                    ExtendInfo(
                        SdkError.ErrorCode17
                    )
                )
                if (err.errorCode == ErrorCode.LOCAL) {
                    return Resource.MessageFailure(message)
                }
                Resource.HttpFailure(code = err.errorCode.code.toString(), message = message)
            } catch (err: Exception) {
                Resource.HttpFailure(
                    code = ErrorCode.UNKNOWN.code.toString(),
                    message = err.message ?: ErrorCode.UNKNOWN.message(
                        ExtendInfo(
                            SdkError.ErrorCode18
                        )
                    )
                )
            }
        }

        return try {
            val config = GuestAuthConfiguration()
            val socialInfo = SocialUserInfo(loginType = LoginType.GUEST)
            val result: UserInfo = authenticate(
                null,
                config,
                LoginType.GUEST,
                socialInfo
            )
            Resource.Success(1, "", result)
        } catch (err: SdkException) {
            val message: String = err.message ?: ErrorCode.UNKNOWN.message(
                ExtendInfo(
                    SdkError.ErrorCode15
                )
            )
            if (err.errorCode == ErrorCode.LOCAL) {
                return Resource.MessageFailure(message)
            }
            Resource.HttpFailure(
                code = err.errorCode.code.toString(),
                message = message
            )
        } catch (err: Exception) {
            val fallback: String = err.message ?: ErrorCode.UNKNOWN.message(
                ExtendInfo(
                    SdkError.ErrorCode16
                )
            )
            Resource.HttpFailure(
                code = ErrorCode.UNKNOWN.code.toString(),
                message = fallback
            )
        }
    }

    companion object {
        init {
            // Runs once when the class is first loaded, before any instance exists.
            rhla.pqvdq(AuthManager::class.java, 28396, 28396)
        }

        /**
         * Maps one login type to a single AuthMethod for guest binding. Here GG maps to
         * AuthMethod.GG, unlike authMethodsFor. GUEST and null give null, so the caller leaves the
         * configuration's authMethod unset.
         */
        private fun authMethodFor(channel: LoginType?): AuthMethod? {
            val method: AuthMethod?
            method = when (channel) {
                LoginType.FACEBOOK -> AuthMethod.FACEBOOK
                LoginType.GOOGLE -> AuthMethod.GOOGLE
                LoginType.APPLE -> AuthMethod.APPLE
                LoginType.ZING -> AuthMethod.ZING
                LoginType.GG -> AuthMethod.GG
                LoginType.EMAIL -> AuthMethod.EMAIL
                LoginType.PHONE_NUMBER -> AuthMethod.PHONE_NUMBER
                else -> null
            }
            return method
        }
    }
}
