/*
 * Holds one object per process that owns the Dagger graph, receives the injected stores, use cases
 * and managers, and takes every call of the public SDK. Most UI calls go through openScreen: a
 * result receiver keyed by a string from htr is registered with BroadcastReceiverRegistry, then
 * MainActivity is started in a new task with the chosen fragment and extras, and the fragment's
 * broadcast result comes back through that receiver to the game's listener. Analytics calls are
 * forwarded to TrackingHub with their tracker types and an isSendToDP flag, and the voice calls go
 * to VoiceEngineManager. The start sequence runs once in a main-thread scope, and initialize and
 * requestPermissionsThenInit wait on it before they report. Instances come only from
 * SdkHolder.getOrCreateInstance, which publishes the instance before injecting it, so the lateinit
 * fields stay unset until injectApp returns.
 */
package vng.com.sdk.internal.core

import android.content.Context
import android.app.Activity
import android.view.ViewGroup
import android.view.View
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsConstants
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.integration.IntegrationHelper
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.AdEventDispatcher
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.PurchaseResult
import android.os.Bundle
import app.guard.NativeCrypto
import app.guard.rhla
import com.google.android.play.core.review.ReviewManagerFactory
import vng.com.sdk.core.data.models.SkuDetails
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import org.json.JSONObject
import java.util.Currency
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.AccountActionCallback
import vng.com.sdk.internal.ActivityResultReceiver
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.PaymentCallback
import vng.com.sdk.internal.SecureAccountCallback
import vng.com.sdk.internal.SocialFriendsHandler
import vng.com.sdk.internal.SocialSessionHelper
import vng.com.sdk.internal.SocialUserInfoHandler
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.TranslateCallback
import vng.com.sdk.internal.core.broadcastReceiver.BaseBroadcastReceiver
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.data.models.VoiceEngineManager
import vng.com.sdk.internal.core.platform.AuthManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.QuickLoginBundleInitializer
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment2
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerLib
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.internal.BootInfoParam
import vng.com.sdk.internal.BootUseCase
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.R
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.IronSourceEventReceiver
import vng.com.sdk.internal.IronSourceStatus
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.GameInfoRequest
import vng.com.sdk.internal.IpInfoUseCase
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SecurePrefs
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.UserMigrator
import vng.com.sdk.internal.core.analytic.TrackingHub
import vng.com.sdk.internal.core.analytic.ThinkingDataAnalytics
import vng.com.sdk.internal.CleverTapInAppButtonAdapter
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.AppComponent
import vng.com.sdk.internal.core.di.components.DaggerAppComponent
import vng.com.sdk.internal.core.helper.ActivityLifecycleTracker
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.PushScheduler
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.readValue
import vng.com.sdk.internal.core.helper.extensions.updateValue
import vng.com.sdk.internal.core.helper.locale.LocaleManager
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment
import javax.inject.Inject
import javax.inject.Provider
import kotlin.coroutines.resume

/**
 * The SDK's core: created once per process, it builds the Dagger graph, holds the stores and
 * managers, runs the start sequence and is the one place the public API hands its calls to.
 */
