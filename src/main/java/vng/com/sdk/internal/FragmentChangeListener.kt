package vng.com.sdk.internal

import androidx.fragment.app.Fragment

/**
 * Hears every push onto and removal from a FragmentNavigator's stack.
 */
interface FragmentChangeListener {
    /**
     * @param isAdded true when [fragment] was pushed, false when it left the stack
     */
    fun onStackChanged(fragment: Fragment, isAdded: Boolean)
}
