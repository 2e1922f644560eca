/*
 * Bridges the voice engine's callback interface to the SDK's VoiceMessageNotify listener for voice
 * messages, and VoiceEngineManager.setMessageNotify installs it. Six events are forwarded with
 * their arguments unchanged: message-key result, upload, download, playback finished, raw
 * recording data and file-based speech-to-text. Room chat events and all other callbacks have
 * empty bodies, so they are dropped while this adapter is installed.
 */
package vng.com.sdk.internal.core.data.models

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify

class VoiceMessageNotifyAdapter(private val notify: VoiceMessageNotify) : IGCloudVoiceNotify {
    /**
     * Room events belong to VoiceChatNotifyAdapter and are ignored here.
     */
    override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) {}

    override fun OnStatusUpdate(status: Int, roomName: String, memberID: Int) {}

    override fun OnRoleChanged(code: Int, roomName: String, memberID: Int, role: Int) {}

    override fun OnMemberVoice(memberVoice: IntArray, voiceCnt: Int) {}

    override fun OnMemberVoice(id: String, voiceLvel: Int, type: Int) {}

    override fun OnQuitRoom(code: Int, roomName: String) {}

    /**
     * Passes on the result of applyMessageKey, as the engine's int code, unchanged.
     */
    override fun OnApplyMessageKey(code: Int) {
        notify.OnApplyMessageKey(code)
    }

    /**
     * The argument order is filePath then fileID, as given by the engine.
     */
    override fun OnUploadFile(code: Int, filePath: String, fileID: String) {
        notify.OnUploadFile(code, filePath, fileID)
    }

    /**
     * Download reverses upload's order to fileID then filePath, and the listener receives that
     * same order.
     */
    override fun OnDownloadFile(code: Int, fileID: String, filePath: String) {
        notify.OnDownloadFile(code, fileID, filePath)
    }

    override fun OnPlayRecordedFile(code: Int, filePath: String) {
        notify.OnPlayRecordedFile(code, filePath)
    }

    override fun OnTextToSpeech(code: Int, serialText: String?, sequence: Int, filePath: String?) { }

    override fun OnEnableRecvMagicVoice(code: Int, enable: Boolean) {}

    override fun OnMagicVoiceMsg(code: Int, setMagicVoiceId: String?) {}

    override fun OnEnableMagicVoice(code: Int, memberId: String?, enable: Boolean) {}

    /**
     * The audio buffer is passed as received, and nDataLength, not the array size, gives how much
     * of it is valid.
     */
    override fun OnRecording(pAudioData: CharArray, nDataLength: Int) {
        notify.OnRecording(pAudioData, nDataLength)
    }

    /**
     * Only file-based speech-to-text is forwarded. The streaming variant is dropped.
     */
    override fun OnSpeechToText(code: Int, fileID: String, result: String) {
        notify.OnSpeechToText(code, fileID, result)
    }

    override fun OnStreamSpeechToText(code: Int, reqID: Int, result: String, endFlag: String) {}

    override fun OnRealTimeTranslateText(roomName: String?, memberId: Int, result: String?, sequence: Int, endFlag: String?) {}

    override fun OnTextTranslate(code: Int, reqID: Int, serialText: String?, srcType: Int, destText: String?) {}

    override fun OnSpeechTranslate(code: Int, fileID: String, srcText: String, destText: String, serialDestText: Int) {}

    override fun OnEnableTranslate(code: Int, roomName: String?, enable: Int) {}

    override fun OnEvent(code: Int, msg: String) {}

    override fun OnTextToStreamSpeech(code: Int, text: String?, sequence: Int) {}

    /**
     * Translation, text-to-speech, magic-voice and report callbacks are not part of this listener
     * and have no effect.
     */
    override fun OnRSTS(isFinish: Int, i: Int, state: Int, filePath: String?, url: String?, text: String?, confidence: Int) {}

    override fun OnSTTReport(code: Int, reqId: String?, errorInfo: String?, reportInfo: String?) {}

    override fun OnReportPlayer(code: Int, result: String?) {}
}
