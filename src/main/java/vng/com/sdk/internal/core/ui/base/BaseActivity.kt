/*
 * Base for the SDK's activities that adjusts screen density, injects dependencies and wires each
 * subclass's view binding, view model and optional fragment navigator. Injection runs in
 * attachBaseContext, so the locale helper is ready before the density and language changes wrap
 * the context, and runs again in onCreate before binding, view model and navigator are set up.
 * Subclasses supply the binding, the view model class and the injection target, and may override
 * createNavigator and the three init hooks, which run in a fixed order. Navigation and back
 * handling go through the navigator when one exists.
 */
package vng.com.sdk.internal.core.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.guard.NativeCrypto
import javax.inject.Inject
import kotlin.math.min
import vng.com.sdk.internal.FragmentModule
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.ActivityModule
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ScreenMetrics
import vng.com.sdk.internal.UseCaseGroup
import vng.com.sdk.internal.ViewModelProviderFactory
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.locale.LocaleManager
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.TransitionSpec

abstract class BaseActivity<VB : ViewBinding, VM : UseCaseGroup> : FragmentActivity() {

    lateinit var binding: VB

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    @Inject
    lateinit var localeHelper: LocaleManager

    lateinit var viewModel: VM

    /**
     * JvmName renames the generated getter to navigatorValue so that the explicit getNavigator()
     * below does not clash with it on the JVM.
     */
    @get:JvmName("navigatorValue")
    var navigator: FragmentNavigator? = null
        private set

    /** [navigator] under the call form AccountManageFragment uses. */
    fun getNavigator(): FragmentNavigator? = navigator

    /**
     * Number of entries in the navigator's stack, or 0 when the subclass created no navigator.
     */
    val navigationLevel: Int
        get() = navigator?.stackSize ?: 0

    /**
     * Abstract properties for ViewBinding and ViewModel class
     */
    abstract fun createViewBinding(): VB

    abstract val viewModelClass: Class<VM>

    /**
     * Builds a component bound to this activity with FragmentModule from the SDK core's root
     * component, then a subcomponent whose ActivityModule holds the lifecycle, the activity and
     * the intent extras, which are null when there is no intent.
     */
    private fun createInjectionComponent(): MainSubcomponent {
        val mainComponent = SdkCore.getInstance().diComponent

        val fragmentComponent = mainComponent.componentBuilder()
            .activity(this)
            .module(FragmentModule)
            .build()
        return fragmentComponent.createSubcomponent(
            ActivityModule(this.lifecycle, this, this.intent?.extras),
        )
    }

    abstract fun inject(injectionComponent: MainSubcomponent)


    override fun attachBaseContext(baseContext: Context) {
        // Injection must happen here, because attachBaseContext runs before onCreate and
        // localeHelper is read a few lines below.
        this.inject(this.createInjectionComponent())

        val helper = localeHelper
        var sdkContext = baseContext
        val metrics = baseContext.resources.displayMetrics
        val configuration: Configuration = baseContext.resources.configuration

        val tag = NativeCrypto.decrypt(13471)
        Logger2.log(tag, NativeCrypto.decrypt(13468) + configuration.densityDpi + NativeCrypto.decrypt(13469) + metrics.widthPixels + NativeCrypto.decrypt(13470) + DisplayMetrics.DENSITY_DEVICE_STABLE)

        // When the current density differs from the device's stable one, pick a density bucket from the screen size in dp
        if (metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            Logger2.log(tag, NativeCrypto.decrypt(13472))

            // Stable density as a multiple of 160 dpi, e.g. 440 dpi gives 2.75, used to turn pixel
            // sizes into dp.
            val dem = DisplayMetrics.DENSITY_DEVICE_STABLE / 160f
            val swScreenWidth = ScreenMetrics.screenWidth() / dem
            Logger2.log(tag, NativeCrypto.decrypt(13473) + dem + NativeCrypto.decrypt(13474) + swScreenWidth)

            val swScreenHeight = ScreenMetrics.screenHeight() / dem
            Logger2.log(tag, NativeCrypto.decrypt(13473) + dem + NativeCrypto.decrypt(13475) + swScreenHeight)

            // Example at 440 stable dpi: a width of 1080 gives 392.7 dp, truncated to 392, giving
            // bucket 400; a height of 2400 gives 872, above every bucket, so the stable 440 is
            // returned; min picks 400.
            val closestWidthDpi = findClosestDensity(swScreenWidth.toInt())
            val closestHeightDpi = findClosestDensity(swScreenHeight.toInt())
            val closestDpi = min(closestWidthDpi, closestHeightDpi)
            configuration.densityDpi = closestDpi
            Logger2.log(tag, NativeCrypto.decrypt(13476) + configuration.densityDpi + NativeCrypto.decrypt(13477) + closestWidthDpi + NativeCrypto.decrypt(13478) + closestHeightDpi)
            // The adjusted configuration only takes effect through this new context; without this
            // branch the original context is passed on unchanged.
            sdkContext = baseContext.createConfigurationContext(configuration)
        }

        // The system language is applied on top of whichever context was chosen, density-adjusted
        // or not.
        super.attachBaseContext(helper.wrapWithSystemLanguage(sdkContext))
    }

