/*
 * Provides an abstract base for SDK screens that pairs a view binding with a view model built
 * through Dagger. onCreateView inflates the binding once per fragment instance and keeps it when
 * the view is recreated. On the first pass only, onViewCreated injects dependencies and creates
 * the navigator and view model; if the host activity is usable it then runs onViewReady and
 * relayout. Loading-overlay collection is started for every new view. Navigation, back and results
 * go through the optional FragmentNavigator first, then fall back to the host activity's back
 * stack or MainActivity.
 */
package vng.com.sdk.internal.core.ui.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.guard.NativeCrypto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.ActivityModule
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.FragmentModule
import vng.com.sdk.internal.FragmentTransaction
import vng.com.sdk.internal.Logger
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ScreenMetrics
import vng.com.sdk.internal.ViewModelProviderFactory
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.getStringResource
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.helper.extensions.trackFragment
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.TransitionSpec
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/**
 * Base Fragment for ViewBinding + MVVM.
 */
@Suppress("PropertyName")
abstract class BaseBindingFragment<VB : ViewBinding, VM : UseCaseViewModel> : Fragment() {

    /**
     * The JVM getter is renamed so that the explicit getBinding() below does not clash with the
     * property's generated getter.
     */
    @get:JvmName("bindingValue")
    lateinit var binding: VB

    /** [binding] under the call form AccountManageFragment uses. */
    fun getBinding(): VB = binding

    /** VM liên kết với fragment */
    abstract val viewModelClass: Class<VM>

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory
    /**
     * Assigned only in onViewCreated on the first view creation, so reading it earlier throws.
     */
    lateinit var viewModel: VM
        private set

    // -------------------- Navigator & Nav overrides --------------------
    /** Subclass có thể override để trả về FragmentNavigator */
    open fun createNavigator(): FragmentNavigator? = null

    /**
     * Filled from createNavigator() once, together with the view model; when it stays null,
     * navigation falls back to the activity.
     */
    var navigator: FragmentNavigator? = null
        private set

    open fun shouldHandleBack(): Boolean = true

    // -------------------- Layout / overlay tweaks --------------------
    open val customHeight: Int? get() = null
    /**
     * Both values apply only outside margin mode; the width is still capped at 90% of the screen,
     * the height is used as given.
     */
    open val customWidth: Int? get() = null
    open val isModal: Boolean get() = false

    /**
     * Runs once the view model is ready; by default [observe], then [initialize]: the flows are
     * collected before the work whose results they carry starts.
     */
    open fun onViewReady() {
        // The order matters: collectors are in place before initialize() triggers work whose
        // results they carry.
        observe()
        initialize()
    }

    /** Sets the screen up from its view model. */
    open fun initialize() {}

    /** Starts collecting the view model's flows. */
    open fun observe() {}

    open fun onResumeHook() {}

    /**
     * Scoped to the current view, so collections started here end when the view is destroyed and
     * restart with the next one.
     */
    open val viewLifecycleScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    /**
     * setContentVisible toggles this view, so an override changes what gets hidden.
     */
    open val rootView: View
        get() = binding.root

    /**
     * Needs both binding and viewModel set, which happens in onCreateView and onViewCreated.
     */
    private fun applyRootLayoutParams() {
        if (viewModel.isMarginMode()) {
            // Existing FrameLayout params are reused so other fields survive; other param types
            // are replaced with fresh MATCH_PARENT ones.
            val lp = binding.root.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            // The view model's value is in dp; for example 16 dp at density 2 gives 32 px on each
            // of the four sides.
            val margin = Dimens.dpToPx(viewModel.getMarginValue())
            lp.setMargins(margin, margin, margin, margin)
            binding.root.layoutParams = lp
        } else {
            val lp = binding.root.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            // Chiều rộng tối đa 90% màn hình
            val maxWidth = ScreenMetrics.screenWidth() * 90 / 100
            // Example: a 1080 px wide screen gives maxWidth 972; customWidth 1200 or null gives
            // 972, while customWidth 600 stays 600.
            lp.width = (customWidth ?: maxWidth)
                .coerceAtMost(maxWidth)
            lp.height = customHeight ?: FrameLayout.LayoutParams.WRAP_CONTENT

            // Logs the resulting width and height.
            Logger.log(
                NativeCrypto.decrypt(17292),
                "${NativeCrypto.decrypt(17290)}${lp.width}${NativeCrypto.decrypt(17291)}${lp.height}"
            )
            binding.root.layoutParams = lp
        }
    }

    fun setContentVisible(
        isShowView: Boolean
    ) {
        // INVISIBLE rather than GONE keeps the root's space in the layout while hidden.
        rootView.visibility = (if (isShowView) View.VISIBLE else View.INVISIBLE)
    }

    /** Toggle overlay ở main activity nếu có */
    fun toggleMainOverlay(isLoading: Boolean, message: String? = null) {
        ((baseActivity as? MainActivity))?.showLoading(isLoading, message)
    }

