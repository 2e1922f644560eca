/*
 * Connects a host screen to SDK use cases for event buttons, translation, aiHelpUseCase requests,
 * a secure-account check, ironSourceUseCase and metaAudienceNetworkUseCase, and exposes each
 * result stream as a read-only SharedFlow. Each method calls get() on a Lazy use case, runs it
 * with a request wrapper, and forwards every emitted value into the matching private
 * MutableSharedFlow. All collection runs in viewModelScope, so it stops when the view model is
 * cleared. Several calls share one flow, so collectors of ironSourceStatusFlow, metaAdStatusFlow
 * or aiHelpStateFlow cannot tell which request produced a given value.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import vng.com.sdk.internal.ActivityHolder
import vng.com.sdk.internal.AdResult
import vng.com.sdk.internal.AIHelpConfigHolder
import vng.com.sdk.internal.BaseAiHelpUseCase
import vng.com.sdk.internal.AiHelpUserRequest
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.GameTranslation
import vng.com.sdk.internal.GameUserState
import vng.com.sdk.internal.IronSourceAdapterRequest
import vng.com.sdk.internal.IronSourceStatus
import vng.com.sdk.internal.IronSourceStatusRequest
import vng.com.sdk.internal.IronSourceUseCase
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.MetaAdRequest
import vng.com.sdk.internal.MetaAudienceNetworkUseCase
import vng.com.sdk.internal.MetaRewardedInterstitialRequest
import vng.com.sdk.internal.MetaRewardedVideoRequest
import vng.com.sdk.internal.BaseEventButtonUseCase
import vng.com.sdk.internal.RequestHolder
import vng.com.sdk.internal.RequestWrapper
import vng.com.sdk.internal.RewardVideoWrapper
import vng.com.sdk.internal.RewardedPlacement
import vng.com.sdk.internal.StringRepoUseCase
import vng.com.sdk.internal.UserIdRequest
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.collectProvider
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel
import app.guard.rhla

/**
 * Use cases arrive as dagger Lazy, so each is built only on its first get(), and later calls
 * return that same instance.
 */
