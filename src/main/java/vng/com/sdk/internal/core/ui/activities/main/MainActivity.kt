/*
 * Hosts whichever BaseBindingFragment was chosen at launch. createIntent stores the fragment class
 * name and an argument bundle as intent extras. MainViewModel reads them back under the same keys
 * in restoreState, and initObservers instantiates the class by reflection and navigates to it with
 * those arguments. The activity also binds a content container plus a loading overlay that
 * showLoading toggles, and attaches and detaches an injected ActivityLifecycleHelper around its
 * own lifetime.
 */
package vng.com.sdk.internal.core.ui.activities.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.ActivityLifecycleHelper
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.LoadingBinding
import vng.com.sdk.internal.MainBinding
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment
import app.guard.rhla

class MainActivity : BaseActivity<MainBinding, MainViewModel>() {

    override val viewModelClass = MainViewModel::class.java

    override fun initObservers() {
        val fragmentClassName = viewModel.fragmentClassName
        // With no class name there is nothing to host, so the activity finishes.
        if(fragmentClassName.isNullOrBlank()){
            finish()
        }else{
            val data = viewModel.extras

            try {
                // The class needs a public no-argument constructor; a class that is not a
                // BaseBindingFragment fails the cast and lands in the generic catch below.
                val fragment = Class.forName(fragmentClassName).newInstance() as BaseBindingFragment<*, *>

                navigateToFragment(
                    fragment,
                    initBundle = { bundle ->
                        data?.let {
                            // The launch extras are copied into the fragment's bundle; null extras
                            // leave it empty.
                            bundle.putAll(it)
                        }
                    }
                )
            } catch (e: ClassNotFoundException) {
                logException(e)
                // An unknown class name is logged and rethrown as an SdkExceptionDarkLaunch that
                // keeps the original cause.
                throw SdkException.factory.create(ErrorCategory.SdkExceptionDarkLaunch, cause = e)
            } catch (e: Exception) {
                logException(e)
                // Instantiation and cast failures get the same category as an unknown name.
                throw SdkException.factory.create(ErrorCategory.SdkExceptionDarkLaunch, cause = e)
            }
        }
    }

    /**
     * Must be set by inject before onCreate, because attach there reads it.
     */
    @Inject
    lateinit var helper: ActivityLifecycleHelper

    // Inflates sdk_activity_main and binds the content container and the loading overlay
    override fun createViewBinding(): MainBinding {
        val view = layoutInflater.inflate(R.layout.sdk_activity_main, null, false)
        // missingId always holds the id looked up last, so the final throw names the view that was
        // absent. For example, if fltContent exists but loading does not, the message names
        // R.id.loading.
        var missingId = R.id.fltContent
        val fltContent = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
        val missingViewMessage = rhla.htr(16136)
        if (fltContent != null) {
            missingId = R.id.loading
            val loading = ViewBindings.findChildViewById<View>(view, missingId)
            if (loading != null) {
                // The loading view is cast to RelativeLayout and passed as both of the first two
                // LoadingBinding arguments.
                val loadingRoot = loading as RelativeLayout
                val textViewId = R.id.textView
                val tvMessage = ViewBindings.findChildViewById<TextView>(loading, textViewId)
                    ?: throw NullPointerException(missingViewMessage + loading.resources.getResourceName(textViewId))
                val loadingBinding = LoadingBinding(loadingRoot, loadingRoot, tvMessage)
                return MainBinding(view as RelativeLayout, fltContent, loadingBinding)
            }
        }
        throw NullPointerException(missingViewMessage + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        helper.attach(this)
    }

    override fun onDestroy() {
        // Detaching happens before super.onDestroy, mirroring the attach that follows
        // super.onCreate.
        helper.detach(this)

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The saved state is dropped while the social screen is shown
        navigator?.currentFragment?.let { currentFragment ->
            if(currentFragment is SocialFragment){
                outState.clear()
            }
        }
    }

    override fun inject(component: MainSubcomponent) {
        component.inject(this)
    }

    /**
     * Fragments are placed in the fltContent container, so the binding must exist before the
     * navigator is created.
     */
    override fun createNavigator() = FragmentNavigator(supportFragmentManager, binding.fltContent.id)

    fun showLoading(isShow: Boolean, message: String? = null) {
        with(binding.loading) {
            vLoading.visibility = if (isShow) View.VISIBLE else View.GONE
            // A null or empty message hides the text view. For example, showLoading(true) shows
            // the overlay without any text.
            tvMessage.text = message
            tvMessage.visibility = if (message.hasText()) View.VISIBLE else View.GONE
        }
    }

    companion object IntentFactory {
        fun <T : BaseBindingFragment<*, *>> createIntent(context: Context, clazz: Class<T>, initBundle: (Bundle) -> Unit = {}, vararg flags: Int) =

            Intent(context, MainActivity::class.java).also {

                // addFlags combines the flags, so several can be passed together.
                flags.forEach { f -> it.addFlags(f) }
                val bundle = Bundle()
                // initBundle fills the bundle before it is stored, so whatever it puts there
                // reaches the fragment through MainViewModel.extras.
                initBundle.invoke(bundle)
                it.putExtra(rhla.htr(1065), bundle)
                it.putExtra(rhla.htr(1064), clazz.name)
            }
    }
}
