/*
 * A modal fragment that does no sign-in of its own: on relayout it dispatches a cancelled-result
 * bundle through BroadcastReceiverRegistry and then closes itself. Closing is handed to the parent
 * fragment when that parent is a BaseBindingFragment; otherwise goBack does nothing.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import app.guard.rhla

class AppleLoginFragment : BaseBindingFragment<AppleLoginBinding, AppleLoginViewModel>() {
    /**
     * Filled only by injectComponent; because it is lateinit, reading it before injection throws.
     */
    @Inject
    lateinit var gameInfo: GameInfo

    override val viewModelClass: Class<AppleLoginViewModel> get() = AppleLoginViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): AppleLoginBinding {
        return AppleLoginBinding.inflate(layoutInflater)
    }

    override fun goBack(isForce: Boolean, isExecutePending: Boolean) {
        (parentFragment as? BaseBindingFragment<*, *>)?.goBack(isForce, isExecutePending)
    }

    override fun relayout() {
        super.relayout()

        // With no baseActivity, nothing is dispatched and the fragment is not closed.
        this.baseActivity?.let {
            // Report a cancelled login with empty credentials, then close
            val ext = Bundle().apply {
                putString(rhla.htr(6249), "")
                putString(rhla.htr(6250), "")
                putBoolean(rhla.htr(6251), true)
            }

            BroadcastReceiverRegistry.getInstance(it)
                .dispatchData(BroadcastResult(data = ext), rhla.htr(17527))

            goBack(true, true)
        }
    }

    override val isModal: Boolean get() = true
}
