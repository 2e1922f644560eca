package vng.com.sdk.internal.core

import android.content.Context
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
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.internal.BootUseCase
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.GameInfoRequest
import vng.com.sdk.internal.IpInfoUseCase3
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SecurePrefs
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.UserMigrator
import vng.com.sdk.internal.core.analytic.TrackingHub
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
    val appContext: Context,
) {
    /** The root of the Dagger graph, set before anything is injected. */
    lateinit var diComponent: AppComponent
        private set

    /** The SDK settings store. */
    @Inject
    lateinit var infoRepository: EncryptedDataStoreSerializer<SdkSettings>

    /** The login state store. */
    @Inject
    lateinit var userRepository: EncryptedDataStoreSerializer<LoginState>

    /** The game configuration read from the assets. */
    @Inject
    lateinit var gameInfoProvider: Provider<GameInfo>

    /** Lazy, because TrackingHub reads the stores of this instance while it is created. */
    @Inject
    lateinit var analyticsManagerProvider: Lazy<TrackingHub>

    @Inject
    lateinit var activityTracker: ActivityLifecycleTracker

    @Inject
    lateinit var localeManager: LocaleManager

    /** The login session kept in the (encrypted) preferences. */
    @Inject
    lateinit var loginSession: SecurePrefs

    @Inject
    lateinit var userMigrator: UserMigrator

    @Inject
    lateinit var ipInfoUseCase: IpInfoUseCase3

    @Inject
    lateinit var bootUseCase: BootUseCase

    @Inject
    lateinit var latencyPinger: LatencyPinger

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The start sequence; runs once, the first time the SDK is initialised. */
    private val startJob: Job by lazy { scope.launch { start() } }

    /** The analytics fan-out over every tracker. */
    val analyticsManager: TrackingHub get() = analyticsManagerProvider.get()

    /** The same application Context under the name some callers use. */
    val context: Context get() = appContext

    /** The settings store under the name the login view model uses. */
    val gameConfigStore: EncryptedDataStoreSerializer<SdkSettings> get() = infoRepository

    /** The user of the last login, if any. */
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
    val appsFlyerUid: String get() = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext) ?: ""

    private fun packageInfo() = appContext.packageManager.getPackageInfo(appContext.packageName, 0)

    /** The Dagger graph under the names some callers use. */
    fun getAppComponent(): AppComponent = diComponent

    fun getComponent(): AppComponent = diComponent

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

    /** Tracks the stored user and settings before the install event. */
    fun trackUserSnapshot() {
        analyticsManager.setUserProperties(userRepository.currentValue(), infoRepository.currentValue())
    }

    /** Once the IP info is in, reads the boot configuration and stores it. */
    fun fetchIpInfoCallback() {
        scope.launch {
            bootUseCase.execute(GameInfoRequest(getGameInfo())).collect(
                BootInfoResourceCollector { bootInfo ->
                    scope.launch { infoRepository.updateValue { it.apply { setBootInfo(bootInfo) } } }
                }::collect,
            )
        }
    }

    /**
     * Waits for the start, asks for the permissions the game needs and ends in
     * [InitListener.onComplete] or [InitListener.onFail].
     */
    fun requestPermissionsThenInit(permissions: ArrayList<String>, listener: InitListener) {
        scope.launch {
            startJob.join()
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(appContext, it) != PackageManager.PERMISSION_GRANTED
            }
            val status = if (missing.isEmpty()) {
                PermissionRequestStatus.PermissionRequestSuccess
            } else {
                suspendCancellableCoroutine { continuation ->
                    openPermissionScreen(ArrayList(missing), PermissionRequestCallback(continuation))
                }
            }
            if (status is PermissionRequestStatus.PermissionRequestFail) {
                PermissionFailCoroutine(status, listener).run()
            } else {
                InitCompleteCoroutine(listener).run()
            }
        }
    }

    private fun openPermissionScreen(permissions: ArrayList<String>, callback: InitListener) {
        appContext.startActivity(
            MainActivity.createIntent(
                appContext,
                PermissionFragment::class.java,
                StringListBundler(permissions, BooleanExtrasBundle(true)),
                Intent.FLAG_ACTIVITY_NEW_TASK,
            ),
        )
    }

    /** The start sequence (shared/notes core.md §2.5). */
    private suspend fun start() {
        activityTracker.register()
        BroadcastReceiverRegistry.initialize(appContext)
        suspendCancellableCoroutine { continuation -> userMigrator.migrate { continuation.resume(Unit) } }
        InitStorageSuspend(this)
        AnalyticsInstallCoroutine(this) {}.run()
        ipInfoUseCase.execute(GameInfoRequest(getGameInfo()))
            .collect(IpInfoResourceCollector(IpInfoCallback(this))::collect)
        getGameInfo().aiHelp?.let { AiHelpInitSuspend(this, it, infoRepository.readValue()) }
        PushScheduler.syncLocalPushes()
        latencyPinger.start()
    }

    /** The single instance, reachable under every name the callers use. */
    object SdkHolder {
        @Volatile
        private var current: SdkCore? = null

        @JvmStatic
        fun getInstance(): SdkCore = CoreInstanceProvider()

        @JvmStatic
        fun get(): SdkCore = getInstance()

        val instance: SdkCore get() = getInstance()

        val lazyInstance: SdkCore get() = getInstance()

        val diComponent: AppComponent get() = getInstance().diComponent

        internal fun instanceOrNull(): SdkCore? = current

        /**
         * Creates the instance: publishes it first, then builds the graph and injects it, because
         * objects the graph builds reach back to the instance from their constructors.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(context: Context): SdkCore = current ?: SdkCore(context.applicationContext).also {
            current = it
            it.diComponent = DaggerAppComponent.builder().setContext(it.appContext).build()
            it.diComponent.injectApp(it)
        }
    }

    companion object {
        /** The holder under the name most callers use. */
        @JvmField
        val instanceHolder = SdkHolder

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
            val sdk = getOrCreateInstance(context)
            sdk.scope.launch {
                sdk.startJob.join()
                InvokeCallbackCoroutine(callback, sdk).run()
            }
            return sdk
        }

        /** PASS.init: initialises, then asks for [permissions] and reports to [listener]. */
        @JvmStatic
        fun init(context: Context, permissions: ArrayList<String>, listener: InitListener) {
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
