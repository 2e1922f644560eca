/*
 * Stand-in for the GCloud voice engine's callback interface (the engine is not served here): the
 * callbacks VoiceChatNotifyAdapter and VoiceMessageNotifyAdapter override.
 */
package com.gcloudsdk.gcloud.voice;

/**
 * Declares the callbacks that the engine's Poll delivers. The engine in this document only calls
 * OnJoinRoom, OnQuitRoom, OnApplyMessageKey, OnUploadFile, OnDownloadFile and OnPlayRecordedFile.
 */
public interface IGCloudVoiceNotify {
    void OnJoinRoom(int code, String roomName, int memberID);

    void OnStatusUpdate(int status, String roomName, int memberID);

    void OnRoleChanged(int code, String roomName, int memberID, int role);

    void OnMemberVoice(int[] memberVoice, int voiceCnt);

    void OnMemberVoice(String id, int voiceLvel, int type);

    void OnQuitRoom(int code, String roomName);

    void OnApplyMessageKey(int code);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String fileID, String filePath);

    void OnPlayRecordedFile(int code, String filePath);

    void OnTextToSpeech(int code, String serialText, int sequence, String filePath);

    void OnEnableRecvMagicVoice(int code, boolean enable);

    void OnMagicVoiceMsg(int code, String setMagicVoiceId);

    void OnEnableMagicVoice(int code, String memberId, boolean enable);

    void OnRecording(char[] pAudioData, int nDataLength);

    void OnSpeechToText(int code, String fileID, String result);

    void OnStreamSpeechToText(int code, int reqID, String result, String endFlag);

    void OnRealTimeTranslateText(String roomName, int memberId, String result, int sequence, String endFlag);

    void OnTextTranslate(int code, int reqID, String serialText, int srcType, String destText);

    void OnSpeechTranslate(int code, String fileID, String srcText, String destText, int serialDestText);

    void OnEnableTranslate(int code, String roomName, int enable);

    void OnEvent(int code, String msg);

    void OnTextToStreamSpeech(int code, String text, int sequence);

    void OnRSTS(int isFinish, int i, int state, String filePath, String url, String text, int confidence);

    void OnSTTReport(int code, String reqId, String errorInfo, String reportInfo);

    void OnReportPlayer(int code, String result);
}
