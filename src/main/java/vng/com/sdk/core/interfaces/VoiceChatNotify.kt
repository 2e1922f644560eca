package vng.com.sdk.core.interfaces

/** Receives the room events of the voice engine (see VoiceChatNotifyAdapter). */
interface VoiceChatNotify {
    fun OnJoinRoom(code: Int, roomName: String, memberID: Int)

    fun OnStatusUpdate(status: Int, roomName: String, memberID: Int)

    fun OnMemberVoice(members: IntArray, count: Int)

    fun OnQuitRoom(code: Int, roomName: String)
}
