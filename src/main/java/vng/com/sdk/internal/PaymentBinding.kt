package vng.com.sdk.internal

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The root of R.layout.sdk_fragment_payment, an empty screen behind the billing flow. */
class PaymentBinding(
    private val rootView: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
