/*
 * Runs the SDK's voice API through PASS on a started test host. voiceForPlayer finishes PASS.init,
 * writes a guest player into the user repository and binds the voice engine to a Robolectric
 * activity. Each test then sets its notify and retries its first engine call with
 * SdkTestHost.await until the engine, which is set up on a coroutine, accepts it. One test joins a
 * room and opens the mic. The other records, uploads, downloads and plays a message and checks the
 * order in which the callbacks arrive.
 */
package vng.com.sdk

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import vng.com.sdk.core.interfaces.InitListener
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import java.io.File
import kotlin.io.path.createTempDirectory
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.updateValue

@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The start ended, the player signed in and the voice engine bound to an activity. */
    private fun voiceForPlayer() {
        // The returned core supplies the appContext for init and the userRepository the player is
        // written to.
        val core = SdkTestHost.start()
        // the start (its migration writes the login store) ends before the player signs in
        var started = false
        // Only onComplete sets the flag, so a failed init leaves started false for the await
        // below.
        PASS.init(core.appContext, arrayListOf(), object : InitListener {
            override fun onComplete() { started = true }
            override fun onFail(code: Int, message: String) {}
        })
        SdkTestHost.await { started }
        val player = UserInfo().apply { userId = "player"; loginType = LoginType.GUEST }
        // The repository update is a suspend call, so runBlocking holds the test until the guest
        // is stored as the logged-in user and the voice engine sees a signed-in player.
        runBlocking { core.userRepository.updateValue { it.setLoginUserInfo(LoginType.GUEST, player) } }
        PASS.setValidatePollTimer(20)
        // initVoice needs an Activity, and an empty Activity that Robolectric has built and set up
        // is enough.
        PASS.initVoice(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
    }

    @Test
    fun `a signed-in player joins a voice room and opens the mic`() {
        voiceForPlayer()
        // OnJoinRoom sets this to "code roomName", so a single assertion checks both values.
        var joined: String? = null
        PASS.setVoiceChatNotify(object : VoiceChatNotify {
            override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) { joined = "$code $roomName" }
            override fun OnStatusUpdate(status: Int, roomName: String, memberID: Int) {}
            override fun OnMemberVoice(members: IntArray, count: Int) {}
            override fun OnQuitRoom(code: Int, roomName: String) {}
        })

        // the engine is set up on a coroutine: the room is joined once it is ready
        SdkTestHost.await { PASS.joinRoomID("room", 1000) == 0 }
        // The join is reported through the notify and not by joinRoomID's return value, so the
        // test waits for the callback.
        SdkTestHost.await { joined != null }
        assertEquals("1 room", joined)
        assertEquals(0, PASS.openMic())
    }

    @Test
    fun `a voice message is recorded, uploaded, downloaded and played, each reported to the notify`() {
        voiceForPlayer()
        // Callbacks are appended in arrival order. The final assertion demands exactly these four
        // entries, so any extra report of these kinds fails the test.
        val events = mutableListOf<String>()
        var fileId = ""
        PASS.setVoiceMessageNotify(object : VoiceMessageNotify {
            override fun OnApplyMessageKey(code: Int) { events += "key $code" }
            // The remote path is known only from this callback, and the download below needs it as
            // the file id.
            override fun OnUploadFile(code: Int, filePath: String, remotePath: String) { events += "upload $code"; fileId = remotePath }
            override fun OnDownloadFile(code: Int, filePath: String, downloadPath: String) { events += "download $code" }
            override fun OnPlayRecordedFile(code: Int, path: String) { events += "play $code" }
            override fun OnRecording(chars: CharArray, code: Int) {}
            override fun OnSpeechToText(code: Int, text: String, id: String) {}
            override fun OnStreamSpeechToText(code: Int, index: Int, text: String) {}
        })
        // Both the recording and the download go into one fresh temporary directory, so runs do
        // not share files.
        val dir = createTempDirectory().toFile()
        val recorded = File(dir, "said").path
        val heard = File(dir, "heard").path
        // the engine is set up on a coroutine: the recording starts once it is ready
        SdkTestHost.await { PASS.startRecording(recorded) == 0 }
        PASS.stopRecording()
        // the message key starts the engine's polling, which hands each result to the notify
        PASS.applyMessageKey(1000)
        PASS.uploadRecordedFile(recorded, 1000)
        // The download can only start once the upload callback has set fileId.
        SdkTestHost.await { fileId.isNotEmpty() }
        PASS.downloadRecordedFile(fileId, heard, 1000)
        // Only the exact code asserted below ends this wait.
        SdkTestHost.await { "download 13" in events }
        PASS.playRecordedFile(heard)
        SdkTestHost.await { "play 21" in events }
        // Each step's code, in the order the steps were called.
        assertEquals(listOf("key 7", "upload 11", "download 13", "play 21"), events)
    }
}
