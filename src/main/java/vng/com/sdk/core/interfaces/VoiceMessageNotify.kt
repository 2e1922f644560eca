package vng.com.sdk.core.interfaces

/** Receives the voice message events of the voice engine (see VoiceMessageNotifyAdapter). */
interface VoiceMessageNotify {
    fun OnApplyMessageKey(code: Int)

    fun OnUploadFile(code: Int, filePath: String, remotePath: String)

    fun OnDownloadFile(code: Int, filePath: String, downloadPath: String)

    fun OnPlayRecordedFile(code: Int, path: String)

    fun OnRecording(chars: CharArray, code: Int)

    fun OnSpeechToText(code: Int, text: String, id: String)

    fun OnStreamSpeechToText(code: Int, index: Int, text: String)
}
