package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Contract for a view tied to one Social type. It shows SocialActions in a fragment or activity,
 * where null means no host was given, and it holds an optional LoginCallback presenter.
 */
interface SocialView {

    /**
     * Set the social type
     *
     * @param social social type
     */
    fun setSocial(social: Social)

    /**
     * Return the social type
     */
    fun getSocial(): Social

    /**
     * Show the action in given fragment
     *
     * @param action social action
     * @param fragment given fragment
     */
    fun showActionInFragment(action: SocialAction, fragment: Fragment? = null)

    /**
     * Show the action in given activity
     *
     * @param action social action
     * @param activity the given activity
     */
    fun showActionInActivity(action: SocialAction, activity: FragmentActivity? = null)

    /**
     * Set the presenter
     *
     * @param presenter the presenter
     */
    fun setPresenter(presenter: LoginCallback?)

    /**
     * Return the presenter
     *
     * @return presenter, or null if none is set
     */
    fun getPresenter(): LoginCallback?
}
