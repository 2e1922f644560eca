package vng.com.sdk

import android.app.Activity
import android.content.pm.PackageManager
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.SdkServer

/**
 * The Unity host example: does the game's part and no more. The application starts as Android
 * starts it (SdkTestHost: the startup provider, the server and billing service stand-ins) and
 * brings up each activity started (the game has a Facebook app), a Unity activity comes up,
 * then each line of the calls file (`-Dunity.calls`, default examples/unity-calls.txt),
 * `Class.method arg…`, is called on a new wrapper of com.quadeno.passsdk_unity_wrapper as Unity's
 * AndroidJavaObject calls it (the method of that name and argument count; arguments split at
 * spaces, the last one takes the rest of the line), and what each call returns and every message
 * the SDK sends to Unity are printed. Android's part goes on meanwhile: the looper's clock runs,
 * and the system's permission request is answered as when the player allows.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHost {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `runs the game's wrapper calls and prints the SDK's messages`() {
        SdkTestHost.start(facebookApp = true)
        // The GG sign-in's identity service: the stand-in on the address the protection stand-in
        // gives its domains.
        val identity = SdkServer(SdkTestHost.identityPort)
        var last = System.currentTimeMillis()
        UnityPlayer.setMessageHandler { gameObject, method, message ->
            println("$gameObject.$method $message")
            last = System.currentTimeMillis()
        }
        var top: Activity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        File(System.getProperty("unity.calls", "examples/unity-calls.txt")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEach { line ->
                println("> $line")
                val name = line.substringBefore(' ')
                val wrapper = Class.forName("com.quadeno.passsdk_unity_wrapper." + name.substringBeforeLast('.'))
                val rest = line.substringAfter(' ', "").trim()
                val words = rest.split(Regex("\\s+")).count { it.isNotEmpty() }
                val method = wrapper.methods.filter { it.name == name.substringAfterLast('.') && it.parameterCount <= words }
                    .maxBy { it.parameterCount }
                val args = rest.split(Regex("\\s+"), method.parameterCount).filter { it.isNotEmpty() }
                val result = method.invoke(wrapper.getDeclaredConstructor().newInstance(), *Array(method.parameterCount) {
                    when (method.parameterTypes[it]) {
                        Int::class.java -> args[it].toInt()
                        Long::class.java -> args[it].toLong()
                        Boolean::class.java -> args[it].toBoolean()
                        Double::class.java -> args[it].toDouble()
                        else -> args[it]
                    }
                })
                if (result != null && result != Unit) println("= $result")
                // The replies come from the main looper and the SDK's threads: wait until none has
                // come for a second.
                last = System.currentTimeMillis()
                while (System.currentTimeMillis() - last < 1000) {
                    ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
                    // Android's part: an activity the SDK starts comes up; the system's permission
                    // request is granted.
                    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
                        if (it.component != null) {
                            top = SdkTestHost.bringUp(it)
                        } else if (it.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                            answerPermissionRequest(top, PackageManager.PERMISSION_GRANTED)
                        }
                        last = System.currentTimeMillis()
                    }
                    Thread.sleep(10)
                }
            }
        identity.close()
    }
}
