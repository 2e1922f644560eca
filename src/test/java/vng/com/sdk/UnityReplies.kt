package vng.com.sdk

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.guard.rhla
import com.quadeno.passsdk_unity_wrapper.PassSDKLoginWrapper
import com.unity3d.player.UnityPlayer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/** What the wrappers hand to UnityPlayer.UnitySendMessage: "method message" per reply. */
class UnityReplies {
    val all = mutableListOf<String>()

    init {
        UnityPlayer.setMessageHandler { _, method, message -> synchronized(all) { all += "$method $message" } }
    }
}

/** The next SDK screen the application starts. */
fun startedIntent(): Intent {
    var intent: Intent? = null
    SdkTestHost.await { intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
    return intent!!
}

/** The next SDK screen the application starts, started. */
fun startedActivity(): MainActivity = SdkTestHost.bringUp(startedIntent()) as MainActivity

/** The fragment of the next SDK screen the application starts (the name MainViewModel reads). */
fun startedScreen(): String? = startedIntent().getStringExtra(rhla.htr(1064))

/** Every fragment in [fm], with the fragments nested in each. */
fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

/** The resumed screen of type [T] in [screen], nested or not. */
inline fun <reified T : Fragment> shown(screen: MainActivity): T {
    var shown: T? = null
    SdkTestHost.await { shown = all(screen.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }; shown != null }
    return shown!!
}

/** The texts [view] shows, its own or its children's (an empty field shows its hint). */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Direct login with [channel]: the SDK's login screen, on which [act] plays the user; the caller's one reply. */
fun directLogin(channel: Int, act: (MainActivity) -> Unit = {}): String {
    val replies = UnityReplies()
    PassSDKLoginWrapper().directLogin(channel, "id-$channel")
    act(startedActivity())
    SdkTestHost.await { replies.all.isNotEmpty() }
    return replies.all.single()
}
