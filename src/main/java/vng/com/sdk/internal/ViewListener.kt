package vng.com.sdk.internal

import android.view.View

/**
 * Callbacks of an SDK view through its life, plus its clicks. A layout background reports a tap
 * outside its content as [onViewResumed].
 */
interface ViewListener : View.OnClickListener {
    fun onViewCreated(view: View)
    fun onViewShown(view: View)
    fun onViewStarted(view: View)
    fun onViewResumed(view: View)
    fun onViewPaused(view: View)
    fun onViewHidden(view: View)
    fun onViewDestroyed(view: View)
    fun onViewLanguageChanged(view: View, language: String)
}
