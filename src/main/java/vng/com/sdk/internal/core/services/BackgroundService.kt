package vng.com.sdk.internal.core.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Process

import androidx.core.app.NotificationCompat

import kotlin.system.exitProcess

import vng.com.sdk.R
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.helper.extensions.string

import app.guard.rhla

/**
 * A short-lived foreground service that stops itself 5 seconds after it is started.
 * When [shouldKillProcess] is `true`, the service terminates the entire app process
 * once it stops itself.
 */
internal class BackgroundService: Service() {

    // tag for logging purposes
    private val tag = rhla.htr(8404)
    // used to determine whether the app process should be forcefully closed
    private var shouldKillProcess: Boolean = false

    companion object {
        init {
            // Runs once, when the companion object is first loaded, before any service instance is
            // created.
            rhla.pqvdq(BackgroundService::class.java, 26276, 26277)
        }

        // unused default values
        private val defaultText: String? = null
        private val defaultFlags: Int = 0
        // flag indicating whether the background service is currently running
        private var running = false

        /**
         * Returns the current running state of the service.
         *
         * @return `true` if the service is currently running;
         *         `false` otherwise.
         */
        fun isRunning(): Boolean {
            return running
        }

        /**
         * Sets the service state flag.
         *
         * @param running A Boolean indicating whether the service is running.
         */
        fun setRunning(running: Boolean) {
            this.running = running
        }

        // stops the current service and kills the app process if required
        private fun stopAndKillIfNeeded(mContext: BackgroundService) {
            // The stop is requested first, so without the kill flag the service simply ends and
            // the process keeps running.
            mContext.stopSelf()
            // if the kill flag is set, forcefully terminate the app process
            if (mContext.shouldKillProcess) {
                Process.killProcess(Process.myPid())
                // Reached only if killProcess on the own pid returns; it ends the JVM with exit
                // status 1.
                exitProcess(1)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // mark the service as running
        running = true

        Logger2.logger.log(tag, rhla.htr(8409) + this)
    }

    override fun onDestroy() {
        Logger2.logger.log(tag, rhla.htr(8410) + this)
        super.onDestroy()
        // mark the service as not running
        running = false
    }

    /**
     * Every start command re-reads the kill flag and posts its own 5-second stop, so repeated
     * starts schedule several stops and the last flag read wins.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // create a notification channel
        createNotificationChannel2()

        // The channel is created just above on every start, because on API 26+ a notification must
        // name a channel before startForeground posts it.
        val notification: Notification =
            NotificationCompat.Builder(this, rhla.htr(8412))
                .setContentTitle(string(R.string.app_name))
                .setContentText("")
                .build()

        // start as a foreground service to prevent it from being killed
        startForeground(1, notification)

        // extract the flag to determine if the process should be terminated
        this.shouldKillProcess = intent.getBooleanExtra(rhla.htr(8414), false)

        Logger2.logger.log(tag, rhla.htr(8415) + this + rhla.htr(8416) + shouldKillProcess)

        // use a Handler to delay the stopSelf call by 5000 milliseconds (5 seconds)
        Handler().postDelayed(
            { stopAndKillIfNeeded(this@BackgroundService) },
            5000L
        )

        // The service is not recreated after its process is killed, so a null intent is not
        // delivered to the non-null parameter.
        return Service.START_NOT_STICKY
    }

    /**
     * Creates a notification channel to display in the notification bar.
     */
    private fun createNotificationChannel2() {
        val name: CharSequence = rhla.htr(8407)
        val descriptionText: String = rhla.htr(8408)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // The first constructor argument is the channel id, so descriptionText serves as the id.
        // Creating a channel that already exists does not change its importance.
        val channel = NotificationChannel(descriptionText, name, importance)

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(channel)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
