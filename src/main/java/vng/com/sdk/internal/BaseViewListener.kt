/*
 * Gives every ViewListener callback, including onClick, an empty body, so a subclass overrides
 * only the lifecycle, language or click events it needs and ignores the rest.
 */
package vng.com.sdk.internal

import android.view.View

abstract class BaseViewListener : ViewListener {
    override fun onViewCreated(
        view: View
    ) {
    }

    override fun onViewShown(
        view: View
    ) {
    }

    override fun onViewStarted(
        view: View
    ) {
    }

    override fun onViewResumed(
        view: View
    ) {
    }

    override fun onViewPaused(
        view: View
    ) {
    }

    override fun onViewHidden(
        view: View
    ) {
    }

    override fun onViewDestroyed(
        view: View
    ) {
    }

    override fun onViewLanguageChanged(
        view: View,
        language: String
    ) {
    }

    override fun onClick(
        v: View?
    ) {
    }
}
