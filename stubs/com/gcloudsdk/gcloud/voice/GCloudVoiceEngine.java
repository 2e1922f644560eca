/*
 * Stand-in for the GCloud voice engine (not served here). It keeps the engine's state on this
 * machine: the joined rooms, the mic and speaker switches and the recording. Files are "uploaded"
 * into and "downloaded" from a directory of this machine (system property gcloud.voice.store, the
 * temp directory when unset), and playing a file only checks that it exists. As in the real
 * engine, results reach the notify only when Poll() is called. Every call returns 0 (success) or
 * a non-zero error code.
 */
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Engine calls that report a result don't call the notify directly: under the instance lock they
 * append a callback to pending. Poll copies and clears that queue under the lock, then runs the
 * callbacks outside it, so a callback can call back into the engine. If no notify is set when Poll
 * runs, the queued results are dropped. The expected order is SetAppInfo with three non-null
 * values, then Init. Until then, joining or quitting rooms, message keys, starting a recording and
 * the file calls return GCLOUD_VOICE_NEED_INIT. The mic and speaker switches need at least one
 * joined room, and quitting the last room turns both off.
 */
public final class GCloudVoiceEngine {
    public static final int GCLOUD_VOICE_SUCC = 0;
    public static final int GCLOUD_VOICE_PARAM_INVALID = 0x1002;
    public static final int GCLOUD_VOICE_NEED_INIT = 0x1009;
    public static final int GCLOUD_VOICE_MODE_STATE_ERR = 0x2001;
    public static final int GCLOUD_VOICE_FILE_ERR = 0x3001;

    /** Codes given to the notify callbacks. */
    public static final int GV_ON_JOINROOM_SUCC = 1;
    public static final int GV_ON_QUITROOM_SUCC = 6;
    public static final int GV_ON_MESSAGE_KEY_APPLIED_SUCC = 7;
    public static final int GV_ON_UPLOAD_RECORD_DONE = 11;
    public static final int GV_ON_UPLOAD_RECORD_ERROR = 12;
    public static final int GV_ON_DOWNLOAD_RECORD_DONE = 13;
    public static final int GV_ON_DOWNLOAD_RECORD_ERROR = 14;
    public static final int GV_ON_PLAYFILE_DONE = 21;

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private final Set<String> rooms = new LinkedHashSet<>();
    private final List<Consumer<IGCloudVoiceNotify>> pending = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private Context context;
    private String appId;
    private String appKey;
    private String openId;
    private boolean initialized;
    private int mode = -1;
    private boolean micOpen;
    private boolean speakerOpen;
    private String recordingPath;
    private String playingPath;

