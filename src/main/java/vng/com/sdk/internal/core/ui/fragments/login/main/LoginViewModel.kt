/*
 * Drives the main login screen: each request runs an injected use case in viewModelScope and
 * forwards every Resource it emits to a private MutableSharedFlow, which the screen collects
 * through a read-only view. Settings and the last signed-in user come from two encrypted stores,
 * gameConfig and userConfig, which are read and written through CoroutineExtensions. IP info and
 * language changes are written to gameConfig. They then either restart the current activity, when
 * the configured language differs from the system one, or request boot info. Social login goes
 * through socialManager callbacks into the create-user or update-user use cases, and a created
 * user then passes through loginSuccessUseCase to tell new users from returning ones.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.os.Build

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import net.aihelp.init.AIHelpSupport

import app.guard.NativeCrypto

import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.EmptySocialCallback
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ActivityLifecycleTracker
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.extensions.deviceToken
import vng.com.sdk.internal.core.helper.lib352.AI as NativeSigner
import vng.com.sdk.internal.core.helper.locale.LocaleManager
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.AcceptPolicyParam
import vng.com.sdk.internal.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.BootInfoParam
import vng.com.sdk.internal.CountryParam
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.BaseIpInfoUseCase
import vng.com.sdk.internal.BasePopupLoginUseCase
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.BootUseCase
import vng.com.sdk.internal.SecureActionUseCase
import vng.com.sdk.internal.SocialSessionHelper
import vng.com.sdk.internal.ActivityLifecycleHelper
import vng.com.sdk.internal.LocaleUtils
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.UserSession
import vng.com.sdk.internal.PopupLoginParam
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.ReflectionUtils
import vng.com.sdk.internal.UpdateUserFromSocialUseCase
import vng.com.sdk.internal.UpdateUserParam

/**
 * The first six use cases are handed to the base class in this order, which is the array
 * getUseCases returns until setUseCases replaces it.
 */
