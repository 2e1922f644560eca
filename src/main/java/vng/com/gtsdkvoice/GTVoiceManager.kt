/*
 * Legacy voice-chat facade that delegates every operation to PASS and holds no state of its own
 * beyond the constructor arguments. The listener setters wrap the caller's old-style
 * GTVoiceChatNotify or GTVoiceMessageNotify in the SDK's VoiceChatNotify or VoiceMessageNotify and
 * register that adapter with PASS, so SDK events reach the caller with the same arguments. The
 * remaining methods are one-line pass-throughs whose Int results are PASS's return codes, handed
 * back as they are.
 */
package vng.com.gtsdkvoice

import android.app.Activity
import android.content.Context
import vng.com.gtsdkvoice.listener.GTVoiceChatNotify
import vng.com.gtsdkvoice.listener.GTVoiceMessageNotify
import vng.com.sdk.PASS
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify

@Deprecated(message = "GTVoiceManager will be remove", replaceWith = ReplaceWith("PASS", "vng.com.sdk"))
class GTVoiceManager(private val context: Context, private val activity: Activity) {

    fun initGVoice() = PASS.initVoice(activity)
    /**
     * Each room event is relayed with unchanged arguments. The capitalised callback names must
     * match the SDK interface exactly, because each one is an override.
     */
    fun setVoiceChatNotify(listener: GTVoiceChatNotify) {
        PASS.setVoiceChatNotify(object : VoiceChatNotify {
            override fun OnJoinRoom(code: Int, roomName: String, memberID: Int) {
                listener.OnJoinRoom(code, roomName, memberID)
            }

            override fun OnMemberVoice(members: IntArray, count: Int) {
                listener.OnMemberVoice(members, count)
            }

            override fun OnQuitRoom(code: Int, roomName: String) {
                listener.OnQuitRoom(code, roomName)
            }

            override fun OnStatusUpdate(status: Int, roomName: String, memberID: Int) {
                listener.OnStatusUpdate(status, roomName, memberID)
            }
        })
    }

    /**
     * Adapts the seven message callbacks overridden here: key apply, upload, download, recording,
     * playback, speech-to-text and streamed speech-to-text. Codes, file paths and text reach the
     * listener exactly as PASS reports them.
     */
    fun setVoiceMessageNotify(listener: GTVoiceMessageNotify) {
        PASS.setVoiceMessageNotify(object : VoiceMessageNotify {
            override fun OnApplyMessageKey(code: Int) {
                listener.OnApplyMessageKey(code)
            }

            override fun OnDownloadFile(code: Int, filePath: String, downloadPath: String) {
                listener.OnDownloadFile(code, filePath, downloadPath)
            }

            override fun OnPlayRecordedFile(code: Int, path: String) {
                listener.OnPlayRecordedFile(code, path)
            }

            override fun OnRecording(chars: CharArray, code: Int) {
                listener.OnRecording(chars, code)
            }

            override fun OnSpeechToText(code: Int, text: String, id: String) {
                listener.OnSpeechToText(code, text, id)
            }

            override fun OnStreamSpeechToText(code: Int, index: Int, text: String) {
                listener.OnStreamSpeechToText(code, index, text)
            }

            override fun OnUploadFile(code: Int, filePath: String, remotePath: String) {
                listener.OnUploadFile(code, filePath, remotePath)
            }
        })
    }

    fun joinRoomID(idRoom: String, timeOut: Int): Int = PASS.joinRoomID(idRoom, timeOut)
    fun QuitRoom(room: String, timeOut: Int): Int = PASS.quitRoom(room, timeOut)
    fun OpenSpeaker(): Int = PASS.openSpeaker()
    fun CloseSpeaker(): Int = PASS.closeSpeaker()
    fun OpenMic(): Int = PASS.openMic()
    fun CloseMic(): Int = PASS.closeMic()
    /**
     * applyMessageKey and setValidatePollTimer return whatever PASS returns, with the type
     * inferred, unlike the neighbouring methods that are declared as Int.
     */
    fun applyMessageKey(timeOut: Int) = PASS.applyMessageKey(timeOut)
    fun startRecording(filePath: String): Int = PASS.startRecording(filePath = filePath)
    fun stopRecording(): Int = PASS.stopRecording()
    fun setValidatePollTimer(time: Long) = PASS.setValidatePollTimer(time)
    fun stopPlayFile(): Int = PASS.stopPlayFile()
    fun uploadRecordedFile(path: String, timeOut: Int): Int = PASS.uploadRecordedFile(path, timeOut)
    fun downloadRecordedFile(filePath: String, downloadPath: String, timeOut: Int): Int = PASS.downloadRecordedFile(filePath, downloadPath, timeOut)
    fun playRecordedFile(path: String): Int = PASS.playRecordedFile(path)

}
