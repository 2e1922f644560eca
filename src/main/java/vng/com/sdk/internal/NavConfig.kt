/*
 * Describes one navigation step: an optional result request, a fragment to remove, and whether to
 * add and hide fragments. currentFragment sits outside the constructor, so equals, hashCode and
 * copy ignore it.
 */
package vng.com.sdk.internal

import android.view.View
import androidx.fragment.app.Fragment
import vng.com.sdk.internal.core.helper.nav.ResultRequest

data class NavConfig(
    val resultRequest: ResultRequest? = null,
    val removeFragment: Fragment? = null,
    private val isAddFragment: Boolean = false,
    private val isHideFragment: Boolean = true) {

    /**
     * Stays null until setCurrentFragment runs; while null, a step that does not hide counts as
     * not visible.
     */
    private var currentFragment: Fragment? = null

    /**
     * True when an add was requested or a result is awaited.
     */
    val hasPendingAdd get() = isAddFragment || resultRequest != null

    // Without hiding, the current fragment's view must be on screen
    val isFragmentVisible get() = hasPendingAdd && (isHideFragment || currentFragment?.let { f ->
        f.view?.visibility == View.VISIBLE
    } == true)

    fun setCurrentFragment(currentFrag: Fragment?) {
        currentFragment = currentFrag
    }
}
