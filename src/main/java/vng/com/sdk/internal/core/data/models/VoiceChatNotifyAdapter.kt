/*
 * Bridges the voice engine's callback interface to the SDK's VoiceChatNotify listener for
 * real-time room chat, and VoiceEngineManager.setChatNotify installs it on the engine. Only four
 * room events are passed on, each with its arguments unchanged: join, status update, the array
 * form of member voice, and quit. Every other callback has an empty body, which satisfies the
 * interface and silently drops that event.
 */
package vng.com.sdk.internal.core.data.models

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify
import vng.com.sdk.core.interfaces.VoiceChatNotify

/**
 * Holds the listener for its whole lifetime. A new listener needs a new adapter passed to
 * setChatNotify.
 */
class VoiceChatNotifyAdapter(private val notify: VoiceChatNotify) : IGCloudVoiceNotify {
    override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) {
        notify.OnJoinRoom(code, roomName, memberID)
    }

    override fun OnStatusUpdate(status: Int, roomName: String, memberID: Int) {
        notify.OnStatusUpdate(status, roomName, memberID)
    }

    /**
     * Role changes are not forwarded, so the chat listener never learns of them.
     */
    override fun OnRoleChanged(code: Int, roomName: String, memberID: Int, role: Int) {}

    /**
     * Only this array overload of OnMemberVoice reaches the listener. The array and count are
     * passed as received, so voiceCnt, not the array size, says how many entries are valid.
     */
    override fun OnMemberVoice(memberVoice: IntArray, voiceCnt: Int) {
        notify.OnMemberVoice(memberVoice, voiceCnt)
    }

    /**
     * The string-id overload of member voice is ignored here. A listener relying on it would get
     * nothing.
     */
    override fun OnMemberVoice(id: String, voiceLvel: Int, type: Int) {}

    override fun OnQuitRoom(code: Int, roomName: String) {
        notify.OnQuitRoom(code, roomName)
    }

    /**
     * The message-mode events, namely key, upload, download and playback, are handled by
     * VoiceMessageNotifyAdapter and are dropped while this adapter is installed.
     */
    override fun OnApplyMessageKey(code: Int) {}

    override fun OnUploadFile(code: Int, filePath: String, fileID: String) {}

    override fun OnDownloadFile(code: Int, fileID: String, filePath: String) {}

    override fun OnPlayRecordedFile(code: Int, filePath: String) {}

    override fun OnTextToSpeech(code: Int, serialText: String?, sequence: Int, filePath: String?) { }

    override fun OnEnableRecvMagicVoice(code: Int, enable: Boolean) {}

    override fun OnMagicVoiceMsg(code: Int, setMagicVoiceId: String?) {}

    override fun OnEnableMagicVoice(code: Int, memberId: String?, enable: Boolean) {}

    /**
     * Raw recording data is dropped in chat mode.
     */
    override fun OnRecording(pAudioData: CharArray, nDataLength: Int) {}

    override fun OnSpeechToText(code: Int, fileID: String, result: String) {}

    override fun OnStreamSpeechToText(code: Int, reqID: Int, result: String, endFlag: String) {}

    override fun OnRealTimeTranslateText(roomName: String?, memberId: Int, result: String?, sequence: Int, endFlag: String?) {}

    override fun OnTextTranslate(code: Int, reqID: Int, serialText: String?, srcType: Int, destText: String?) {}

    override fun OnSpeechTranslate(code: Int, fileID: String, srcText: String, destText: String, serialDestText: Int) {}

    override fun OnEnableTranslate(code: Int, roomName: String?, enable: Int) {}

    override fun OnEvent(code: Int, msg: String) {}

    override fun OnTextToStreamSpeech(code: Int, text: String?, sequence: Int) {}

    override fun OnRSTS(isFinish: Int, i: Int, state: Int, filePath: String?, url: String?, text: String?, confidence: Int) {}

    override fun OnSTTReport(code: Int, reqId: String?, errorInfo: String?, reportInfo: String?) {}

    override fun OnReportPlayer(code: Int, result: String?) {}
}
