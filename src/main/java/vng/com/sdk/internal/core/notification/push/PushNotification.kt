/*
 * Builds and posts one Android notification from a fixed title and message. Callers set options
 * through chained setters and then call show, which picks a tap target, looks up icon and sound
 * resources by name and reads stored SDK settings. In that read's success callback it increments
 * the stored channel counter, writes it back, creates a channel named by the counter and posts.
 * Resource type names, the metadata key and log strings come from companion fields that are
 * assigned when the class loads.
 */
package vng.com.sdk.internal.core.notification.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import javax.inject.Inject

import app.guard.NativeCrypto

import vng.com.sdk.R
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.ActivityLifecycleTracker
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.extensions.getMetaData

/**
 * Holds one notification's options. Icon and sound names start empty, which makes show use its
 * defaults, and the id starts at 100.
 */
class PushNotification(
    private val title: String,
    private val message: String, // body text
) {
    @Inject
    lateinit var helper: ActivityLifecycleTracker
    private var smallIconName = ""
    private var largeIconName = ""
    private var soundName = ""
    /**
     * Passed to manager.notify, so posting again with the same id replaces the notification
     * already shown under it.
     */
    private var notificationId = 100
    private var largeIconUri: Uri? = null
    private var contentIntent: Intent? = null
    private var bigText = false
    /**
     * Each setter stores its value and returns this so the calls can be chained ahead of show.
     */
    fun setSmallIconName(smallIcon: String): PushNotification {
        smallIconName = smallIcon
        return this
    }

    fun setSoundName(sound: String): PushNotification {
        soundName = sound
        return this
    }

    fun setLargeIconName(largeIcon: String): PushNotification {
        largeIconName = largeIcon
        return this
    }

    fun setLargeIconUri(uriLargeIcon: Uri?): PushNotification {
        largeIconUri = uriLargeIcon
        return this
    }

    /**
     * When this is non-null it becomes the tap target instead of the intent show builds, and the
     * flags show sets do not apply to it.
     */
    fun setContentIntent(notificationIntent: Intent?): PushNotification {
        contentIntent = notificationIntent
        return this
    }

    fun setBigText(isBigText: Boolean): PushNotification {
        bigText = isBigText
        return this
    }

    fun setNotificationId(notificationId: Int): PushNotification {
        this.notificationId = notificationId
        return this
    }

    fun show(context: Context) {
        try {
            // An empty message, or the literal text null in any case, leaves nothing to display,
            // so nothing is posted.
            if (TextUtils.isEmpty(message) || message.equals("null", ignoreCase = true)) {
                return
            }
            var intent: Intent?
            val activity = SdkCore.instanceHolder.instance.activityTracker.getCurrentActivity()
            // Tapping reopens the activity currently tracked as in front; otherwise the app's
            // launch intent is used, and show stops if the package has none.
            if (activity != null) {
                intent = Intent(context, activity.javaClass)
            } else {
                intent =
                    context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (intent == null) {
                    return
                }
            }

            // get PendingIntent
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The request code is the notification id, with FLAG_UPDATE_CURRENT. Posting again with
            // the same id and a matching intent replaces the extras behind the earlier tap.
            // FLAG_IMMUTABLE is needed on Android 12 and later.
            val contentPendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                contentIntent ?: intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // get large icon
            var largeIcon: Bitmap? = null
            // getIdentifier returns 0 for an unknown name, so a missing drawable only leaves the
            // notification without a large icon.
            if (!TextUtils.isEmpty(largeIconName)) {
                val largeIconID = context.resources.getIdentifier(
                    largeIconName,
                    DRAWABLE_RESOURCE_TYPE,
                    context.packageName
                )
                if (largeIconID != 0) {
                    largeIcon = BitmapFactory.decodeResource(context.resources, largeIconID)
                }
            }

            // get small icon
            var smallIcon = R.drawable.sdk_ic_vng
            if (!TextUtils.isEmpty(smallIconName)) {
                smallIcon = context.resources.getIdentifier(
                    smallIconName,
                    DRAWABLE_RESOURCE_TYPE,
                    context.packageName
                )
                if (smallIcon == 0) {
                    smallIcon =
                        R.drawable.sdk_ic_vng
                }
            }
            // Both an empty name and an unknown name end at the built-in icon, so manifest
            // metadata under the icon key can still supply one. For example, with an empty name
            // and metadata present, the metadata icon is used.
            if (smallIcon == R.drawable.sdk_ic_vng) {
                smallIcon = getMetaData(context, META_DATA_ICON_KEY) ?: R.drawable.sdk_ic_vng
            }

            // get sound
            var sound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // A named raw resource replaces the system default sound through a URI built from the
            // package name and the numeric resource id. An unknown name keeps the default.
            if (!TextUtils.isEmpty(soundName)) {
                val soundResourceID = context.resources.getIdentifier(
                    soundName,
                    RAW_RESOURCE_TYPE,
                    context.packageName
                )
                if (soundResourceID != 0) {
                    sound = Uri.parse(
                        ANDROID_RESOURCE_PREFIX + context.packageName + '/' + soundResourceID
                    )
                }
            }
            // If the service is not a NotificationManager, show returns quietly without posting.
            val manager =
                context.getSystemService(NOTIFICATION_SERVICE!!) as? NotificationManager ?: return
            // The stored counter plus one is appended to this base in the callback. A stored value
            // of 4, for example, gives the base followed by 5.
            var channelId: String = context.getString(R.string.default_notification_channel_id)
            // Everything that posts runs inside this success callback, so show can return before
            // the notification appears, and nothing is posted unless onSuccess runs.
            CoroutineExtensions.execute<SdkSettings>(SdkCore.instanceHolder.instance.infoRepository,
            CoroutineRequest(onSuccess = {
                val newChannelNotificationId: Int =
                    it.channelNotificationId + 1
                CoroutineExtensions.execute(
                    SdkCore.instanceHolder.instance.infoRepository,
                    apply = { entity ->
                        entity.apply { setChannelNotificationId(newChannelNotificationId) }
                    }
                )
                channelId += newChannelNotificationId
                val mChannel =
                    NotificationChannel(
                        channelId,
                        title,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                mChannel.description = message
                mChannel.enableLights(true)
                mChannel.lightColor = Color.RED
                if (sound != null) {
                    // Android keeps a channel's sound once the channel exists, so a fresh channel
                    // id lets the chosen sound take effect.
                    val audioAttributes = AudioAttributes.Builder().build()
                    mChannel.setSound(sound, audioAttributes)
                }
                manager.createNotificationChannel(
                    mChannel
                )
                val builder: NotificationCompat.Builder =
                    NotificationCompat.Builder(
                        context,
                        channelId
                    )
                        .setSmallIcon(smallIcon)
                        .setWhen(System.currentTimeMillis())
                        .setContentText(message)
                        .setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorNotification
                            )
                        )
                        .setContentTitle(title)
                        .setContentIntent(contentPendingIntent)
                        .setAutoCancel(true)
                if (largeIcon != null) {
                    // Only set when the named drawable resolved and decoded.
                    builder.setLargeIcon(largeIcon)
                }
                if (sound != null) {
                    // On Android 8 and later the channel's sound governs playback, so this mainly
                    // affects older devices.
                    builder.setSound(sound)
                }
                val notification = builder.build()
                manager.notify(notificationId, notification)
            }))
        } catch (e: Exception) {
            // An exception in the steps before the callback is logged as a warning, and no
            // notification is posted.
            Log.w(LOG_TAG, ERROR_MESSAGE_PREFIX + e.message)
        }
    }

    companion object {
        // Values are filled in by NativeCrypto when the class is loaded.
        @JvmField
        val RAW_RESOURCE_TYPE: String? = null
        @JvmField
        val META_DATA_ICON_KEY: String? = null
        @JvmField
        val LOG_TAG: String? = null
        @JvmField
        val DRAWABLE_RESOURCE_TYPE: String? = null
        @JvmField
        val ANDROID_RESOURCE_PREFIX: String? = null
        @JvmField
        val NOTIFICATION_SERVICE: String? = null
        @JvmField
        val ERROR_MESSAGE_PREFIX: String? = null

        /**
         * This runs once when the class initialises, before show can first run, so the companion
         * fields are assigned by the time show reads them.
         */
        init {
            NativeCrypto.initStrings(PushNotification::class.java, 37210, 37221)
        }
    }
}
