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
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.updateValue

@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `a signed-in player joins a voice room and opens the mic`() {
        val core = SdkTestHost.start()
        // the start (its migration writes the login store) ends before the player signs in
        var started = false
        PASS.init(core.appContext, arrayListOf(), object : InitListener {
            override fun onComplete() { started = true }
            override fun onFail(code: Int, message: String) {}
        })
        SdkTestHost.await { started }
        val player = UserInfo().apply { userId = "player"; loginType = LoginType.GUEST }
        runBlocking { core.userRepository.updateValue { it.setLoginUserInfo(LoginType.GUEST, player) } }
        var joined: String? = null
        PASS.setVoiceChatNotify(object : VoiceChatNotify {
            override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) { joined = "$code $roomName" }
            override fun OnStatusUpdate(status: Int, roomName: String, memberID: Int) {}
            override fun OnMemberVoice(members: IntArray, count: Int) {}
            override fun OnQuitRoom(code: Int, roomName: String) {}
        })
        PASS.setValidatePollTimer(20)
        PASS.initVoice(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())

        // the engine is set up on a coroutine: the room is joined once it is ready
        SdkTestHost.await { PASS.joinRoomID("room", 1000) == 0 }
        SdkTestHost.await { joined != null }
        assertEquals("1 room", joined)
        assertEquals(0, PASS.openMic())
    }
}