class SdkCore private constructor(
    /** The application Context. */
    @get:JvmName("appContextValue")
    val appContext: Context,
) {
    /** The application Context under the getter name its callers use. */
    fun getAppContext(): Context = appContext

    /** The root of the Dagger graph, set before anything is injected. */
    @get:JvmName("diComponentValue")
    lateinit var diComponent: AppComponent
        /**
         * Only getOrCreateInstance assigns this, right after it publishes the instance. Reading it
         * before then throws UninitializedPropertyAccessException.
         */
        private set

    fun getDiComponent(): AppComponent = diComponent

    /** The SDK settings store. */
    @Inject
    @get:JvmName("infoRepositoryValue")
    lateinit var infoRepository: EncryptedDataStoreSerializer<SdkSettings>

    /** The settings store under the getter name PassPermissionHelper calls. */
    fun getInfoRepository(): EncryptedDataStoreSerializer<SdkSettings> = infoRepository

    /** The settings store, as UserNotificationInfo reads it. */
    fun getSdkSettingsAsync(): EncryptedDataStoreSerializer<SdkSettings> = infoRepository

    /** The login state store. */
    @Inject
    @get:JvmName("userRepositoryValue")
    lateinit var userRepository: EncryptedDataStoreSerializer<LoginState>

    fun getUserRepository(): EncryptedDataStoreSerializer<LoginState> = userRepository

    /** The login state store, as UserNotificationInfo reads it. */
    fun getLoginStateAsync(): EncryptedDataStoreSerializer<LoginState> = userRepository

    /** The game configuration read from the assets. */
    @Inject
    @get:JvmName("gameInfoProviderValue")
    lateinit var gameInfoProvider: Provider<GameInfo>

    /**
     * getGameInfo calls get() on this provider on every use. Whether each call builds a new
     * GameInfo depends on how the graph scopes the binding.
     */
    fun getGameInfoProvider(): Provider<GameInfo> = gameInfoProvider

    /** Lazy, because TrackingHub reads the stores of this instance while it is created. */
    @Inject
    lateinit var analyticsManagerProvider: Lazy<TrackingHub>

    /**
     * The tracker is built only on the first get() of this Lazy. In this class, only
     * loginThinkingData makes that call.
     */
    @Inject
    lateinit var thinkingDataTracker: Lazy<ThinkingDataAnalytics>

    @Inject
    @get:JvmName("activityTrackerValue")
    lateinit var activityTracker: ActivityLifecycleTracker

    fun getActivityTracker(): ActivityLifecycleTracker = activityTracker

    /**
     * getSessionToken reads the system language through this manager, using the application
     * context.
     */
    @Inject
    @get:JvmName("localeManagerValue")
    lateinit var localeManager: LocaleManager

    fun getLocaleManager(): LocaleManager = localeManager

    /** Hands out the SocialView of each social type. */
    @Inject
    lateinit var socialManager: SocialSessionHelper

    /** The Social a SocialView of [socialType] is tied to. */
    fun getSocial(socialType: SocialType): Social = getGameInfo().getSocial(socialType)

    /** The login session kept in the (encrypted) preferences. */
    @Inject
    lateinit var loginSession: SecurePrefs

    /**
     * start suspends until this migrator calls back, so the storage, analytics and IP steps run
     * only after the migration has finished.
     */
    @Inject
    lateinit var userMigrator: UserMigrator

    /**
     * Collected inside start. Its results go to IpInfoCallback, which is built with this instance.
     */
    @Inject
    lateinit var ipInfoUseCase: IpInfoUseCase

    /**
     * Collected by fetchIpInfoCallback. Each boot configuration it yields is written into the
     * settings store.
     */
    @Inject
    lateinit var bootUseCase: BootUseCase

    /**
     * Started as the last step of start, after the IP, AI Help and push steps.
     */
    @Inject
    lateinit var latencyPinger: LatencyPinger

    /** The voice chat engine behind the voice members. */
    @Inject
    lateinit var voiceEngineManager: VoiceEngineManager

    /**
     * logout calls this before it launches the clearing of the stored login state.
     */
    @Inject
    lateinit var authManager: AuthManager

    /**
     * A main-thread scope with a SupervisorJob, so a failing child coroutine cancels neither its
     * siblings nor the start job. The scope is private and is never cancelled in this class.
     * startJob below is a lazy launch on it: the first read of startJob starts start(), and later
     * reads return the same Job.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The start sequence; runs once, the first time the SDK is initialised. */
    private val startJob: Job by lazy { scope.launch { start() } }

    /** The analytics fan-out over every tracker. */
    @get:JvmName("analyticsManagerValue")
    val analyticsManager: TrackingHub get() = analyticsManagerProvider.get()

    /** The analytics fan-out under the getter name VGSDKAnalytics calls. */
    fun getAnalyticsManager(): TrackingHub = analyticsManager

    /** The same application Context under the name some callers use. */
    @get:JvmName("contextValue")
    val context: Context get() = appContext

    /** The application Context under the getter name VGSDKAnalytics calls. */
    fun getContext(): Context = appContext

    /** The settings store under the name the login view model uses. */
    val gameConfigStore: EncryptedDataStoreSerializer<SdkSettings> get() = infoRepository

    /** The user of the last login, if any. */
    @get:JvmName("userInfoOrNull")
    val userInfo: UserInfo? get() = userRepository.currentValue().getLastUserInfo()

    /** The installation id of this device. */
    val deviceId: String get() = ContextInfoSupplier()

    /** The SDK's version. */
    val sdkVersion: String get() = ConstantStringSupplier()

    /** The host application's label. */
    val appName: String get() = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()

    /** The host application's version name. */
    val appVersionName: String get() = packageInfo().versionName ?: ""

    /** The host application's version code. */
    val appVersion: String get() = packageInfo().longVersionCode.toString()

    /** AppsFlyer's id of this install. */
    @get:JvmName("appsFlyerUidValue")
    val appsFlyerUid: String get() = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext) ?: ""

    fun getAppsFlyerUid(): String = appsFlyerUid

    /**
     * Looks up the host's own package with flags 0. appVersionName and appVersion read only basic
     * fields, which need no flags.
     */
    private fun packageInfo() = appContext.packageManager.getPackageInfo(appContext.packageName, 0)

    /** The Dagger graph under the names some callers use. */
    fun getAppComponent(): AppComponent = diComponent

    fun getComponent(): AppComponent = diComponent

    /**
     * Reads the provider on every call. getSocial, start, fetchIpInfoCallback and the boot and IP
     * requests all get the game configuration through here.
     */
    fun getGameInfo(): GameInfo = gameInfoProvider.get()

    /** Whether the host application is a debuggable build. */
    fun isDebugBuild(): Boolean = appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The device id (PASS.getDeviceID). */
    fun getUserIdentifier(): String = deviceId

    /** The language the SDK shows (PASS.getLanguage). */
    fun getSessionToken(): String = localeManager.getSystemLanguage(appContext)

    /** The country of the device's IP address (PASS.getCountry). */
    fun getIpAddress(): String = infoRepository.currentValue().getIpInfo()?.country ?: ""

    /** The country code of the device's IP address (PASS.getCountryCode). */
    fun getIpCountry(): String = infoRepository.currentValue().getIpInfo()?.countryCode ?: ""

    /** The SDK version (PASS.getSDKVersion). */
    fun getUserAgent(): String = sdkVersion

    /** [getUserAgent] as the request builders read it. */
    @get:JvmName("userAgentValue")
    val userAgent: String get() = getUserAgent()

    /** Tracks the stored user and settings before the install event. */
    fun trackUserSnapshot() {
        // Hands both stores' current values to TrackingHub in one call, so user properties and
        // settings are set together.
        analyticsManager.setUserProperties(userRepository.currentValue(), infoRepository.currentValue())
    }

    /** Once the IP info is in, reads the boot configuration and stores it. */
    fun fetchIpInfoCallback() {
        // Returns at once. The collection runs on the main scope until the boot use case's flow
        // completes.
        scope.launch {
            // BootInfoResourceCollector calls the lambda with each boot info it receives. Each
            // call launches a separate write in which the updater copies the settings and sets the
            // boot info on the copy, and that copy is stored instead of changing the current value
            // in place.
            bootUseCase.execute(BootInfoParam(getGameInfo())).collect(
                BootInfoResourceCollector { bootInfo ->
                    scope.launch { infoRepository.updateValue { it.copy().apply { setBootInfo(bootInfo) } } }
                }::collect,
            )
        }
    }

    /**
     * Waits for the start, asks for the permissions the game needs and ends in
     * [InitListener.onComplete] or [InitListener.onFail].
     */
    fun requestPermissionsThenInit(permissions: ArrayList<String>, listener: InitListener) {
        // The caller returns at once, and the listener is called later on the main thread.
        scope.launch {
            // Suspends until start has finished. If nothing has read startJob yet, this read is
            // what launches the start sequence.
            startJob.join()
            // Only permissions not yet granted are requested. For example, with CAMERA granted and
            // RECORD_AUDIO denied, only RECORD_AUDIO goes to the screen.
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(appContext, it) != PackageManager.PERMISSION_GRANTED
            }
            // When nothing is missing, no screen opens and init goes straight on to completion.
            val status = if (missing.isEmpty()) {
                PermissionRequestStatus.PermissionRequestSuccess
            } else {
                // Suspends until PermissionRequestCallback resumes it with the outcome the
                // permission screen broadcasts. If no result ever arrives, this coroutine stays
                // suspended and the listener is never called.
                suspendCancellableCoroutine<PermissionRequestStatus> { continuation ->
                    openPermissionScreen(ArrayList(missing), PermissionRequestCallback(continuation))
                }
            }
            // Only an explicit PermissionRequestFail ends in onFail. Every other status goes on to
            // InitCompleteCoroutine.
            if (status is PermissionRequestStatus.PermissionRequestFail) {
                PermissionFailCoroutine(status, listener).run()
            } else {
                InitCompleteCoroutine(listener).run()
            }
        }
    }

    /** The permission screen of the start; its outcome (granted or not) reaches [callback]. */
    private fun openPermissionScreen(permissions: ArrayList<String>, callback: InitListener) = openScreen(
        PermissionFragment::class.java,
        StringListBundler(permissions, BooleanExtrasBundle(true)),
        object : ActivityResultReceiver<BroadcastResult<Pair<Boolean, Boolean>>>(rhla.htr(12325)) {
            // Called when the permission screen broadcasts under this receiver's key.
            override fun onResult(context: Context, data: BroadcastResult<Pair<Boolean, Boolean>>) {
                // Only the first value of the pair decides. True reports completion, while false
                // or a missing result reports CANCELLED with its code and message. The second
                // value is not read.
                if (data.data?.first == true) callback.onComplete()
                else callback.onFail(ErrorCode.CANCELLED.code(), ErrorCode.CANCELLED.message())
            }
        },
    )

    /** The start sequence (shared/notes core.md §2.5). */
    private suspend fun start() {
        // Lifecycle tracking is registered first, so the current activity is known to later calls
        // such as requestAppReview, removeOverlayView and validateIronSourceIntegration.
        activityTracker.register()
        // Sets up the receiver registry for the application context before any screen opens.
        // openScreen and the ad and page methods call initialize again with the same context when
        // they register receivers.
        BroadcastReceiverRegistry.initialize(appContext)
        // Waits for the migrator's callback. If it never calls back, start stops here, and
        // everything joined on startJob waits with it.
        suspendCancellableCoroutine { continuation -> userMigrator.migrate { continuation.resume(Unit) } }
        // The advertising id is read over a binder that blocks until the service connects: not on
        // the main thread (AdIdFetcher refuses it).
        withContext(Dispatchers.IO) { InitStorageSuspend(this@SdkCore) }
        // Runs after the storage step, so it sees this instance's stores already set up. It is
        // given an empty completion lambda.
        AnalyticsInstallCoroutine(this) {}.run()
        // collect suspends start until the IP info flow finishes, so AI Help, the push sync and
        // the pinger start only after the IP step.
        ipInfoUseCase.execute(GameInfoRequest(getGameInfo()))
            .collect(IpInfoResourceCollector(IpInfoCallback(this))::collect)
        // Skipped when the game configuration has no aiHelp section. Otherwise the stored settings
        // are read and passed to the AI Help init.
        getGameInfo().aiHelp?.let { AiHelpInitSuspend(this, it, infoRepository.readValue()) }
        PushScheduler.syncLocalPushes()
        latencyPinger.start()
    }

    /**
     * Opens [fragment] in MainActivity with the extras [bundleWriter] writes; [receiver], if any,
     * is registered first so it gets the screen's result.
     */
    private fun <T : BaseBindingFragment<*, *>> openScreen(
        fragment: Class<T>,
        bundleWriter: (Bundle) -> Unit,
        receiver: BaseBroadcastReceiver<*>? = null,
    ) {
        // Launched on the main scope, so registration and the activity start happen after the
        // caller returns, in that order. Because the receiver is registered before the activity
        // starts, the screen cannot post its result before its receiver exists.
        scope.launch {
            // A null receiver skips registration. Screens that only run an action, such as the
            // IronSource, AI Help and dynamic user id ones, pass none.
            receiver?.let { BroadcastReceiverRegistry.initialize(appContext).registerReceiver(it) }
            // FLAG_ACTIVITY_NEW_TASK is required because the application context, not an activity,
            // starts MainActivity.
            appContext.startActivity(
                MainActivity.createIntent(appContext, fragment, bundleWriter, Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    /**
     * The login calls and the switch, bind and manage account calls all build an
     * AccountActionCallback with this same key. Each sets only the listener field that its own
     * call reports to.
     */
    private fun loginCallback(listener: LoginListener) =
        AccountActionCallback(NativeCrypto.htr(14136)).apply { loginListener = listener }

    /**
     * The login entry points below all open LoginButtonListener with the login callback and differ
     * only in the extras writer they pass.
     */
    fun showLoginOverlay(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, QuickLoginArgsBuilder, loginCallback(listener))

    fun showLoginScreen(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, QuickLoginGuestArgsBundle, loginCallback(listener))

    fun showLoginRegister(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, QuickLoginBundler, loginCallback(listener))

    fun showLoginSheet(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, AltQuickLoginBundler, loginCallback(listener))

    fun showLoginDialog(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, ShowLoginFormBundle, loginCallback(listener))

    fun openLogin(listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, AutoLoginModeBundleWriter, loginCallback(listener))

    /**
     * DirectLoginArgsBuilder writes socialType into the extras, so the screen knows which social
     * login to start.
     */
    fun loginWithSocial(socialType: SocialType, listener: LoginListener) =
        openScreen(LoginButtonListener::class.java, DirectLoginArgsBuilder(socialType), loginCallback(listener))

    /**
     * Opens EmptyFragment with LinkingAccountBundleWriter's extras. The result reaches listener
     * through SecureAccountCallback's receiver key.
     */
    fun openSecureAccount(listener: SecureAccountListener) = openScreen(
        EmptyFragment::class.java,
        LinkingAccountBundleWriter,
        SecureAccountCallback(rhla.htr(2327)).apply { this.listener = listener },
    )

    /** Whether the boot configuration has been read from the server. */
    fun isRemoteConfigReady(): Boolean = infoRepository.currentValue().getBootInfo() != null

    /**
     * The empty lambda writes no extras. Only the receiver tells this call apart from other
     * account screens.
     */
    fun openSwitchAccount(listener: SwitchAccountListener) = openScreen(
        SwitchAccountFragment::class.java,
        {},
        AccountActionCallback(NativeCrypto.htr(14136)).apply { switchAccountListener = listener },
    )

    /**
     * Reuses the login screen with QuickLoginBundleInitializer's extras and reports to the bind
     * listener rather than a login listener.
     */
    fun openBindAccount(listener: BindAccountListener) = openScreen(
        LoginButtonListener::class.java,
        QuickLoginBundleInitializer,
        AccountActionCallback(NativeCrypto.htr(14136)).apply { bindAccountListener = listener },
    )

    fun openManageAccount(listener: ManageAccountListener) = openScreen(
        AccountManageFragment::class.java,
        {},
        AccountActionCallback(NativeCrypto.htr(14136)).apply { manageAccountListener = listener },
    )

    /**
     * PaymentInfoBundle writes paymentInfo into the extras. PaymentCallback forwards the outcome
     * of the purchase to listener.
     */
    fun openPayment(paymentInfo: PaymentInfo, listener: PaymentListener) = openScreen(
        PaymentFragment::class.java,
        PaymentInfoBundle(paymentInfo),
        PaymentCallback(rhla.htr(18369)).apply { this.listener = listener },
    )

    /** Starts IronSource's ad quality (PASS.initAdQuality). */
    fun openEmptyScreen() = openScreen(EmptyFragment::class.java, IronSourceInitQualityBundle)

    /**
     * Reads the event button from the server; a button to show is laid over [activity], starting
     * in [position]'s corner.
     */
    fun showEventButton(activity: Activity, position: EventButtonPosition?) = openScreen(
        EmptyFragment::class.java,
        EventButtonActionBundle,
        object : ActivityResultReceiver<BroadcastResult<EventButtonData>>(rhla.htr(17318)) {
            // With null data no button is added. Otherwise EventButtonAdder lays the button over
            // the activity that was passed to showEventButton, starting from position.
            override fun onResult(context: Context, data: BroadcastResult<EventButtonData>) {
                data.data?.let { EventButtonAdder(activity, position)(it) }
            }
        },
    )

    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) = openScreen(
        PaymentFragment::class.java,
        RewardInfoBundle(rewardInfo),
        object : ActivityResultReceiver<PurchaseResult>(rhla.htr(18367)) {
            // The cases are checked in order: success wins over retry, and anything else is
            // reported as non-retryable. Every branch passes data.error along, the success branch
            // included.
            override fun onResult(context: Context, data: PurchaseResult) = when {
                data.isSuccess -> listener.onFinishSuccess(data.error)
                data.isRetry -> listener.onFinishFailToRetry(data.error)
                else -> listener.onFinishFailNonRetry(data.error)
            }
        },
    )

    fun fetchProductList(items: List<String>, listener: ProductListListener) = openScreen(
        PaymentFragment::class.java,
        SerializableListBundler(items),
        object : ActivityResultReceiver<BroadcastResult<List<SkuDetails>>>(rhla.htr(18366)) {
            // A missing list is reported as an empty one, so onFinished always gets a list.
            override fun onResult(context: Context, data: BroadcastResult<List<SkuDetails>>) =
                listener.onFinished(data.data ?: emptyList())
        },
    )

    fun checkHasReward(listener: CheckHasRewardListener) = openScreen(
        PaymentFragment::class.java,
        ModeArgsBuilder,
        object : ActivityResultReceiver<BroadcastResult<Boolean>>(rhla.htr(18368)) {
            override fun onResult(context: Context, data: BroadcastResult<Boolean>) {
                // Any non-empty error goes to onError. Otherwise onSuccess gets true only when the
                // data is exactly true, so a null result reads as false.
                if (data.error.isNullOrEmpty()) listener.onSuccess(data.data == true) else listener.onError(data.error)
            }
        },
    )

    /**
     * authManager.logout runs at once, while the clearing of the stored login state is launched on
     * the scope and lands later. A read right after this call can still see the old user.
     */
    fun logout(showLogin: Boolean = false) {
        authManager.logout()
        scope.launch { userRepository.updateValue { it.clear() } }
    }

    /**
     * Falls back to an empty UserInfo when no login is stored, so this never returns null, unlike
     * the userInfo property.
     */
    fun getUserInfo(): UserInfo = userRepository.currentValue().getLastUserInfo() ?: UserInfo()

    /**
     * Uses the same fallback with an empty GameUser when the stored state has none.
     */
    fun getGameUser(): GameUser = userRepository.currentValue().getGameUser() ?: GameUser()

    fun openSocialProfile(socialType: SocialType, listener: SocialListener<SocialUserInfo>) = openScreen(
        SocialFragment::class.java,
        SocialProfileExtras(socialType),
        SocialUserInfoHandler(rhla.htr(17070)).apply { this.listener = listener },
    )

    fun fetchRemoteConfig(listener: RemoteConfigListener) {
        val bootInfo = infoRepository.currentValue().getBootInfo()
        // Round-trips the boot info through JSON into a HashMap, so the listener gets plain keys
        // and values rather than the model. This is synchronous, and before the boot info has been
        // stored it calls onFail.
        if (bootInfo != null) listener.onSuccess(JsonMapper.fromJson(JsonMapper.toJson(bootInfo), HashMap::class.java)) else listener.onFail()
    }

    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>,
    ) = analyticsManager.trackAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)

    /**
     * The time is passed as the voice engine's period in milliseconds.
     */
    fun setNativeTime(time: Long) = voiceEngineManager.setPeriodMs(time)

    fun openTranslation(info: TranslationInfo, listener: TranslateListener) = openScreen(
        EmptyFragment::class.java,
        TranslateActionBundler(info),
        TranslateCallback(rhla.htr(2326)).apply { this.listener = listener },
    )

    /**
     * The cast selects JSONObject's Map constructor, giving one string value per key in the JSON
     * that is sent.
     */
    fun sendMapAsJson(map: HashMap<String, String>) = analyticsManager.sendSocketMessage(JSONObject(map as Map<*, *>))

    fun sendSocketMessage(mode: SocketMode, json: JSONObject?) = analyticsManager.dispatchSocketMessage(mode, json)

    fun flushAnalytics() = analyticsManager.disconnect()

    /**
     * Goes only to ThinkingData. isSendToDP false keeps it off the DP path that logTrackedEvent
     * and the resource and CDN calls use.
     */
    fun logThinkingDataEvent(eventName: String, params: HashMap<String, Any>?) =
        analyticsManager.trackMap(eventName, params, TrackingType.THINKING_DATA(), isSendToDP = false)

    /**
     * userId travels to the IronSource screen as extras. No receiver is registered, so nothing
     * comes back.
     */
    fun setDynamicUserId(userId: String) = openScreen(EmptyFragment::class.java, IronSetDynamicUserIdBundleWriter(userId))

    fun setVoiceChatListener(listener: VoiceChatNotify) = voiceEngineManager.setChatNotify(listener)

    fun setVoiceMessageListener(listener: VoiceMessageNotify) = voiceEngineManager.setMessageNotify(listener)

    /**
     * Initialises the voice engine with the given activity.
     */
    fun bindActivity(activity: Activity) = voiceEngineManager.initEngine(activity)

    /**
     * This and the voice calls below return the engine's Int result unchanged.
     */
    fun stopPlayFile(): Int = voiceEngineManager.stopPlayFile()

    fun stopRecording(): Int = voiceEngineManager.stopRecording()

    fun openSpeaker(): Int = voiceEngineManager.openSpeaker()

    fun openMic(): Int = voiceEngineManager.openMic()

    fun closeMic(): Int = voiceEngineManager.closeMic()

    fun closeSpeaker(): Int = voiceEngineManager.closeSpeaker()

    /**
     * Downloads the recorded file at filePath into downloadPath, with timeOut passed on to the
     * engine.
     */
    fun downloadFile(filePath: String, downloadPath: String, timeOut: Int): Int =
        voiceEngineManager.downloadRecordedFile(filePath, downloadPath, timeOut)

    /**
     * Plays the recorded file at path.
     */
    fun queryPathStatus(path: String): Int = voiceEngineManager.playRecordedFile(path)

    /**
     * Starts recording into filePath.
     */
    fun queryFile(filePath: String): Int = voiceEngineManager.startRecording(filePath)

    /**
     * Uploads the recorded file at path, with timeOut passed on to the engine.
     */
    fun queryPathWithTimeout(path: String, timeOut: Int): Int = voiceEngineManager.uploadRecordedFile(path, timeOut)

    /**
     * Joins room idRoom, with timeOut passed on to the engine.
     */
    fun queryRoomWithTimeout(idRoom: String, timeOut: Int): Int = voiceEngineManager.joinRoom(idRoom, timeOut)

    /**
     * Leaves room room, with timeOut passed on to the engine.
     */
    fun queryRoomStatus(room: String, timeOut: Int): Int = voiceEngineManager.quitRoom(room, timeOut)

    fun setNativeTimeout(timeOut: Int) {
        voiceEngineManager.applyMessageKey(timeOut)
    }

    /**
     * The adapters travel to the IronSource screen as extras, with no receiver.
     */
    fun openIronAdapters(adapters: ArrayList<IronAdapter>) =
        openScreen(EmptyFragment::class.java, IronSourceSetAdapterBundleWriter(adapters))

    /** Initialises IronSource; its statuses reach [listener] through the registry. */
    fun showRewardedVideo(listener: PassLevelPlayRewardedVideoListener, callback: PassInitIronSourceCallback) {
        val registry = BroadcastReceiverRegistry.initialize(appContext)
        // Registers one IronSourceEventReceiver per key in IronSourceEventReceiver.keys before the
        // screen opens. Each receiver forwards its events to listener.
        IronSourceEventReceiver.keys.forEach { registry.registerReceiver(IronSourceEventReceiver(it, listener)) }
        openScreen(EmptyFragment::class.java, InitIronSourceBundle, object : ActivityResultReceiver<BroadcastResult<IronSourceStatus>>(rhla.htr(17232)) {
            // The init outcome comes through a separate receiver. Only IronSourceStatus.Ready
            // calls onComplete; any other status, or none, calls onFail.
            override fun onResult(context: Context, data: BroadcastResult<IronSourceStatus>) =
                if (data.data == IronSourceStatus.Ready) callback.onComplete() else callback.onFail()
        })
    }

    fun updateUserServerRole(serverId: String?, roleId: String?) {
        // Null ids are stored as empty strings, with the role id first. The update is launched on
        // the scope and applied later.
        scope.launch { userRepository.updateValue { it.AttachGameUserSuspend(roleId ?: "", serverId ?: "") } }
    }

    /**
     * Unlike the start's permission request, the extras carry false and nothing is filtered, so
     * every permission in the list goes to the screen, granted or not.
     */
    fun requestPermissions(permissions: ArrayList<String>, listener: RequestPermissionListener) = openScreen(
        PermissionFragment::class.java,
        StringListBundler(permissions, BooleanExtrasBundle(false)),
        object : ActivityResultReceiver<BroadcastResult<Pair<Boolean, Boolean>>>(rhla.htr(12325)) {
            override fun onResult(context: Context, data: BroadcastResult<Pair<Boolean, Boolean>>) {
                // Only a true first value counts as success. False or a missing result reports
                // CANCELLED with its code and message.
                if (data.data?.first == true) listener.onSuccess()
                else listener.onFailed(ErrorCode.CANCELLED.code(), ErrorCode.CANCELLED.message())
            }
        },
    )

    fun openAiHelpUser(userInfo: AIHelpUserInfo) = openScreen(EmptyFragment::class.java, AiHelpUserInfoBundleWriter(userInfo))

    fun openAiHelpConfig(apiConfig: AIHelpApiConfig) = openScreen(EmptyFragment::class.java, AiHelpApiConfigBundleWriter(apiConfig))

    /**
     * Nothing opens here directly. getLink is handed a CustomerSupportMessageSender that holds
     * listener and this instance.
     */
    fun openCustomerSupport(info: CustomerSupportInfo, listener: CustomerSupportListener) =
        info.getLink(CustomerSupportMessageSender(listener, this))

    /** The page answers under the close button's key or Back's: [listener] answers the first, once. */
    fun openWebPageScreen(pageUrl: String?, listener: ShowPageListener?) {
        // Each key gets its own receiver built with the full key list. The first receiver to fire
        // unregisters both filters before it calls onComplete, so the other receiver never calls
        // the listener a second time.
        val keys = listOf(NativeCrypto.htr(4666), NativeCrypto.htr(12253))
        // With a null listener no receiver is registered, and the page still opens.
        listener?.let { keys.forEach { key -> BroadcastReceiverRegistry.initialize(appContext).registerReceiver(pageListenerReceiver(key, it, keys)) } }
        // A null URL is sent to the screen as an empty string.
        openScreen(WebViewFragment2::class.java, StringBundler(pageUrl ?: ""))
    }

    /**
     * Unlike openWebPageScreen, this registers one receiver under a single key. Its keys list is
     * empty, so nothing is unregistered when it fires.
     */
    fun openWebPage(url: String?, listener: ShowPageListener) = openScreen(
        WebViewFragment::class.java,
        StringBundler(url ?: ""),
        pageListenerReceiver(rhla.htr(12269), listener),
    )

    private fun pageListenerReceiver(key: String, listener: ShowPageListener, keys: List<String> = listOf()) =
        object : ActivityResultReceiver<BroadcastResult<*>>(key) {
            override fun onResult(context: Context, data: BroadcastResult<*>) {
                // Unregisters every filter in keys before telling the listener. With the default
                // empty list, this step does nothing.
                keys.forEach { BroadcastReceiverRegistry.initialize(context).unregisterFilter(it) }
                listener.onComplete()
            }
        }

    fun openRewardVideo(rewardVideo: RewardVideo) = openScreen(EmptyFragment::class.java, IronSourceRewardBundler(rewardVideo))

    /**
     * getLink hands its URL to openWebPageScreen, with the notification listener adapted to
     * ShowPageListener.
     */
    fun fetchUserNotification(info: UserNotificationInfo, listener: UserNotificationListener) =
        info.getLink { openWebPageScreen(it, ShowPageListenerAdapter(listener)) }

    fun checkGuestLoginVisibility(listener: CheckVisibilityQuickLoginAsGuestListener) {
        // Launched on the main scope. VisibilityCheckCoroutine is invoked with this instance and
        // reports to listener.
        scope.launch { VisibilityCheckCoroutine(listener, this@SdkCore)() }
    }

    fun logScreenView(screenName: String) = analyticsManager.trackScreen(screenName)

    fun logError(errorMessage: String, errorCode: Int) = analyticsManager.trackError(errorMessage, errorCode)

    fun setUserProfile(profile: HashMap<String, Any>) = analyticsManager.updateProfile(profile)

    fun trackUserInfo(profile: HashMap<String, Any>?) = analyticsManager.trackUserAttributes(profile)

    /**
     * The unchecked cast only retypes the item maps from Any? values to Any values. No element is
     * checked or copied.
     */
    @Suppress("UNCHECKED_CAST")
    fun logPaymentDetails(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any?>>) =
        analyticsManager.trackPurchase(chargeDetails, items as ArrayList<HashMap<String, Any>>)

    /**
     * These single-tracker calls all pass isSendToDP false. Only logTrackedEvent and the resource
     * and CDN calls pass true.
     */
    fun logCleverTapEvent(eventName: String, params: HashMap<String, Any?>?) =
        analyticsManager.trackMap(eventName, params, TrackingType.CLEVERTAP(), isSendToDP = false)

    fun logFirebaseEvent(eventName: String, bundle: Bundle) =
        analyticsManager.trackBundle(eventName, bundle, TrackingType.FIREBASE(), isSendToDP = false)

    fun logFacebookEvent(eventName: String, bundle: Bundle) =
        analyticsManager.trackBundle(eventName, bundle, TrackingType.FACEBOOK(), isSendToDP = false)

    fun logAppsFlyerEvent(eventType: String, params: HashMap<String, Any?>?) =
        analyticsManager.trackMap(eventType, params, TrackingType.APPSFLYER(), isSendToDP = false)

    /**
     * Sends to every tracker type given, with isSendToDP true.
     */
    fun logTrackedEvent(eventName: String, params: HashMap<String, Any?>?, vararg types: TrackingType) =
        analyticsManager.trackMap(eventName, params, *types, isSendToDP = true)

    /**
     * Runs ShareBuildCoroutine directly with this instance and listener, rather than through
     * openScreen.
     */
    fun shareContent(shareType: ShareType, listener: SocialListener<*>) =
        ShareBuildCoroutine(shareType, this, listener).run()

    fun openFriendsList(type: GetFriendsSocialType, listener: SocialListener<List<SocialUserInfo>>) = openScreen(
        SocialFragment::class.java,
        GetFriendsBundler(type),
        object : ActivityResultReceiver<BroadcastResult<List<SocialUserInfo>>>(rhla.htr(17079)) {
            override fun onResult(context: Context, data: BroadcastResult<List<SocialUserInfo>>) {
                // The cases are checked in order: data wins, then an error, and with neither the
                // listener gets onCancel.
                data.data?.let { listener.onSuccess(it) } ?: data.error?.let { listener.onFail(it) } ?: listener.onCancel()
            }
        },
    )

    fun openInviteFriends(type: InviteFriendsSocialType, listener: SocialListener<List<String>>) = openScreen(
        SocialFragment::class.java,
        InviteFriendsBundleWriter(type),
        SocialFriendsHandler(NativeCrypto.htr(16012)).apply { this.listener = listener },
    )


    /** Hands the game's listener to the bridge CleverTap calls (none without CleverTap). */
    fun setInAppNotificationButtonListener(listener: CleverTapInAppNotificationButtonListener) {
        (CleverTapInAppNotificationButtonListener.listener as? CleverTapInAppButtonAdapter)?.listener = listener
    }

    /**
     * The first get() on the Lazy builds the ThinkingData tracker, then login is called with the
     * role's id and name.
     */
    fun loginThinkingData(roleId: String, roleName: String) = thinkingDataTracker.get().login(roleId, roleName)

    fun validateIronSourceIntegration() {
        // Does nothing when no activity is in front.
        activityTracker.getCurrentActivity()?.let { IntegrationHelper.validateIntegration(it) }
    }

    /** Takes the event button off the activity in front. */
    fun removeOverlayView() {
        // Returns without doing anything when there is no current activity or it holds no view
        // with the event button id. findViewById returns only the first such view, so only that
        // one is removed.
        val button = activityTracker.getCurrentActivity()?.findViewById<View>(R.id.fmLibSdkVngEventButton) ?: return
        (button.parent as? ViewGroup)?.removeView(button)
    }

    /**
     * The Facebook-only helper, with isSendToDP false. A null bundle is passed on as is.
     */
    private fun facebook(event: String, bundle: Bundle?) =
        analyticsManager.trackBundle(event, bundle, TrackingType.FACEBOOK(), isSendToDP = false)

    /**
     * The Firebase-only helper, with the same flags as facebook.
     */
    private fun firebase(event: String, bundle: Bundle?) =
        analyticsManager.trackBundle(event, bundle, TrackingType.FIREBASE(), isSendToDP = false)

    /**
     * Some Facebook helpers send Facebook's own event names and others send Firebase's. The
     * tracker is chosen by the helper that is called, not by the event name.
     */
    fun logFacebookLevelUp(bundle: Bundle) = facebook(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle)

    fun logFacebookJoinGroup(bundle: Bundle) = facebook(FirebaseAnalytics.Event.JOIN_GROUP, bundle)

    fun logFacebookLogin(bundle: Bundle) = facebook(FirebaseAnalytics.Event.LOGIN, bundle)

    fun logFacebookEarnVirtualCurrency(bundle: Bundle) = facebook(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle)

    fun logFacebookSpendVirtualCurrency(bundle: Bundle) = facebook(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, bundle)

    fun logFacebookTutorialBegin(bundle: Bundle) = facebook(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle)

    fun logFacebookTutorialComplete(bundle: Bundle) = facebook(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, bundle)

    fun logFirebaseLevelUp(bundle: Bundle) = firebase(FirebaseAnalytics.Event.LEVEL_UP, bundle)

    fun logFirebaseJoinGroup(bundle: Bundle) = firebase(FirebaseAnalytics.Event.JOIN_GROUP, bundle)

    fun logFirebaseLogin(bundle: Bundle) = firebase(FirebaseAnalytics.Event.LOGIN, bundle)

    fun logFirebaseEarnVirtualCurrency(bundle: Bundle) = firebase(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle)

    fun logFirebaseSpendVirtualCurrency(bundle: Bundle) = firebase(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle)

    fun logFirebaseTutorialBegin(bundle: Bundle) = firebase(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle)

    fun logFirebaseTutorialComplete(bundle: Bundle) = firebase(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle)

    /**
     * bundleOf stores a null roleId, serverId or description as a null entry rather than leaving
     * the key out.
     */
    fun logRoleEvent(roleId: String?, serverId: String?, description: String?) = facebook(
        AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT,
        bundleOf(AppEventsConstants.EVENT_PARAM_DESCRIPTION to description, FirebaseAnalytics.Param.CHARACTER to roleId, FirebaseAnalytics.Param.LOCATION_ID to serverId),
    )

    /**
     * Only the item id goes into the bundle. Price and currency are passed alongside it, and a
     * null currency is sent as an empty string.
     */
    fun logPurchase(itemId: String?, price: Double, currency: String?) = analyticsManager.trackRevenueWithCurrency(
        bundleOf(AppEventsConstants.EVENT_PARAM_CONTENT_ID to itemId), price, currency ?: "",
    )

    /**
     * The price goes into the bundle as a Double entry, next to the item id and currency.
     */
    fun logItemPurchase(itemId: String?, price: Double, currency: String?) = facebook(
        AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
        bundleOf(AppEventsConstants.EVENT_PARAM_CONTENT_ID to itemId, AppEventsConstants.EVENT_PARAM_CURRENCY to currency, FirebaseAnalytics.Param.PRICE to price),
    )

    /**
     * loginChannel is stored under Facebook's registration method param, and userId under
     * Firebase's METHOD param.
     */
    fun logLoginEvent(loginChannel: String, userId: String) = facebook(
        AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
        bundleOf(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD to loginChannel, FirebaseAnalytics.Param.METHOD to userId),
    )

    /**
     * isCompleted becomes Facebook's yes or no param value; for example, true gives
     * EVENT_PARAM_VALUE_YES.
     */
    fun logQuestEvent(roleId: String?, serverId: String?, isCompleted: Boolean) = facebook(
        AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,
        bundleOf(AppEventsConstants.EVENT_PARAM_SUCCESS to if (isCompleted) AppEventsConstants.EVENT_PARAM_VALUE_YES else AppEventsConstants.EVENT_PARAM_VALUE_NO, FirebaseAnalytics.Param.CHARACTER to roleId, FirebaseAnalytics.Param.LOCATION_ID to serverId),
    )

    fun logItemEvent(roleId: String?, serverId: String?, itemId: String?, itemType: String?) = facebook(
        AppEventsConstants.EVENT_NAME_SPENT_CREDITS,
        bundleOf(AppEventsConstants.EVENT_PARAM_CONTENT_ID to itemId, AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to itemType, FirebaseAnalytics.Param.CHARACTER to roleId, FirebaseAnalytics.Param.LOCATION_ID to serverId),
    )

    fun logRoleLevelEvent(roleId: String?, serverId: String?, level: String?) = facebook(
        AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,
        bundleOf(AppEventsConstants.EVENT_PARAM_LEVEL to level, FirebaseAnalytics.Param.CHARACTER to roleId, FirebaseAnalytics.Param.LOCATION_ID to serverId),
    )

    /**
     * The four resource and CDN events take their names from htr. Like logTrackedEvent, they pass
     * isSendToDP true to every type given.
     */
    fun trackResourceExtractStart(params: HashMap<String, Any?>?, vararg types: TrackingType) =
        analyticsManager.trackMap(rhla.htr(1960), params, *types, isSendToDP = true)

    fun trackResourceExtractComplete(params: HashMap<String, Any?>?, vararg types: TrackingType) =
        analyticsManager.trackMap(rhla.htr(1943), params, *types, isSendToDP = true)

    fun trackCdnDownloadStart(params: HashMap<String, Any?>?, vararg types: TrackingType) =
        analyticsManager.trackMap(rhla.htr(1908), params, *types, isSendToDP = true)

    fun trackCdnDownloadComplete(params: HashMap<String, Any?>?, vararg types: TrackingType) =
        analyticsManager.trackMap(rhla.htr(1891), params, *types, isSendToDP = true)

    /**
     * PASS.checkUserBindingAccount: CheckUserBindingAccountListener declares no callback, so there
     * is nothing to report to.
     */
    fun checkUserBinding(listener: CheckUserBindingAccountListener) = Unit

    /**
     * PASS.rating: asks Play for the in-app review flow and launches it over the current activity.
     * Play decides whether the review card shows; when the request fails, nothing is shown.
     */
    fun requestAppReview() {
        // requestReviewFlow completes asynchronously, so the current activity is read when it
        // completes, not when this is called.
        val manager = ReviewManagerFactory.create(appContext)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            val activity = activityTracker.getCurrentActivity()
            // A failed request or no activity in front means no review flow is launched, and
            // nothing is reported.
            if (request.isSuccessful && activity != null) manager.launchReviewFlow(activity, request.result)
        }
    }

    /**
     * showMetaAd passes each number in the list to NativeCrypto.htr to form a receiver key. These
     * keys are added to the four that every format shares.
     */
    fun showInterstitialAd(placementId: String, listener: VGSDKMetaAdsInterstitialListener) =
        showMetaAd(MetaInterstitialBundle(placementId), listOf(10991, 645)) { interstitialListener = listener }

    /**
     * The rewarded video format passes placement, user and currency in its extras and listens on
     * five keys of its own.
     */
    fun showRewardedVideoAd(placementId: String, userId: String, currency: String, listener: VGSDKMetaAdsRewardedVideoListener) =
        showMetaAd(MetaRewardedVideoBundler(placementId, userId, currency), listOf(14212, 10289, 5797, 7334, 16033)) { rewardedVideoListener = listener }

    /**
     * The rewarded interstitial format passes the same three extras and listens on four keys of
     * its own.
     */
    fun showRewardedInterstitialAd(placementId: String, userId: String, currency: String, listener: VGSDKMetaAdsRewardedInterstitialListener) =
        showMetaAd(RewardedInterstitialBundle(placementId, userId, currency), listOf(12549, 6353, 9751, 17444)) { rewardedInterstitialListener = listener }

    /**
     * Opens the Meta ad screen; the game's listener, set by [listener] on a dispatcher, gets each
     * event that the ad's listener posts: the loaded, error, clicked and impression events of every
     * format, and those of the format's own [keys].
     */
    private fun showMetaAd(bundleWriter: (Bundle) -> Unit, keys: List<Int>, listener: AdEventDispatcher.() -> Unit) {
        // Registers one AdEventDispatcher per key, shared keys first. apply runs listener on each
        // dispatcher, so every dispatcher holds the game's listener before it is registered.
        val registry = BroadcastReceiverRegistry.initialize(appContext)
        (listOf(10656, 14031, 15154, 12731) + keys).forEach { registry.registerReceiver(AdEventDispatcher(NativeCrypto.htr(it)).apply(listener)) }
        // The screen opens only after all dispatchers are registered, so no ad event is posted
        // before its dispatcher exists.
        openScreen(EmptyFragment::class.java, bundleWriter)
    }

    /** The single instance, reachable under every name the callers use. */
    object SdkHolder {
        @Volatile
        private var current: SdkCore? = null

        /**
         * get, instance, lazyInstance, getLazyInstance, diComponent and the companion's getters
         * all route to this one call.
         */
        @JvmStatic
        fun getInstance(): SdkCore = CoreInstanceProvider()

        @JvmStatic
        fun get(): SdkCore = getInstance()

        @get:JvmName("instanceValue")
        val instance: SdkCore get() = getInstance()

        val lazyInstance: SdkCore get() = getInstance()

        /** The same instance under the call form GameSocketClient and the web views use. */
        @JvmName("lazyInstanceOf")
        fun getLazyInstance(): SdkCore = getInstance()

        /**
         * Throws if the instance's graph has not been set yet.
         */
        val diComponent: AppComponent get() = getInstance().diComponent

        /**
         * Returns null before the first getOrCreateInstance, without creating anything.
         */
        internal fun instanceOrNull(): SdkCore? = current

        /**
         * Creates the instance: publishes it first, then builds the graph and injects it, because
         * objects the graph builds reach back to the instance from their constructors.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(context: Context): SdkCore = current ?: SdkCore(context.applicationContext).also {
            // Publishing before the build matters because @Synchronized is reentrant. A
            // constructor in the graph that calls back here on the same thread gets this instance
            // instead of creating a second one.
            current = it
            it.diComponent = DaggerAppComponent.builder().setContext(it.appContext).build()
            // Fills the @Inject lateinit fields. Until this returns, reading any of them throws
            // UninitializedPropertyAccessException.
            it.diComponent.injectApp(it)
        }
    }

    companion object {
        /** The holder under the name most callers use. */
        @JvmField
        val instanceHolder = SdkHolder

        @get:JvmName("instanceValue")
        val instance: SdkCore get() = SdkHolder.getInstance()

        val lazyInstance: SdkCore get() = SdkHolder.getInstance()

        @JvmStatic
        fun getInstance(): SdkCore = SdkHolder.getInstance()

        @JvmStatic
        fun get(): SdkCore = SdkHolder.getInstance()

        @JvmStatic
        fun getSdkCore(): SdkCore = SdkHolder.getInstance()

        @JvmStatic
        fun getOrCreateInstance(context: Context): SdkCore = SdkHolder.getOrCreateInstance(context)

        @JvmStatic
        fun instanceOrNull(): SdkCore? = SdkHolder.instanceOrNull()

        @JvmStatic
        fun getInstanceOrNull(): SdkCore? = SdkHolder.instanceOrNull()

        /**
         * Creates the SDK and runs its start once; [callback] runs when the start is done.
         * @return the SDK core (androidx.startup keeps it as the initializer's result).
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(context: Context, callback: ((SdkCore) -> Unit)? = null): SdkCore {
            // Repeated calls return the same instance. start is launched only once because
            // startJob is lazy, but each call adds its own waiting coroutine, so every callback
            // runs after start.
            val sdk = getOrCreateInstance(context)
            sdk.scope.launch {
                sdk.startJob.join()
                // Runs only after start has finished. The callback may be null and is handed over
                // as is.
                InvokeCallbackCoroutine(callback, sdk).run()
            }
            return sdk
        }

        /** PASS.init: initialises, then asks for [permissions] and reports to [listener]. */
        @JvmStatic
        fun init(context: Context, permissions: ArrayList<String>, listener: InitListener) {
            // ForwardInitCallback holds the permissions and listener and runs as initialize's
            // callback once start has finished.
            initialize(context, ForwardInitCallback(permissions, listener))
        }

        /** The receiver registry of the application, for [key]'s result. */
        @JvmStatic
        fun resolve(key: String, registry: BroadcastReceiverRegistry.Companion): BroadcastReceiverRegistry =
            registry.initialize(getInstance().appContext)
    }
}

/** The bare holder name ContextInfoSupplier uses. */
typealias SdkHolder = SdkCore.SdkHolder
