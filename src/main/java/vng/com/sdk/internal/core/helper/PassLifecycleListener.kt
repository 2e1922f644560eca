/*
 * Subclasses add lifecycleObserver to a Lifecycle and override only the hooks they need; for each
 * of the six events the observer logs first and then calls the matching on*ed hook.
 */
package vng.com.sdk.internal.core.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.guard.NativeCrypto
import vng.com.sdk.internal.Logger2

/**
 * Base class that forwards the events of [lifecycleObserver] to overridable hooks and logs each one.
 */
abstract class PassLifecycleListener {
    /**
     * One observer per listener instance, created with the object.
     */
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17886))
            onCreated()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17888))
            onDestroyed()
        }

        override fun onPause(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17890))
            onPaused()
        }

        override fun onResume(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17892))
            onResumed()
        }

        override fun onStart(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17894))
            onStarted()
        }

        override fun onStop(owner: LifecycleOwner) {
            logEvent(NativeCrypto.htr(17896))
            onStopped()
        }
    }

    open fun onCreated() {
    }

    open fun onDestroyed() {
    }

    open fun onPaused() {
    }

    open fun onResumed() {
    }

    open fun onStarted() {
    }

    open fun onStopped() {
    }


    private fun logEvent(message: String) {
        Logger2.log(
            message = "${this::class.simpleName}-$this $message".replace(this::class.java.name, "")
        )
    }
}
