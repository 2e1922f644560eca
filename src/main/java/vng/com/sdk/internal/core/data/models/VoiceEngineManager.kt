/*
 * Wraps the shared GCloudVoiceEngine instance for the SDK. initEngine configures it from game
 * settings and the stored user. joinRoom and applyMessageKey set the engine mode (0 for room chat,
 * 1 for messages), then start a daemon timer that posts to a main-thread Handler, which calls
 * Poll. The other methods pass straight through and return the engine's int result code. Callbacks
 * reach the SDK through the adapter set by setChatNotify or setMessageNotify.
 */
package vng.com.sdk.internal.core.data.models

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.UserStore
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.runCoroutine
import vng.com.sdk.internal.core.helper.extensions.hasContent
import app.guard.NativeCrypto

@Singleton
class VoiceEngineManager @Inject constructor(
    private val gameInfo: GameInfo,
    private val userConfig: EncryptedDataStoreSerializer<UserStore>
) {
    companion object {
        init {
            System.loadLibrary(NativeCrypto.htr(4476))
        }
    }

    object Constants {
        const val ROLE_HOST = 0
        const val ROLE_GUEST = 0
        const val ROLE_SPEAKER = 0
        const val ROLE_LISTENER = 0

        // The values are set natively when the class is loaded
        init {
            NativeCrypto.pqvdq(Constants::class.java, 34568, 34571)
        }
    }

    /**
     * Every method and the polling handler share this single engine instance.
     */
    private val voiceEngine: GCloudVoiceEngine = GCloudVoiceEngine.getInstance()

    // Polls the voice engine on the main thread whenever a timer posts a message
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The message's what value is not checked, so posts from both timers lead to the same
            // Poll on the main thread.
            voiceEngine.Poll()
            super.handleMessage(msg)
        }
    }
    /**
     * Sets the room polling interval for joinRoom. It must be set positive through setPeriodMs
     * first, because Timer.schedule throws IllegalArgumentException for a period of 0 or less.
     */
    private var periodMs: Long = 0L

    /**
     * The room timer and the message timer are held apart, so each mode's poller is replaced only
     * by its own method.
     */
    private var roomTimer: Timer? = null
    private var messageTimer: Timer? = null

    fun openSpeaker(): Int = voiceEngine.OpenSpeaker()

    fun stopPlayFile(): Int = voiceEngine.StopPlayFile()

    fun stopRecording(): Int = voiceEngine.StopRecording()

    /**
     * Runs inside runCoroutine with the decrypted user store as `it`. The app id, key and last
     * user id must all be non-null and have content. If any one fails that test, res is null and
     * an SdkException of category VOICE_INIT is thrown.
     */
    fun initEngine(activity: Activity) {
        userConfig.runCoroutine(
            CoroutineRequest(block = {
                val res: Int? = run {
                    val appId = gameInfo.voice?.appID
                    val appKey = gameInfo.voice?.key
                    val userId = it.lastUserInfo?.userId

                    if (appId != null && appKey != null && userId != null && appId.hasContent() && appKey.hasContent() && userId.hasContent()) {
                        // The steps run in this order: bind the activity, set app info, then Init.
                        // The int result of Init becomes res, so any returned code, even an error
                        // code, is non-null and does not throw.
                        voiceEngine.init(activity, activity)
                        voiceEngine.SetAppInfo(appId, appKey, userId)
                        voiceEngine.Init()
                    } else {
                        null
                    }
                }
                res ?: throw SdkException.factory.create(ErrorCategory.VOICE_INIT, NativeCrypto.htr(13698))
            })
        )
    }

    fun setPeriodMs(time: Long) {
        periodMs = time
    }

    /**
     * Switches to mode 0 and joins, then starts polling whatever the join result is. For example,
     * after setPeriodMs(100), the first Poll comes after 100 ms and then every 100 ms.
     */
    fun joinRoom(idRoom: String, timeOut: Int): Int {
        voiceEngine.SetMode(0)
        val res = voiceEngine.JoinTeamRoom(
            idRoom,
            timeOut
        )
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        // Cancelling the earlier timer keeps repeated joins from stacking several pollers.
        roomTimer?.cancel()
        // A daemon timer thread does not keep the process alive.
        val timer = Timer(true)
        timer.schedule(task, periodMs, periodMs)
        roomTimer = timer
        return res
    }

    fun quitRoom(room: String, timeOut: Int): Int {
        return voiceEngine.QuitRoom(room, timeOut)
    }

    fun uploadRecordedFile(path: String, timeOut: Int): Int {
        return voiceEngine.UploadRecordedFile(path, timeOut)
    }

    fun setChatNotify(listener: VoiceChatNotify) {
        voiceEngine.SetNotify(VoiceChatNotifyAdapter(listener))
    }

    fun openMic(): Int = voiceEngine.OpenMic()

    /**
     * Switches to mode 1 for messages and polls at a fixed 500 ms, whatever periodMs holds.
     */
    fun applyMessageKey(timeOut: Int): Int {
        voiceEngine.SetMode(1)
        val res = voiceEngine.ApplyMessageKey(timeOut)
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        messageTimer?.cancel()
        val timer = Timer(true)
        timer.schedule(task, 500L, 500L)
        messageTimer = timer
        return res
    }

    fun startRecording(filePath: String): Int {
        // Any ongoing recording is stopped first. Its result is discarded, and only the
        // StartRecording code is returned.
        voiceEngine.StopRecording()
        return voiceEngine.StartRecording(filePath)
    }

    fun closeSpeaker(): Int = voiceEngine.CloseSpeaker()

    fun setMessageNotify(listener: VoiceMessageNotify) {
        voiceEngine.SetNotify(VoiceMessageNotifyAdapter(listener))
    }

    fun downloadRecordedFile(filePath: String, downloadPath: String, timeOut: Int): Int {
        return voiceEngine.DownloadRecordedFile(filePath, downloadPath, timeOut)
    }

    fun playRecordedFile(path: String): Int = voiceEngine.PlayRecordedFile(path)

    fun closeMic(): Int = voiceEngine.CloseMic()
}
