/*
 * Tracks a stack of fragment screens inside one container and turns navigation calls into
 * FragmentManager transactions. navigateTo builds one transaction for the new screen, pushes its
 * NavFragmentParams and notifies listeners. navigateBack either lets the current
 * BaseBindingFragment handle back, or hides the current screen, pops the stack and restores the
 * entry underneath with reversed animations. Listeners get true when a fragment is pushed and
 * false when it leaves the stack.
 */
package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.guard.NativeCrypto
import java.util.Stack
import vng.com.sdk.internal.FragmentChangeListener
import vng.com.sdk.internal.NavConfig
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.NavFragmentParams
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.animationDuration
import vng.com.sdk.internal.core.helper.extensions.executePendingSafely
import vng.com.sdk.internal.core.helper.extensions.logError
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.setFieldValue

class FragmentNavigator(
    var fragmentManager: FragmentManager,
    private val containerId: Int,
    private var parentFragment: Fragment? = null
) {
    /**
     * Set only by navigateTo and navigateBack; outside code can read it but not assign it.
     */
    var currentFragment: Fragment? = null
        private set

    private val backStack: Stack<NavFragmentParams> = Stack<NavFragmentParams>()
    private val listeners: ArrayList<FragmentChangeListener> = ArrayList<FragmentChangeListener>()

    val stackSize: Int
        get() = backStack.size

    /**
     * Registers a listener for stack changes.
     */
    fun addStackChangeListener(listener: FragmentChangeListener)  {
        listeners.add(listener)
    }

    /**
     * Navigates back one entry from the backstack.
     */
    private fun popBackStack(isExecutePending: Boolean = true): Fragment {
        val navParams = backStack.pop()
        listeners.forEach { it.onStackChanged(navParams.fragment, false) }
        // peek throws EmptyStackException on an empty stack; navigateBack only calls this with at
        // least two entries, so one remains after the pop.
        val backToScreen = backStack.peek()
        if (null != backToScreen) {
            // The popped entry's pop animations fill the enter/exit slots, so leaving plays the
            // reverse of arriving.
            val fragmentTransaction =
                fragmentManager.beginTransaction()
                    .setCustomAnimations(
                        navParams.navAnimation.popEnter, navParams.navAnimation.popExit,
                        navParams.navAnimation.enter, navParams.navAnimation.exit
                    )
            // These flags were recorded when the popped screen was pushed: a screen below that was
            // hidden then is shown again, and one that was replaced rather than added is put back
            // into the container.
            if (navParams.isHideFragment) {
                fragmentTransaction.show(backToScreen.fragment)
            }
            if (!navParams.isAddFragment) {
                fragmentTransaction.replace(
                    containerId, backToScreen.fragment,
                    backToScreen.fragment.javaClass.simpleName
                )
            }
            fragmentTransaction.attach(backToScreen.fragment)
            // A returning non-modal BaseBindingFragment makes its parent's content visible again
            // when that parent is also a BaseBindingFragment.
            if (backToScreen.fragment is BaseBindingFragment<*, *> && !(backToScreen.fragment as BaseBindingFragment<*, *>).isModal) {
                (backToScreen.fragment as BaseBindingFragment<*, *>).parentFragment.let {
                    if (it is BaseBindingFragment<*, *>)
                        it
                    else
                        null
                }?.setContentVisible(true)
            }
            fragmentTransaction.commitAllowingStateLoss()
            if (isExecutePending)
                fragmentManager.executePendingSafely()
        }

        return backToScreen!!.fragment
    }

    /**
     * Hides the leaving fragment now so its exit animation plays, then removes it on the main
     * thread after the popExit animation's duration, so removal does not cut the animation short.
     */
    private fun hideAndScheduleRemove(fragment: Fragment, navAnimation: TransitionSpec) {
        val tx = fragmentManager.beginTransaction()
            .setCustomAnimations(
                navAnimation.popEnter,
                navAnimation.popExit,
                navAnimation.enter,
                navAnimation.exit
            )
            .hide(fragment)
        tx.commitAllowingStateLoss()

        Handler(Looper.getMainLooper()).postDelayed({
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }, SdkCore.instanceHolder.lazyInstance.appContext.animationDuration(
            navAnimation.popExit
        ))
    }

    private fun removeFromStack(fragment: Fragment) {
        // Only the bookkeeping changes: the fragment stays in the FragmentManager and listeners
        // hear false for it. findLast picks the newest entry when the fragment appears more than
        // once.
        val find = backStack.findLast { it.fragment == fragment }
        if (find != null) {
            backStack.remove(find)
            listeners.forEach { it.onStackChanged(find.fragment, false) }
        }
    }

    /**
     * High-level API for navigating from the current screen to another screen, tracking the move in the backstack.
     *
     * @param nextFragment The Fragment to be navigated to.
     * @param navData NavConfig object
     * @param createData The callback function to setup argument for Fragment (Create lambda function to put into Fragment's Bundle)
     * @param navAnimation custom animation for entering/exiting screens
     * @param isResetStack Should clear all Fragment in backstack (default: false)
     */
    fun navigateTo(
        nextFragment: Fragment,
        navData: NavConfig = NavConfig(),
        createData: (saveState: Bundle) -> Unit = {},
        navAnimation: TransitionSpec = TransitionSpec(),
        isResetStack: Boolean = false
    ) {
        Logger2.logger.log(
            message = "${NativeCrypto.decode(10515)}$currentFragment${NativeCrypto.decode(10516)}${backStack.toArray()} $nextFragment"
        )
        val transaction = fragmentManager.beginTransaction()

        // Listeners hear about each dropped entry from top to bottom, and every fragment the
        // manager holds is removed in the same transaction that adds the new one.
        if (isResetStack) {
            backStack.reversed().forEach { entry ->
                listeners.forEach { it.onStackChanged(entry.fragment, false) }
            }
            backStack.clear()
            fragmentManager.fragments.forEach { fragment ->
                fragment?.let {
                    transaction.remove(it)
                }
            }
            currentFragment = null
        }

        // Values from createData are merged into any existing arguments and overwrite keys that
        // clash.
        val argBundle = Bundle()
        createData(argBundle)
        val arguments = nextFragment.arguments
        if (arguments != null) {
            arguments.putAll(argBundle)
        } else
            nextFragment.arguments = argBundle

        val navResult = navData.resultRequest
        // The request key goes into the new fragment's arguments. The callback is registered with
        // the current fragment as lifecycle owner, or with parentFragment when there is no current
        // screen; registration errors are only logged.
        navResult?.let {
            nextFragment.arguments?.putString(NativeCrypto.htr(17323), it.requestKey)
            try {

                if (currentFragment != null) {
                    currentFragment!!.parentFragmentManager.setFragmentResultListener(it.requestKey, currentFragment!!) { key, bundle ->
                        it.callback.invoke(key, bundle)
                    }
                } else {
                    parentFragment?.let { parent ->
                        fragmentManager.setFragmentResultListener(it.requestKey, parent) { key, bundle ->
                            it.callback.invoke(key, bundle)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                throwable.logError()
            }
        }

        navAnimation.sharedElement(transaction)
        transaction.setCustomAnimations(
            navAnimation.enter, navAnimation.exit,
            navAnimation.popEnter, navAnimation.popExit
        )

        val hasTransaction = currentFragment != null

        // The previous screen is hidden only when the config asks for it; otherwise it stays
        // visible under an added screen or is swapped out by replace.
        if (hasTransaction) {
            val f = if (navData.isFragmentVisible) currentFragment else null
            f?.let { transaction.hide(it) }
        }
        if (navData.hasPendingAdd) {
            transaction.add(
                containerId, nextFragment,
                nextFragment.javaClass.simpleName
            )
        } else {
            transaction.replace(containerId, nextFragment, nextFragment.javaClass.simpleName)
        }
        transaction.commitAllowingStateLoss()

        // After a replace, the previous screen is detached in a separate transaction committed
        // after the main one.
        if (!navData.hasPendingAdd) {
            detachCurrent()
        }

        backStack.push(
            NavFragmentParams(
                nextFragment,
                navData.hasPendingAdd,
                navData.isFragmentVisible,
                navAnimation
            )
        )
        listeners.forEach { it.onStackChanged(nextFragment, true) }
        currentFragment = nextFragment
        // This runs after the push, so if removeFragment is the fragment just pushed, its new
        // entry is the one removed.
        navData.removeFragment?.let { removeFromStack(it) }
    }

    fun refreshTop(isExecutePending: Boolean = true) {
        // Re-inserts the top entry's fragment with replace and no animations; an empty stack does
        // nothing.
        if (backStack.size > 0) {
            backStack.peek()?.let {
                val tx = fragmentManager.beginTransaction()
                tx.replace(containerId, it.fragment, it.fragment.javaClass.simpleName)
                tx.commitAllowingStateLoss()
                if (isExecutePending) {
                    fragmentManager.executePendingSafely()
                }
            }

        }
    }

    fun navigateBack(
        isForce: Boolean,
        isExecutePending: Boolean = true
    ): Boolean {
        // Unless forced, a BaseBindingFragment that wants to handle back gets goBack instead, and
        // the stack is left alone.
        if (!isForce && currentFragment is BaseBindingFragment<*, *>) {
            if ((currentFragment as BaseBindingFragment<*, *>).shouldHandleBack()) {
                (currentFragment as BaseBindingFragment<*, *>).let {
                    it.goBack(isForce, isExecutePending)
                }
                return true
            }
        }
        // Example: with stack [A, B] and B current, B is hidden and scheduled for removal, its
        // entry is popped, A becomes current and true is returned. With only [A], nothing changes,
        // and false tells the caller the root is reached.
        if (backStack.size > 1) {
            (currentFragment as? BaseBindingFragment<*, *>)?.onResumeHook()
            val navAnimation = backStack.last().navAnimation
            currentFragment?.let { hideAndScheduleRemove(it, navAnimation) }
            currentFragment = popBackStack(isExecutePending = isExecutePending)
            (currentFragment as? BaseBindingFragment<*, *>)?.bindNavigator()
            return true
        }
        return false
    }

    private fun detachCurrent() {
        currentFragment?.let {
            // The reflected field is cleared before the detach transaction is committed.
            val tx = fragmentManager.beginTransaction().detach(it)
            // Resets a field of the detached fragment through reflection
            setFieldValue(
                it.javaClass,
                NativeCrypto.decode(10501), it, null
            )
            tx.commitAllowingStateLoss()
        }
    }
}
