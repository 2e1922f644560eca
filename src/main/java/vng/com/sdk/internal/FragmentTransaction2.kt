package vng.com.sdk.internal

import android.view.View
import androidx.fragment.app.Fragment
import vng.com.sdk.internal.core.helper.nav.ResultRequest

/**
 * Describes a pending fragment change: what to add, what to remove, and whether the current
 * fragment gets hidden.
 */
data class FragmentTransaction2(
    val fragmentResult: ResultRequest? = null,
    val removeFragment: Fragment? = null,
    private val isAddFragment: Boolean = false,
    private val isHideFragment: Boolean = true) {

    private var currentFragment: Fragment? = null

    /**
     * A set result request counts as a pending add even when isAddFragment is false.
     */
    fun hasPendingAdd() = isAddFragment || fragmentResult != null

    // Without hiding, the current fragment's view must be on screen
    fun isFragmentVisible() = hasPendingAdd() && (isHideFragment || currentFragment?.let { f ->
        f.view?.visibility == View.VISIBLE
    } == true)

    fun setCurrentFragment(currentFrag: Fragment?) {
        currentFragment = currentFrag
    }
}