    /**
     * Re-applies the system language after every configuration change so the UI follows the device
     * language.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val systemLanguage = localeHelper.getSystemLanguage(this)
        localeHelper.updateLanguage(this, systemLanguage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so viewModelFactory and localeHelper are set before
        // any subclass code uses them.
        this.inject(this.createInjectionComponent())
        super.onCreate(savedInstanceState)

        // Initialize ViewBinding
        binding = createViewBinding()

        // Initialize ViewModel
        val componentViewModel = viewModelFactory.create(viewModelClass) as VM

        this.viewModel = componentViewModel

        // Set content view
        setContentView(binding.root)

        // Initialize navigator (if needed)
        navigator = createNavigator()

        // Set up UI (optional)
        initViews()

        // Observe ViewModel (optional)
        initObservers()

        // Set up listeners (optional)
        initListeners()
    }

    private val densityBucketsCoarse = intArrayOf(120, 160, 213, 240, 280, 320, 360, 400, 420, 480, 560, 640)

    private val densityBucketsFine = intArrayOf(120, 160, 213, 240, 260, 280, 320, 340, 360, 400, 420, 480, 560, 640)

    /**
     * Must stay in ascending order: findClosestDensity returns the first entry strictly greater
     * than its input, so 320 yields 340, not 320.
     */
    private val supportedDensities = intArrayOf(120, 160, 213, 240, 260, 280, 320, 340, 360, 400, 420, 440, 480, 560, 640)

    /**
     * Returns the first supported density above the given value, or the device's stable density if there is none.
     */
    private fun findClosestDensity(targetDensity: Int): Int {
        val defacto = supportedDensities
        for (density in defacto) {
            if (targetDensity < density) {
                return density
            }
        }
        Logger2.log(NativeCrypto.decrypt(13453), NativeCrypto.decrypt(13454))
        return DisplayMetrics.DENSITY_DEVICE_STABLE
    }

    /**
     * Create and return the FragmentNavigator for navigation
     */
    open fun createNavigator(): FragmentNavigator? {
        return null
    }

    /**
     * Without a navigator the request is only logged and no fragment is shown.
     */
    fun navigateToFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        initBundle: (Bundle) -> Unit = {},
        navAnimation: TransitionSpec = TransitionSpec(),
    ) {
        val navigator = navigator
        if (navigator != null) {
            navigator.navigateTo(nextFragment, navConfig, initBundle, navAnimation)
        } else {
            Logger2.logMessage(NativeCrypto.decrypt(13462))
        }
    }

    /**
     * When navigateBack returns false, the activity's default back handling runs; with no
     * navigator nothing happens.
     */
    fun popBackStack(isForce: Boolean, isExecutePending: Boolean = true) {
        val navigator = navigator
        if (navigator != null) {
            if (!navigator.navigateBack(isForce, isExecutePending)) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Same flow as popBackStack with isForce false and the navigator's default for pending
     * transactions.
     */
    override fun onBackPressed() {
        val navigator = navigator
        if (navigator != null) {
            if (!navigator.navigateBack(false)) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Initialize UI components (optional, override as needed)
     */
    open fun initViews() {}

    /**
     * Initialize click listeners (optional, override as needed)
     */
    open fun initListeners() {}

    /**
     * Observe ViewModel data (optional, override as needed)
     */
    open fun initObservers() {}


}
