package vng.com.sdk.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the login channel row inside R.layout.sdk_fragment_profile. */
class ProfileItemBinding(
    private val rootView: ConstraintLayout,
    val imgIcon: ImageView,
    val tvChannel: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
