package vng.com.sdk

import android.content.Intent
import app.guard.rhla
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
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
fun startedActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup().get()

/** The fragment of the next SDK screen the application starts (the name MainViewModel reads). */
fun startedScreen(): String? = startedIntent().getStringExtra(rhla.htr(1064))
