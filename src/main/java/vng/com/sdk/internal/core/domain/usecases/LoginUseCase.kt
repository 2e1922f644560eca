/*
 * Builds a login request for the login type in the caller's social user info, sends it to
 * UserInfoRepository, merges request-side fields into the returned UserInfo and saves it in the
 * encrypted session store, then supplies parameters for a LOGIN analytics event. The class is
 * stateful: buildLoginRequest records loginType and socialUserInfo and resets state to REQUEST,
 * login sets state to RESPONSE and caches userInfo on success, and getResultParams reads all of
 * these. Calls are expected in that order, and inject must run first to fill both lateinit stores.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.AuthGameBase
import vng.com.sdk.internal.GoogleLoginRequest
import vng.com.sdk.internal.EmailLoginConfig
import vng.com.sdk.internal.GameSessionModel
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.LoginRequestVariantA
import vng.com.sdk.internal.LoginRequestVariantB
import vng.com.sdk.internal.AnalyticsEvent.ActionType
import vng.com.sdk.internal.AnalyticsEvent.LoginState
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.SocialAccountRequest
import vng.com.sdk.internal.UserInfoRepository
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.UserSessionData
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.first
import vng.com.sdk.internal.core.helper.extensions.firstBlocking
import vng.com.sdk.internal.core.helper.extensions.update
import app.guard.rhla

class LoginUseCase(private val repository: UserInfoRepository) :
    CreateUserFromSocialUseCase(repository) {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    @Inject
    lateinit var sessionProvider: EncryptedDataStoreSerializer<SdkSettings>

    @Inject
    lateinit var listenerProvider: EncryptedDataStoreSerializer<UserSessionData>

    /**
     * Set only by a successful login; while null, getResultParams falls back to the request's user
     * ID or empty strings.
     */
    private var userInfo: UserInfo? = null
    /**
     * Reported to analytics: it stays REQUEST until login receives any result, success or failure.
     */
    private var state = LoginState.REQUEST
    private var loginType: LoginType? = null
    private var socialUserInfo: SocialUserInfo? = null
    override fun getEventName(): ActionType = ActionType.LOGIN

    override fun shouldSendEvent(): Boolean = true
    override suspend fun buildLoginRequest(useCaseParam: LoginParam): AuthGameBase {
        state = LoginState.REQUEST
        loginType = useCaseParam.getSocialUserInfo().loginType
        socialUserInfo = useCaseParam.getSocialUserInfo()
        // Each listed LoginType maps to its own AuthGameBase type, all built from the same three
        // arguments; any other type falls through to GameSessionModel.
        val authGame = when (useCaseParam.getSocialUserInfo().loginType) {
            LoginType.EMAIL -> EmailLoginConfig(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )

            LoginType.SOCIAL_ACCOUNT -> SocialAccountRequest(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )

            LoginType.GOOGLE -> GoogleLoginRequest(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )

            LoginType.VARIANT_A -> LoginRequestVariantA(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )

            LoginType.VARIANT_B -> LoginRequestVariantB(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )
            else -> GameSessionModel(
                useCaseParam.getGameInfo(),
                sessionProvider.first(),
                useCaseParam.getSocialUserInfo()
            )
        }
        // A non-blank value here aborts with LoginException before any network call is made.
        val errorMessage = authGame.getAccountName()
        if (errorMessage != null && errorMessage.trim().isNotEmpty()) { // check validate before send request
            throw LoginException(errorMessage)
        }
        return authGame
    }

    override suspend fun login(request: AuthGameBase): Resource<UserInfo> {
        val result = repository.fetchUserInfo(request)
        // The state moves to RESPONSE even on failure, so analytics after a failed login still
        // report a response.
        state = LoginState.RESPONSE
        if (result is Resource.Success) {
            val userInfo = result.data
            // Request values override the server result: token, loginType and email always, but
            // oauthen and displayName only when the request value is non-blank, so a name of " "
            // keeps the server's displayName.
            userInfo.loginType = request.getSocialUserInfo().loginType
            userInfo.tokenForBusiness = request.getSocialUserInfo().tokenForBusiness
            userInfo.loginType = request.getSocialUserInfo().loginType
            userInfo.oauthen =
                request.getSocialUserInfo().userToken?.takeIf { it.trim().isNotEmpty() }
                    ?: userInfo.oauthen
            userInfo.displayName =
                request.getSocialUserInfo().name?.takeIf { it.trim().isNotEmpty() }
                    ?: userInfo.displayName
            userInfo.email = request.getSocialUserInfo().email
            this.userInfo = userInfo
            // Persists the merged user into UserSessionData so later readers of listenerProvider
            // see the logged-in user.
            listenerProvider.update { it.updateUserInfo(this.userInfo) }
        }
        return result
    }

    override fun getResultParams(result: Resource<UserInfo>?): HashMap<String, Any> {
        val userId = userInfo?.userId.orEmpty()
        // The server's socialID takes precedence, then the request's userID, then an empty string.
        val socialId = userInfo?.socialID ?: socialUserInfo?.userID.orEmpty()
        // firstBlocking blocks the calling thread while it reads the stored IP info; a missing
        // country code becomes "".
        val countryCode =
            SdkCore.SdkHolder.getInstance().getInfoRepository().firstBlocking().getIpInfo()?.countryCode.orEmpty()

        // These three values are serialised together into one JSON string, which is stored under a
        // single key in the result.
        val data = hashMapOf<String, Any>(
            rhla.htr(17900) to userId,
            rhla.htr(17901) to socialId,
            rhla.htr(17903) to countryCode
        )
        return hashMapOf<String, Any>().apply {
            // The base params are added first, so if the JSON entry's key matches a base key, the
            // JSON entry replaces it.
            putAll(component.createParams(loginType, state))
            putAll(hashMapOf<String, Any>(rhla.htr(17904) to JsonMapper.shared.toJson(data)))
        }
    }
}