class LoginViewModel @Inject constructor(
    val gameInfo: GameInfo,
    private val countryUseCase: BaseIpInfoUseCase,
    private val bootInfoUseCase: BootUseCase,
    private val popupLoginUseCase: BasePopupLoginUseCase,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val updateUserUserFromSocialUseCase: UpdateUserFromSocialUseCase,
    private val loginSuccessUseCase: SecureActionUseCase,
    val localeHelper: LocaleManager,
    private val activityProvider: ActivityLifecycleTracker,
    private val socialManager: SocialSessionHelper,
    private val acceptPolicyTrackingUseCase: AcceptPolicyTrackingUseCase,
    val logFlowRUID: ActivityLifecycleHelper,
    val userConfig: EncryptedDataStoreSerializer<LoginState>,
    val gameConfig: EncryptedDataStoreSerializer<SdkSettings>,
) : BaseLoginViewModel(
    countryUseCase,
    bootInfoUseCase,
    popupLoginUseCase,
    createUserFromSocialUseCase,
    updateUserUserFromSocialUseCase,
    loginSuccessUseCase
) {

    var userInfo: UserInfo? = null
    /**
     * Set by onSocialUserLoaded before the create-user request starts; userInfo is set only by
     * observeUserUpdate.
     */
    var socialUserInfo: SocialUserInfo? = null

    /**
     * Every MutableSharedFlow here uses the default settings, with no replay and no buffer, so a
     * value emitted while nobody collects is lost and a late collector never sees earlier values.
     */
    private val ipInfoMutableFlow = MutableSharedFlow<Resource<IPInfo>>()

    val ipInfoFlow = ipInfoMutableFlow.asSharedFlow()

    private val bootInfoMutableFlow = MutableSharedFlow<Resource<BootInfo>>()

    val bootInfoFlow = bootInfoMutableFlow.asSharedFlow()

    /**
     * In the code shown, only performSocialLogin emits here, and only social login errors as
     * MessageFailure or HttpFailure.
     */
    private val languageMutableFlow = MutableSharedFlow<Resource<String>>()

    val languageFlow = languageMutableFlow.asSharedFlow()

    private val userInfoMutableFlow = MutableSharedFlow<Resource<UserInfo>>()

    /**
     * Receives every Resource from loginSuccessUseCase in onUserCreated, before the new-user
     * decision is made.
     */
    private val secureStatusMutableFlow = MutableSharedFlow<Resource<Boolean>>()

    //handle thông tin user khi cập nhật
    private val userInfoResultMutableFlow = MutableSharedFlow<Resource<UserInfo>>()

    /**
     * Observer thông tin user
     */
    val userInfoResultFlow = userInfoResultMutableFlow.asSharedFlow()

    val userInfoFlow = userInfoMutableFlow.asSharedFlow()

    val secureStatusFlow = secureStatusMutableFlow.asSharedFlow()

    private val loadingMutableFlow = MutableSharedFlow<Boolean>()
    val loadingFlow: SharedFlow<Boolean> = loadingMutableFlow.asSharedFlow()

    /**
     * Carries the result of observeBootInfo; getSecureStatusFlowCopy is the only public way to
     * read it.
     */
    private val socialLoginMutableFlow = MutableSharedFlow<Boolean>()

    /**
     * Dùng chung 1 flow, chuyển tiếp trạng thái tài khoản bảo mật ở màn hình login
     */
    private val socialLoginFlow = socialLoginMutableFlow.asSharedFlow()

    private val newUserMutableFlow = MutableSharedFlow<UserInfo>()

    /**
     * Chỉ  khi đăng ký mới trả về thông tin user
     */
    val newUserFlow: SharedFlow<UserInfo> = newUserMutableFlow.asSharedFlow()

    private val popupLoginMutableFlow = MutableSharedFlow<Resource<PopupLogin>>()
    val popupLoginFlow = popupLoginMutableFlow.asSharedFlow()

    var itemListA: ArrayList<List<ItemData>> = arrayListOf()
    var itemListB: ArrayList<List<ItemData>> = arrayListOf()

    /**
     * Does nothing, not even the boot request, when no activity is current. If the stored language
     * differs from the activity's system language, the locale is updated, the same intent is
     * started again and the old activity finishes with no transition animation; if the two are
     * equal, requestBootInfo runs instead.
     */
    private fun restartActivityIfLanguageChanged() {
        viewModelScope.launch {
            val activity = activityProvider.getCurrentActivity() ?: return@launch
            val oldLanguage = localeHelper.getSystemLanguage(activity)
            val currentLang =
                CoroutineExtensions.awaitValue(gameConfig).resolveLanguage()
            if (currentLang != oldLanguage) {
                localeHelper.updateLanguage(activity, currentLang)
                activity.startActivity(activity.intent)
                activity.finish()
                activity.overridePendingTransition(0, 0)
            } else {
                requestBootInfo()
            }
        }
    }

    /**
     * Collects six entries for the accept-policy tracking call; clientId and userId fall back to
     * empty strings when missing.
     */
    private fun buildDeviceInfoMap(): HashMap<String, Any> {
        val clientId = gameInfo.clientId ?: ""
        val userId = CoroutineExtensions.currentValue(userConfig).lastUserInfo?.userId.orEmpty()
        val localDeviceToken = CoroutineExtensions.deviceToken()
        val platform = NativeCrypto.htr(7585)
        // Given userId, clientId, platform and token in that order, which differs from the order
        // they go into the map; the result is stored as the sixth entry.
        val signature = NativeSigner.callYml(arrayOf(
            userId,
            clientId,
            platform,
            localDeviceToken
        ))
        return hashMapOf<String, Any>().apply {
            put(NativeCrypto.htr(7586), clientId)
            put(NativeCrypto.htr(7587), userId)
            put(NativeCrypto.htr(7588), platform)
            put(NativeCrypto.htr(7589), "${Build.BRAND}-${Build.MODEL}")
            put(NativeCrypto.htr(7590), localDeviceToken)
            put(NativeCrypto.htr(7591), signature)
        }
    }

    fun observeBootInfo() {
        viewModelScope.launch {
            val showFlag =
                CoroutineExtensions.awaitValue(gameConfig).bootInfo?.secureAccountStatus ?: 0
            val hasSecure = CoroutineExtensions.awaitValue(userConfig).lastUserInfo?.secureAcnStatus ?: false
            if (showFlag == 1 && !hasSecure) {
                CoroutineExtensions.emitValue(socialLoginMutableFlow, true)
            } else {
                CoroutineExtensions.emitValue(socialLoginMutableFlow, false)
            }
        }
    }

    fun getSecureStatusFlowCopy(): SharedFlow<Boolean> {
        return socialLoginFlow
    }

    fun sendAnalyticsEvent() {
        val deviceInfo = buildDeviceInfoMap()
        // The results are not forwarded to any flow, and the collection ends with viewModelScope.
        acceptPolicyTrackingUseCase.execute(AcceptPolicyParam(deviceInfo)).launchIn(
            viewModelScope
        )
    }

    /**
     * xác định loại đăng nhập cụ thể của user hiện tại.
     */
    fun resolveLoginType(): LoginType? {
        // The direct-login social type wins over the stored last user, and with neither the result
        // is null; this is a plain function, so the currentValue read below does not suspend.
        val loginType = (getLoginMode() as? LoginMode.DirectLogin)?.socialType?.loginType
        if (loginType != null) return loginType

        val userInfo = CoroutineExtensions.currentValue(userConfig).lastUserInfo
        if (userInfo != null) {
            return userInfo.loginType
        }
        return null
    }

    fun requestBootInfo() {
        // A new collection starts on each call, and the returned Job is not kept, so nothing here
        // cancels an earlier one.
        bootInfoUseCase.execute(BootInfoParam(gameInfo)).onEach {
            CoroutineExtensions.emitValue(bootInfoMutableFlow, it)
        }.launchIn(viewModelScope)
    }

    fun observeIpInfo() {
        countryUseCase.execute(CountryParam(gameInfo)).onEach {
            // On success the IP info is stored first, which leads to either a restart or a boot
            // request; every Resource, failures included, is still forwarded afterwards.
            if (it is Resource.Success) {
                handleIpInfo(it.data)
                //Đồng bộ ngôn ngữ AIHelp
                val isClassAvailable = ReflectionUtils.isClassPresent(NativeCrypto.htr(16964))
                // The AIHelp call is made only when the class found by that lookup is present at
                // runtime, and it uses the language resolved from gameConfig.
                if (isClassAvailable) {
                    CoroutineExtensions.withValue(
                        gameConfig,
                        request = CoroutineRequest(
                            after = {
                                AIHelpSupport.updateSDKLanguage(LocaleUtils.normalizeLanguage(it.resolveLanguage()))
                            }
                        )
                    )
                }
            }
            CoroutineExtensions.emitValue(ipInfoMutableFlow, it)
        }.launchIn(viewModelScope)
    }

    fun observeSecureStatus() {
        viewModelScope.launch {
            // Emits false on the loading flow only when a last user is stored; otherwise nothing
            // is emitted.
            if (CoroutineExtensions.awaitValue(userConfig).lastUserInfo != null) {
                CoroutineExtensions.emitValue(loadingMutableFlow, false)
            }
        }
    }

    fun observeUserConfig() {
        CoroutineExtensions.withValue(
            userConfig,
            request = CoroutineRequest(
                after = {
                    it.lastUserInfo?.let {
                        // The popup request runs only for a stored last user; with none,
                        // popupLoginFlow gets nothing.
                        popupLoginUseCase.execute(PopupLoginParam(it, gameInfo)).onEach {
                            CoroutineExtensions.emitValue(popupLoginMutableFlow, it)
                        }.launchIn(viewModelScope)
                    }
                }
            )
        )
    }

    override fun getLoginType(): LoginType? {
        return resolveLoginType()
    }

    inner class UserConfigUpdater(
        private val ref: Ref.IntRef
    ) {
        /**
         * Reads ref.element when invoked rather than when constructed, so changes made to the
         * IntRef in between are the ones written.
         */
        suspend operator fun invoke(it: LoginState) = it.setGuestLoginCount(ref.element)
    }


    override fun getAuthRepository(): SecureActionUseCase {
        return loginSuccessUseCase
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {

        // Must come first, because it restores the login mode that setLoginMode and the
        // quick-login check read below.
        super.restoreState(savedStateHandle)
        logFlowRUID.reset()

        logFlowRUID.setFlowStep(null)
        logFlowRUID.setLoginMode(getLoginMode())

        // Sends the login-screen event with an empty parameter map each time state is restored.
        VGSDKAnalytics.miscCustomEvent(AnalyticsEvent.ActionType.LOGIN_SCREEN.eventName, hashMapOf())
        if (isQuickLogin()) {
            CoroutineExtensions.updateValue(userConfig, update = {
                it.setUsingQuickLogin(true)
            })
        }
    }

    //Thay đổi ngôn ngữ khác
    fun changeLanguage(language: String) {
        // The stored language is changed first; restartActivityIfLanguageChanged then compares
        // what gameConfig holds against the activity's system language.
        CoroutineExtensions.updateValue(
            gameConfig,
            update = {
                it.setCountryLanguage(language)
                it
            },
            request = CoroutineRequest(
                after = {
                    restartActivityIfLanguageChanged()
                }
            )
        )
    }

    private fun handleIpInfo(ipInfo: IPInfo) {
        // Follows the same update-then-compare path as changeLanguage, so storing IP info ends in
        // either an activity restart or a boot-info request.
        CoroutineExtensions.updateValue(
            gameConfig,
            update = {
                it.setIpInfo(ipInfo)
                it
            },
            request = CoroutineRequest(
                after = {
                    restartActivityIfLanguageChanged()
                }
            )
        )

    }

    fun observeUserUpdate(userInfo: UserInfo) {
        // Stored before the request starts; results go to userInfoResultFlow, not to userInfoFlow.
        this.userInfo = userInfo
        updateUserUserFromSocialUseCase.execute(UpdateUserParam(gameInfo, userInfo))
            .onEach {
                CoroutineExtensions.emitValue(userInfoResultMutableFlow, it)
            }.launchIn(viewModelScope)
    }


    fun performSocialLogin(
        loginType: LoginType,
        fragment: LoginButtonListener
    ) {
        // The login type is converted to a SocialType once, and that type picks the session; the
        // current login mode travels with the LOGIN action started in the given fragment.
        val type = SocialType.createFromLoginType(loginType)
        // Callbacks route the outcome: verify and login errors go to languageFlow, social profile
        // data to onSocialUserLoaded, and user data to observeUserUpdate when isUpdate is true or
        // to onUserCreated otherwise.
        socialManager.createSession(type, object : EmptySocialCallback() {
            override fun onVerifyError(
                loginType: LoginType,
                message: String
            ) {
                viewModelScope.launch {
                    // A verify error carries only the message; a login error, below, is wrapped as
                    // HttpFailure with a first argument taken from NativeCrypto.htr.
                    CoroutineExtensions.emitValue(languageMutableFlow, Resource.MessageFailure(message))
                }
            }

            override fun onLoginError(
                loginType: LoginType,
                message: String
            ) {
                viewModelScope.launch {
                    CoroutineExtensions.emitValue(
                        languageMutableFlow,
                        Resource.HttpFailure(
                            NativeCrypto.htr(16027),
                            message
                        )
                    )
                }
            }

            // A channel's error with its message (the guest's server error): as a login error.
            override fun onUnknownError(loginType: LoginType, message: String) = onLoginError(loginType, message)

            override fun onSocialUserInfo(userSocial: SocialUserInfo) {
                onSocialUserLoaded(userSocial)
            }

            override fun onUserInfo(userInfo: UserInfo, isUpdate: Boolean) {
                if (isUpdate) {
                    observeUserUpdate(userInfo)
                } else {
                    onUserCreated(userInfo)
                }
            }
        }).showActionInFragment(
            SocialAction.LOGIN(getLoginMode()),
            fragment
        )
    }

    fun onSocialUserLoaded(social: SocialUserInfo) {
        socialUserInfo = social
        // Every Resource from the create-user use case goes to userInfoFlow; this method does not
        // itself call onUserCreated.
        createUserFromSocialUseCase.execute(LoginParam(gameInfo, social)).onEach {
            CoroutineExtensions.emitValue(userInfoMutableFlow, it)
        }.launchIn(viewModelScope)
    }

    /**
     * Bắt đầu xác định có đăng kí mới hay không
     */
    fun onUserCreated(user: UserInfo) {
        loginSuccessUseCase.execute(UserSession(user))
            .onEach {
                // The raw Resource is emitted before the decision, so secureStatusFlow collectors
                // see success before newUserFlow or the loading flow receives anything.
                CoroutineExtensions.emitValue(secureStatusMutableFlow, it)
                if (it is Resource.Success) {
                    // A true result sends the user on newUserFlow; false runs observeSecureStatus,
                    // which emits loading=false only when a last user is stored.
                    val isNewUser = ResultUnwrapper.unwrap(it)
                    if (isNewUser) {
                        CoroutineExtensions.emitValue(newUserMutableFlow, user)
                    } else {
                        observeSecureStatus()
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Đối chiếu bootinfo với userID
     */
    fun checkBootInfoMatch(bootInfo: BootInfo, userId: String?): Boolean {
        return acceptPolicyTrackingUseCase.checkPolicy(bootInfo, userId)
    }

    /**
     * Trả về payload và ruid để ghi event analytics
     */
    fun buildAnalyticsParams(
        userInfo: UserInfo? = null,
        step: AnalyticsEvent.LoginState? = null
    ): HashMap<String, Any> {
        val loginType = userInfo?.loginType
        // The map from buildParams is written into directly, so it must be mutable; the mode name
        // and the JSON payload are added to it. With no userInfo, loginType is null and the user
        // and social IDs are empty.
        val fields = logFlowRUID.buildParams(loginType, step)

        val mode = getLoginMode().modeName
        fields[NativeCrypto.htr(7592)] = mode

        val userID = userInfo?.userId.orEmpty()
        val socialId = userInfo?.socialID.orEmpty()
        // The country code comes from SdkCore's gameConfigStore, not from this class's gameConfig.
        val countryCode = CoroutineExtensions.currentValue(
            SdkCore.instanceHolder
                .getInstance()
                .gameConfigStore
        ).ipInfo?.countryCode.orEmpty()

        val payload = hashMapOf(
            NativeCrypto.htr(7593) to userID,
            NativeCrypto.htr(7594) to socialId,
            NativeCrypto.htr(7596) to countryCode
        )
        // The user ID, social ID and country code are packed as one JSON string under a single key
        // rather than stored as separate fields.
        fields[NativeCrypto.htr(7597)] =
            JsonMapper.shared.toJson2(payload)
        return fields
    }



}