    private GCloudVoiceEngine() {
    }

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public synchronized int init(Context context, Activity activity) {
        this.context = context;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int SetAppInfo(String appID, String appKey, String openID) {
        this.appId = appID;
        this.appKey = appKey;
        this.openId = openID;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int Init() {
        if (appId == null || appKey == null || openId == null) {
            return GCLOUD_VOICE_NEED_INIT;
        }
        initialized = true;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int SetMode(int mode) {
        this.mode = mode;
        return GCLOUD_VOICE_SUCC;
    }

    /** Delivers the results of the calls made since the last poll to the notify. */
    public int Poll() {
        List<Consumer<IGCloudVoiceNotify>> events;
        IGCloudVoiceNotify target;
        synchronized (this) {
            events = new ArrayList<>(pending);
            pending.clear();
            target = notify;
        }
        if (target != null) {
            for (Consumer<IGCloudVoiceNotify> event : events) {
                event.accept(target);
            }
        }
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int JoinTeamRoom(String roomName, int msTimeout) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        if (roomName == null || roomName.isEmpty()) return GCLOUD_VOICE_PARAM_INVALID;
        rooms.add(roomName);
        final int memberId = rooms.size();
        pending.add(n -> n.OnJoinRoom(GV_ON_JOINROOM_SUCC, roomName, memberId));
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int QuitRoom(String roomName, int msTimeout) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        if (!rooms.remove(roomName)) return GCLOUD_VOICE_PARAM_INVALID;
        if (rooms.isEmpty()) {
            micOpen = false;
            speakerOpen = false;
        }
        pending.add(n -> n.OnQuitRoom(GV_ON_QUITROOM_SUCC, roomName));
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int OpenMic() {
        if (rooms.isEmpty()) return GCLOUD_VOICE_MODE_STATE_ERR;
        micOpen = true;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int CloseMic() {
        if (rooms.isEmpty()) return GCLOUD_VOICE_MODE_STATE_ERR;
        micOpen = false;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int OpenSpeaker() {
        if (rooms.isEmpty()) return GCLOUD_VOICE_MODE_STATE_ERR;
        speakerOpen = true;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int CloseSpeaker() {
        if (rooms.isEmpty()) return GCLOUD_VOICE_MODE_STATE_ERR;
        speakerOpen = false;
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int ApplyMessageKey(int msTimeout) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        pending.add(n -> n.OnApplyMessageKey(GV_ON_MESSAGE_KEY_APPLIED_SUCC));
        return GCLOUD_VOICE_SUCC;
    }

    /** Starts a recording into filePath; the file exists from now on. */
    public synchronized int StartRecording(String filePath) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        if (filePath == null || filePath.isEmpty()) return GCLOUD_VOICE_PARAM_INVALID;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(new byte[0]);
        } catch (IOException e) {
            return GCLOUD_VOICE_FILE_ERR;
        }
        recordingPath = filePath;
        return GCLOUD_VOICE_SUCC;
    }

    /** Ends the recording: the file gets a few bytes of "audio". */
    public synchronized int StopRecording() {
        if (recordingPath == null) return GCLOUD_VOICE_MODE_STATE_ERR;
        try (FileOutputStream out = new FileOutputStream(recordingPath, true)) {
            out.write(new byte[]{0, 1, 2, 3});
        } catch (IOException e) {
            return GCLOUD_VOICE_FILE_ERR;
        } finally {
            recordingPath = null;
        }
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int UploadRecordedFile(String filePath, int msTimeout) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        File source = new File(filePath);
        final String fileId = UUID.randomUUID().toString();
        int code;
        try {
            Files.copy(source.toPath(), new File(storeDir(), fileId).toPath());
            code = GV_ON_UPLOAD_RECORD_DONE;
        } catch (IOException e) {
            code = GV_ON_UPLOAD_RECORD_ERROR;
        }
        final int result = code;
        pending.add(n -> n.OnUploadFile(result, filePath, result == GV_ON_UPLOAD_RECORD_DONE ? fileId : ""));
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int DownloadRecordedFile(String fileID, String downloadFilePath, int msTimeout) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        int code;
        try {
            Files.copy(new File(storeDir(), fileID).toPath(), new File(downloadFilePath).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            code = GV_ON_DOWNLOAD_RECORD_DONE;
        } catch (IOException e) {
            code = GV_ON_DOWNLOAD_RECORD_ERROR;
        }
        final int result = code;
        pending.add(n -> n.OnDownloadFile(result, fileID, downloadFilePath));
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int PlayRecordedFile(String downloadFilePath) {
        if (!initialized) return GCLOUD_VOICE_NEED_INIT;
        if (downloadFilePath == null || !new File(downloadFilePath).isFile()) return GCLOUD_VOICE_FILE_ERR;
        playingPath = downloadFilePath;
        pending.add(n -> {
            synchronized (GCloudVoiceEngine.this) {
                playingPath = null;
            }
            n.OnPlayRecordedFile(GV_ON_PLAYFILE_DONE, downloadFilePath);
        });
        return GCLOUD_VOICE_SUCC;
    }

    public synchronized int StopPlayFile() {
        if (playingPath == null) return GCLOUD_VOICE_MODE_STATE_ERR;
        playingPath = null;
        return GCLOUD_VOICE_SUCC;
    }

    /** The rooms joined and not quit. */
    public synchronized Set<String> getRooms() {
        return new LinkedHashSet<>(rooms);
    }

    public synchronized boolean isMicOpen() {
        return micOpen;
    }

    public synchronized boolean isSpeakerOpen() {
        return speakerOpen;
    }

    public synchronized int getMode() {
        return mode;
    }

    private static File storeDir() {
        File dir = new File(System.getProperty("gcloud.voice.store", System.getProperty("java.io.tmpdir")), "gcloud-voice");
        dir.mkdirs();
        return dir;
    }
}
