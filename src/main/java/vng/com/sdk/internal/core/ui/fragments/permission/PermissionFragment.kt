/*
 * Runs a permission request for the host activity and reports the outcome back by broadcast.
 * relayout asks the view model to request permissions, and observeLoading collects the view
 * model's results on the view lifecycle scope. A successful Pending result only sets
 * resultPending, so the next onResume asks again. Any other successful result broadcasts the
 * outcome and finishes the activity, while non-success resources are only logged.
 */
package vng.com.sdk.internal.core.ui.fragments.permission

import android.view.LayoutInflater
import android.widget.FrameLayout
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.PermissionFragmentBinding
import vng.com.sdk.internal.PermissionResult
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.SecurePrefs
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import app.guard.rhla

class PermissionFragment : BaseBindingFragment<PermissionFragmentBinding, PermissionViewModel>() {

    override val viewModelClass: Class<PermissionViewModel> get() {
        return PermissionViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater): PermissionFragmentBinding {
        // The layout is inflated without a parent. A null view throws with a fixed message, and
        // the root must be a FrameLayout for the cast to succeed.
        val view = inflater.inflate(R.layout.sdk_fragment_permission, null, false)
            ?: throw NullPointerException(rhla.htr(12330))
        return PermissionFragmentBinding(view as FrameLayout)
    }

    @Inject
    lateinit var viewModelFactory2: SecurePrefs

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    private fun requestPermissions() {
        // Does nothing when the fragment has no base activity, so in that case no results arrive.
        baseActivity?.let { viewModel.requestPermissions(it) }
    }

    override fun relayout() {
        super.relayout()
        requestPermissions()
    }

    override fun observeLoading() {
        super.observeLoading()
        viewModel.results.onEach {
            Logger2.log(rhla.htr(11851), it.toString())
            if (it is Resource.Success) {
                val result = ResultUnwrapper.unwrap(it)
                resultPending = result is PermissionResult.Pending
                if (!resultPending) {
                    // Only Granted counts as success; every other non-Pending result finishes with
                    // false.
                    finishWithResult(result is PermissionResult.Granted)
                }
            }
        }.launchIn(viewLifecycleScope)
    }

    // A pending result is requested again once the fragment resumes.
    private var resultPending = false

    override fun onResume() {
        super.onResume()
        if (resultPending) {
            requestPermissions()
            // Clearing the flag after the call means each Pending result causes exactly one repeat
            // request.
            resultPending = false
        }
    }

    private fun finishWithResult(isSuccess: Boolean) {
        // The broadcast carries Pair(isSuccess, viewModel.granted) under a fixed key. Without a
        // base activity, nothing is sent and nothing is finished.
        baseActivity?.let { activity ->
            BroadcastReceiverRegistry.getInstance(activity).dispatchData(
                BroadcastResult(Pair(isSuccess, viewModel.granted)), rhla.htr(12325)
            )
            activity.finish()
        }
    }
}
