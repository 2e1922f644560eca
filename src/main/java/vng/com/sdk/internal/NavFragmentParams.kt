/*
 * Groups the fragment to show with its add and hide flags and its transition spec.
 */
package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import vng.com.sdk.internal.core.helper.nav.TransitionSpec

data class NavFragmentParams(
    val fragment: Fragment,
    val isAddFragment: Boolean,
    val isHideFragment: Boolean,
    val navAnimation: TransitionSpec,
)
