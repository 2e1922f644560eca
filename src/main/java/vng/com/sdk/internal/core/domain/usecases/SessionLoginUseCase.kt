/*
 * Turns an already known user into a logged-in session and reports it for analytics. login resets
 * the tracking state, keeps the input user and its login type, and wraps them with the stored SDK
 * settings into a UserGameSession. fetchUser reloads the user through the repository, fills in a
 * missing login type, and writes the result into the stored LoginState. buildParams then reads
 * whatever user, loginType and state those two calls last left in the instance fields.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BaseLoginUseCase
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.SessionLoginParam
import vng.com.sdk.internal.LoginRepository
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.UserGameSession
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue
import vng.com.sdk.internal.core.helper.extensions.readValueBlocking
import vng.com.sdk.internal.core.helper.extensions.updateValue
import app.guard.rhla

/*
 * UseCase: login (fetch) a user info.
 *
 * Injected members:
 *  - [EncryptedDataStoreSerializer]<[SdkSettings]>
 *  - [EncryptedDataStoreSerializer]<[LoginState]>
 *
 * Commit params:
 *  - [LoginState]
 *
 * Params:
 *  [SessionLoginParam]
 *
 * Returns:
 *  [UserInfo]
 */
class SessionLoginUseCase(private val repository: LoginRepository) : BaseLoginUseCase(repository) {
    // Set during login.
    private var loginType: LoginType? = null
    private var user: UserInfo? = null

    /**
     * Injected values
     */
    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    @Inject
    lateinit var callbackHelper: EncryptedDataStoreSerializer<LoginState>

    /*
     * ActionTracking
     */
    override fun getEventType(): AnalyticsEvent.ActionType {
        return AnalyticsEvent.ActionType.LOGIN
    }

    override fun requiresUser(): Boolean {
        return true
    }

    /**
     * Starts as IDLE. login resets it to IDLE and fetchUser moves it to LOGGED_IN, and buildParams
     * reports its label.
     */
    private var state: AnalyticsEvent.LoginState = AnalyticsEvent.LoginState.IDLE

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * UseCase
     */
    override suspend fun login(input: SessionLoginParam): UserGameSession {
        // Resetting here means a reused instance does not carry a previous LOGGED_IN state into
        // the next buildParams.
        state = AnalyticsEvent.LoginState.IDLE

        loginType = input.userInfo.loginType
        user = input.userInfo
        // The settings are read from the encrypted store once, so the session holds the values
        // current at login time.
        return UserGameSession(
            gameInfo = input.gameInfo,
            settings = helper.readValue(),
            userInfo = input.userInfo
        )
    }

    override suspend fun fetchUser(input: UserGameSession): Resource<UserInfo> {
        val result = repository.loadUser(input)
        // This is set before the result is checked, so a failed load also reports LOGGED_IN.
        state = AnalyticsEvent.LoginState.LOGGED_IN

        if (result is Resource.Success<UserInfo>) {
            // Set loginType if parsed user info doesn't have it.
            val data = result.data

            // For example, if the server returns UNKNOWN, the login type kept from the session
            // input is used instead.
            if (data.loginType == LoginType.UNKNOWN) {
                data.loginType = input.loginType
            }

            data.copy2(input.settings)

            // From here on buildParams uses the reloaded user rather than the one passed to login.
            user = data

            // The reloaded user is written back into the encrypted LoginState store.
            callbackHelper.updateValue {
                it.updateUserInfo(user)
            }
        }
        return result
    }

    override fun buildParams(result: Resource<UserInfo>?): HashMap<String?, Any?> {
        // If no user is set, empty strings are sent instead of nulls.
        val userId = user?.userId ?: ""
        val accessToken = user?.socialID ?: ""
        val infoRepository = SdkCore.instance.infoRepository
        // buildParams is not a suspend function, so it reads the store with the blocking call. If
        // there is no IP info, the country code becomes an empty string.
        val info = infoRepository.readValueBlocking().ipInfo
        val countryCode = info?.countryCode ?: ""

        val moreParams: HashMap<String?, Any?> = hashMapOf(
            rhla.htr(18188) to userId,
            rhla.htr(18189) to accessToken,
            rhla.htr(18191) to countryCode
        )

        val params: HashMap<String?, Any?> = hashMapOf<String?, Any?>(
            rhla.htr(18192) to state.label,
        )

        params.putAll(commonParams().buildCommonParams(loginType, state))
        // The user values are nested as one JSON string under a single key. Because this is added
        // last, it replaces any common param that has the same key.
        params.putAll(hashMapOf(rhla.htr(18193) to JsonMapper.toJson(moreParams)))

        return params
    }
}