class EmptyViewModel @Inject constructor(
    private val eventButtonDataUseCase: Lazy<BaseEventButtonUseCase>,
    private val translateUseCase: Lazy<StringRepoUseCase>,
    private val aiHelpUseCase: Lazy<BaseAiHelpUseCase>,
    private val gameInfo: GameInfo,
    private val ironSourceUseCase: Lazy<IronSourceUseCase>,
    private val metaAudienceNetworkUseCase: Lazy<MetaAudienceNetworkUseCase>,
) : UseCaseViewModel() {
    /**
     * lateinit, so reading it before restoreState or another caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var action: EmptyAction
    
    /**
     * These are field-injected, so they are set only after construction and must not be used from
     * the constructor.
     */
    @Inject lateinit var settingsProvider: EncryptedDataStoreSerializer<SdkSettings>
    @Inject lateinit var userProvider: EncryptedDataStoreSerializer<LoginState>

    /**
     * Each MutableSharedFlow is created with no replay, so a collector that subscribes late never
     * sees values emitted before it subscribed.
     */
    private val eventButtonDataState = MutableSharedFlow<Resource<EventButtonData>>()
    val eventButtonDataFlow = eventButtonDataState.asSharedFlow()

    private val translateState = MutableSharedFlow<Resource<String>>()
    val translateStateFlow = translateState.asSharedFlow()

    private val aiHelpState = MutableSharedFlow<Resource<String>>()
    val aiHelpStateFlow = aiHelpState.asSharedFlow()

    /**
     * Carries a plain Boolean rather than a Resource, so there is no loading or error state for
     * this check.
     */
    private val secureAcnRequiredState = MutableSharedFlow<Boolean>()
    val secureAcnRequiredFlow = secureAcnRequiredState.asSharedFlow()

    private val ironSourceStatusState = MutableSharedFlow<Resource<IronSourceStatus>>()
    val ironSourceStatusFlow = ironSourceStatusState.asSharedFlow()

    private val metaAdStatusState = MutableSharedFlow<Resource<AdResult>>()
    val metaAdStatusFlow = metaAdStatusState.asSharedFlow()

    /**
     * The outer launch only starts the chain, and launchIn then attaches the collection to
     * viewModelScope. Calling this twice leaves two collectors that both forward into
     * ironSourceStatusState, so each status would arrive twice.
     */
    fun observeIronSourceStatus() {
        viewModelScope.launch {
            ironSourceUseCase.get().execute(RequestWrapper(IronSourceStatusRequest()))
                .onEach {
                    ironSourceStatusState.emitValue(it)
                }.launchIn(viewModelScope)
        }
    }

    // Emits true only when boot settings require a secure account and the user's account is not secured.
    fun checkSecureAcnStatus(){
        viewModelScope.launch {
            val bootInfo = settingsProvider.awaitValue().bootInfo
            // A missing bootInfo counts as 0, which means the check is off, so false is emitted.
            val secureStatus = bootInfo?.secureAccountStatus ?: 0
            
            val user = userProvider.awaitValue()
            // A missing lastUserInfo counts as secured, so a user with no stored info never
            // triggers true.
            val secureAcn = user.lastUserInfo?.secureAcnStatus ?: true
            // For example, secureStatus 1 with secureAcn false emits true, and secureStatus 1 with
            // secureAcn true emits false. Any secureStatus other than 1, such as 0 or 2, emits
            // false.
            if (secureStatus == 1) {
                if (!secureAcn)
                    secureAcnRequiredState.emitValue(true)
                else
                    secureAcnRequiredState.emitValue(false)
            } else 
                secureAcnRequiredState.emitValue(false)
        }
    }

    /**
     * For each LoginState that userProvider delivers through collectProvider, the event button use
     * case runs with gameInfo and that user's lastUserInfo, and its results go to
     * eventButtonDataFlow.
     */
    fun observeAiHelpState(){
        userProvider.collectProvider(CoroutineRequest(viewModelScope,  { user ->
            eventButtonDataUseCase.get().execute(GameUserState(gameInfo, user.lastUserInfo))
                .collect {
                    eventButtonDataState.emitValue(it)
                }
        }))
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)

        // The saved action is looked up under the key returned by rhla.htr. When nothing is stored
        // there, action keeps any value it already had.
        savedStateHandle.get<EmptyAction>(rhla.htr(2305))?.let{
            action = it
        }
        // runInitialSetup runs only when no action was restored and none was assigned earlier.
        if(!this::action.isInitialized) runInitialSetup()
    }
    fun observeTranslate(action: EmptyAction.TranslateAction) {
        // Each SdkSettings value from settingsProvider is handled on its own. If bootInfo or its
        // translate field is null, runInitialSetup is called instead of the translation use case.
        settingsProvider.collectProvider(CoroutineRequest(viewModelScope,  { sdkSettings ->
            sdkSettings.bootInfo?.translate?.let {
                translateUseCase.get().execute(
                    GameTranslation(
                        gameInfo,
                        action.translationInfo,
                        it
                    )
                ).collect {
                    translateState.emitValue(it)
                }
            } ?: runInitialSetup()
        }))
    }

    /**
     * This method and setAiHelpApiConfig both feed aiHelpState, so their results arrive
     * interleaved on aiHelpStateFlow.
     */
    fun observeAiHelpUser(action: EmptyAction.SetAIHelpUserAction) {
        aiHelpUseCase.get().execute(RequestHolder(AiHelpUserRequest(action.aiHelpUserInfo)))
            .onEach {
                aiHelpState.emitValue(it)
            }.launchIn(viewModelScope)
    }

    fun setAiHelpApiConfig(action: EmptyAction.SetAIHelpApiConfig) {
        aiHelpUseCase.get().execute(RequestHolder(AIHelpConfigHolder(action.apiConfig)))
            .onEach {
                aiHelpState.emitValue(it)
            }.launchIn(viewModelScope)
    }

    fun initIronSource(activity: Activity, action: EmptyAction.InitIronSourceAction) {
        viewModelScope.launch {
            // The activity is wrapped in an ActivityHolder and handed to the use case. Results
            // share ironSourceStatusState with every other ironSourceUseCase call.
            ironSourceUseCase.get().execute(RequestWrapper(ActivityHolder(activity)))
                .onEach {
                    ironSourceStatusState.emitValue(it)
                }.launchIn(viewModelScope)
        }
    }

    fun setIronSourceDynamicUserId(action: EmptyAction.IronSetDynamicUserId) {
        viewModelScope.launch {
            // Sends the dynamic user id wrapped in a UserIdRequest. Each call starts a new
            // collector.
            ironSourceUseCase.get().execute(RequestWrapper(UserIdRequest(action.userId)))
                .onEach {
                    ironSourceStatusState.emitValue(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showIronSourceRewardVideo(action: EmptyAction.IronSourceShowRewardVideo) {
        viewModelScope.launch {
            // Wraps the action's rewardVideo in a RewardVideoWrapper before running the use case.
            ironSourceUseCase.get()
                .execute(RequestWrapper(RewardVideoWrapper(action.rewardVideo)))
                .onEach {
                    ironSourceStatusState.emitValue(it)
                }.launchIn(viewModelScope)
        }
    }

    fun setIronSourceAdapter(action: EmptyAction.IronSourceSetAdapter) {
        viewModelScope.launch {
            // Wraps the action's adapters in an IronSourceAdapterRequest before running the use
            // case.
            ironSourceUseCase.get().execute(RequestWrapper(IronSourceAdapterRequest(action.adapters)))
                .onEach {
                    ironSourceStatusState.emitValue(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showMetaInterstitial(
        activity: Activity,
        showInterstitial: EmptyAction.MetaAudienceNetworkShowInterstitial
    ) {
        viewModelScope.launch {
            // Builds a RewardedPlacement from only the placementId and the activity, with no user
            // id or currency, unlike the two rewarded calls below.
            metaAudienceNetworkUseCase.get().execute(RequestWrapper(
                MetaAdRequest(RewardedPlacement(showInterstitial.placementId, activity)))
            ).onEach {
                metaAdStatusState.emitValue(it)
            }.launchIn(viewModelScope)
        }
    }

    fun showMetaRewardedVideo(
        activity: Activity,
        showVideo: EmptyAction.MetaAudienceNetworkShowRewardedVideo
    ) {
        viewModelScope.launch {
            // Passes placementId, userID, currency and activity to MetaRewardedVideoRequest in
            // that order. The result stream feeds metaAdStatusState.
            metaAudienceNetworkUseCase.get().execute(
                RequestWrapper(MetaAdRequest(
                    MetaRewardedVideoRequest(
                        showVideo.placementId,
                        showVideo.userID,
                        showVideo.currency,
                        activity
                    )
                ))
            ).onEach {
                metaAdStatusState.emitValue(it)
            }.launchIn(viewModelScope)
        }
    }

    fun showMetaRewardedInterstitial(
        activity: Activity,
        showInterstitial: EmptyAction.MetaAudienceNetworkShowRewardedInterstitial
    ) {
        viewModelScope.launch {
            // Uses the same argument order as showMetaRewardedVideo, but with
            // MetaRewardedInterstitialRequest. Its results also go to the shared
            // metaAdStatusState.
            metaAudienceNetworkUseCase.get().execute(
                RequestWrapper(MetaAdRequest(
                    MetaRewardedInterstitialRequest(
                        showInterstitial.placementId,
                        showInterstitial.userID,
                        showInterstitial.currency,
                        activity
                    )
                ))
            ).onEach {
                metaAdStatusState.emitValue(it)
            }.launchIn(viewModelScope)
        }
    }
}