    // -------------------- Lifecycle --------------------
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width can change with rotation, so the 90% cap and margins are recomputed.
        applyRootLayoutParams()
    }

    /** Inflate ViewBinding – subclass bắt buộc cung cấp */
    abstract fun inflateBinding(inflater: LayoutInflater): VB

    /** Dagger injection */
    abstract fun injectComponent(injectionComponent: MainSubcomponent)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding survives onDestroyView, so a returning fragment reuses the same view tree
        // instead of inflating again.
        if (!::binding.isInitialized) {
            binding = inflateBinding(inflater)
        }

        return binding.root
    }

    override fun onDestroy() {
        Logger.debug(NativeCrypto.decrypt(17310), this::class.java.simpleName + NativeCrypto.decrypt(17309))
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.debug(NativeCrypto.decrypt(17312), this::class.java.simpleName + NativeCrypto.decrypt(17311))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracks whether observeLoading already ran in the first-time branch, so it is not started
        // twice for the same view.
        var isForceObserveLoading = false
        toggleMainOverlay(false)
        if (!::viewModel.isInitialized) {
            isForceObserveLoading = true
            // Throws if the host activity is not a BaseActivity; injection must finish before
            // viewModelFactory is read below.
            injectComponent(buildComponent(requireActivity() as BaseActivity<*, *>))
            navigator = createNavigator()
            viewModel = viewModelFactory.create(viewModelClass)
            observeLoading()

            // If the activity is finishing or destroyed, onViewReady and relayout are skipped for
            // good, because viewModel is now set and this branch will not run again.
            if (baseActivity != null) {
                onViewReady()
                relayout()
            }
        }
        trackFragment(this)

        // ViewModel đã có từ trước: chỉ observe lại loading
        if (!isForceObserveLoading) {
            // A recreated view has a new lifecycle scope, so the loading collection must be
            // started again for it.
            observeLoading()
        }
    }

    /** Gắn FragmentManager cho navigator NẾU subclass có dùng navigator */
    open fun bindNavigator() {
        trackFragment(this)
        // Child fragments are the navigator's stack; with no navigator only the tracking call has
        // an effect.
        navigator?.fragmentManager = childFragmentManager
        navigator?.refreshTop()
    }

    // -------------------- DI component --------------------
    private fun buildComponent(activity: BaseActivity<*, *>): MainSubcomponent {
        // Builds a per-fragment subcomponent whose module carries this fragment's lifecycle, the
        // fragment and its arguments.
        return SdkCore.instanceHolder.getInstance().diComponent.fragmentBuilder()
            .activity(activity).module(FragmentModule).build()
            .createSubcomponent(ActivityModule(lifecycle, this, arguments))
    }

    // -------------------- Navigation & back --------------------
    /** Lấy baseActivity an toàn để dùng chung */
    @get:JvmName("baseActivityValue")
    val baseActivity: BaseActivity<*, *>?
        get() = (activity as? BaseActivity<*, *>)
            ?.takeIf { isAdded && !it.isDestroyed && !it.isFinishing }

    /**
     * Null when the fragment is not added, or when the activity is not a BaseActivity, is
     * finishing or is destroyed.
     */
    fun getBaseActivity(): BaseActivity<*, *>? = baseActivity

    /** Trả kết quả & đóng fragment (nếu có FragmentResult key) */
    fun setResultAndFinish(
        bundle: Bundle,
        isFinish: Boolean = false,
        isExecutePending: Boolean = true
    ) {
        // Without a result key nothing is delivered and the screen is simply popped from the
        // activity's back stack.
        viewModel.savedValue?.let { resultKey ->
            try {
                // Read before closing, so the result is set on the manager this fragment was
                // attached to.
                val fm = parentFragmentManager
                // A nested screen is closed by its parent fragment's back handling; otherwise the
                // activity pops its own stack.
                if (isFinish) {
                    val parent = parentFragment as? BaseBindingFragment<*, *>?
                    if (parent != null) parent.goBack(true, isExecutePending)
                    else baseActivity?.popBackStack(true, isExecutePending)
                }
                fm.setFragmentResult(resultKey, bundle)
            } catch (ex: Throwable) {
                logException(ex)
                // Any failure while closing or delivering is logged, and the screen is then popped
                // through the activity.
                baseActivity?.popBackStack(true, isExecutePending)
            }
        } ?: baseActivity?.popBackStack(true, isExecutePending)
    }

    /** Dialog thông báo với một nút */
    fun showDialog(
        title: String? = null,
        message: String?,
        buttonText: String? = null,
        listener: (() -> Unit)? = null
    ) {
        // Without a usable activity nothing happens, and the listener is not called either.
        val ctx = baseActivity ?: return
        // A null or blank message shows no dialog and calls the listener at once.
        if (message?.trim()?.isNotEmpty() == true) {
            // A blank title becomes null, so the dialog shows no title.
            val titleMsg = title?.takeIf { it.trim().isNotEmpty() }?.let { BaseDialog.DialogMessage(it) }
            val contentMsg = BaseDialog.DialogMessage(message)
            // A blank or missing button label falls back to the ok string resource.
            val btnText = buttonText?.takeIf { it.trim().isNotEmpty() } ?: getStringResource(R.string.ok)

            ctx.showDialog(
                title = titleMsg,
                message = contentMsg,
                listener = { _, _ -> listener?.invoke() },
                buttons = arrayOf(
                    BaseDialog.DialogButton(0)
                        .setMessage(
                            message = BaseDialog.DialogMessage(btnText)
                                .setColor(Color.WHITE)
                                .setBold(false)
                        )
                        .setBackground(R.drawable.sdk_diablog_button)
                )
            )
        } else listener?.invoke()
    }

    /** Thu thập Flow an toàn theo lifecycle */
    fun <T> Flow<T>.collectWhenResumed(scope: LifecycleCoroutineScope): Job =
        scope.launchWhenResumed {
            // Only the upstream side effects, such as onEach, do work; the collected values are
            // dropped.
            collect()
        }

    /** The same as [collectWhenResumed], under the name most screens call it by. */
    fun <T> Flow<T>.launchWhenResumed(scope: LifecycleCoroutineScope): Job = collectWhenResumed(scope)

    /** [flow] collected as by [collectWhenResumed]. */
    @JvmName("collectFlowWhenResumed")
    fun <T> collectWhenResumed(flow: Flow<T>, scope: LifecycleCoroutineScope): Job = flow.collectWhenResumed(scope)

    /**
     * [flow] collected in [scope] from now on, under the name EmptyFragment calls it by: its results
     * may come while it starts, into flows that keep no value.
     */
    fun <T> tryLaunch(flow: Flow<T>, scope: LifecycleCoroutineScope): Job = scope.launch { flow.collect() }

    open fun observeLoading() {
        // Only shows or hides the overlay when the activity is usable, and only MainActivity
        // reacts to it.
        viewModel.loading.onEach { isLoading ->
            baseActivity?.let {
                toggleMainOverlay(isLoading)

            }
        }.collectWhenResumed(viewLifecycleScope)
    }

    /** Điều hướng đến fragment kế tiếp */
    open fun navigateTo(
        nextFragment: Fragment,
        navConfig: FragmentTransaction = FragmentTransaction(),
        init: (Bundle) -> Unit = {},
        navAnimation: TransitionSpec = TransitionSpec(
            sharedElement = { },
            enter = R.anim.sdk_slide_in_right,
            exit = R.anim.sdk_slide_out_left,
            popEnter = R.anim.sdk_slide_in_left,
            popExit = R.anim.sdk_slide_out_right
        ),
        isResetStack: Boolean = false
    ) {
        // When a navigator exists it handles the move and the activity path is never tried.
        navigator?.let {
            it.navigateTo(nextFragment, navConfig, init, navAnimation, isResetStack)
            // A non-modal BaseBindingFragment makes this screen visible again; a modal target or a
            // plain Fragment leaves visibility unchanged.
            val shouldShowAsModal = nextFragment.let { fragment ->
                fragment is BaseBindingFragment<*, *> && !fragment.isModal
            }
            if (shouldShowAsModal) {
                setContentVisible(true)
            }
            return
        }

        // Without a navigator, only a MainActivity host navigates; isResetStack is not passed on
        // this path, and any other host does nothing.
        baseActivity.let { activity ->
            if (activity is MainActivity) {
                activity.navigateToFragment(
                    nextFragment,
                    navConfig,
                    navAnimation = navAnimation,
                    initBundle = init
                )
                return@let
            }
        }
    }


    /** Closes this screen: through the parent screen when nested, else the activity's back stack. */
    fun dismissFragment() {
        (parentFragment as? BaseBindingFragment<*, *>)?.goBack(true) ?: baseActivity?.popBackStack(true)
    }

    /** Back cơ bản có hỗ trợ force */
    open fun goBack(isForce: Boolean, isExecutePending: Boolean = true) {
        // Passes false, so this path never pops the activity's back stack.
        return goBackOrFinish(isForce, isExecutePending, false)
    }

    /** Back cơ bản có hỗ trợ force */
    open fun goBackOrFinish(
        isForce: Boolean,
        isExecutePending: Boolean = true,
        isAllowActivityBack: Boolean = false
    ) {
        // With no navigator, nothing happens at all.
        navigator?.let {
            // Returns when the navigator handled the back, or when activity back is not allowed.
            if (it.navigateBack(isForce, isExecutePending) || !isAllowActivityBack) {
                return
            }
            // Reached only when the navigator could not go back and activity back is allowed.
            baseActivity?.popBackStack(true, isExecutePending)
        }
    }


    /** Tuỳ subclass dùng để tính lại layout */
    open fun relayout() {
        // By default this only reapplies the root layout params; overrides that replace it lose
        // that sizing unless they call super.
        applyRootLayoutParams()
    }
}
