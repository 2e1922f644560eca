/*
 * Holds a shared-element callback for a FragmentTransaction and four Int transition values,
 * defaulting to a no-op and 0.
 */
package vng.com.sdk.internal.core.helper.nav

import androidx.fragment.app.FragmentTransaction

data class TransitionSpec(
    val sharedElement: (FragmentTransaction) -> Unit = {},
    val enter: Int = 0,
    val exit: Int = 0,
    val popEnter: Int = 0,
    val popExit: Int = 0,
)
