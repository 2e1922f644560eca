/*
 * Keeps a list of live activities in creation order and starts BackgroundService when the app has
 * no resumed activity or no activities at all. register() must run first: it injects requester
 * through the DI component and only then registers the callbacks, so requester is set before any
 * callback can read it. onActivityCreated adds the activity, may ask for a permission while a user
 * migration is pending, and sends a start with a false extra if the service is already running.
 * onActivityStopped and onActivityDestroyed share resumedCount, inBackground and the list to
 * decide when to start the service, and the getters read the same list.
 */
package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.guard.NativeCrypto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PermissionRequest
import vng.com.sdk.internal.PermissionUseCase
import vng.com.sdk.internal.UserMigrator
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.getMetaData
import vng.com.sdk.internal.core.helper.extensions.logError
import vng.com.sdk.internal.core.services.BackgroundService
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ActivityLifecycleTracker @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val migrationManager: UserMigrator,
) : Application.ActivityLifecycleCallbacks {

    /**
     * Newest created activity is last; entries leave only in onActivityDestroyed, so the list
     * holds every created, not yet destroyed activity.
     */
    private val activities = ArrayList<Activity>()
    /**
     * Goes up on resume and down on pause. When A opens B, A pauses (1 to 0), B resumes (0 to 1),
     * then A stops, so onActivityStopped sees 1 and does nothing.
     */
    private var resumedCount = 0
    /**
     * Keeps onActivityStopped to one service start per trip to the background; onActivityStarted
     * clears it when any activity comes back.
     */
    private var inBackground = false

    /**
     * Set only by the inject call in register(); reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var requester: PermissionUseCase

    fun register() {
        SdkCore.instance.diComponent.lifecycleTrackerComponentBuilder().build().inject(this)
        (appContext.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun getCurrentActivity(): Activity? {
        // With an empty list the index is -1 and getOrNull returns null rather than throwing.
        return activities.getOrNull(activities.size - 1)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        Logger2.logVerbose(
            message = NativeCrypto.htr(5984) + activity + NativeCrypto.htr(5985) +
                    activities.size + NativeCrypto.htr(5986) +
                    migrationManager.isMigrationRequired()
        )

        if (migrationManager.isMigrationRequired()) {
            Logger2.log(
                message = NativeCrypto.htr(5987) + activity + NativeCrypto.htr(5988) +
                        activity.getMetaData(NativeCrypto.htr(5989)) + NativeCrypto.htr(5988) +
                        (activity is ComponentActivity)
            )

            // All four must hold to ask: migration required, the activity's meta-data flag is
            // true, API 33 or higher, and the activity is a ComponentActivity.
            if (activity.getMetaData<Boolean>(NativeCrypto.htr(5989)) == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (activity is ComponentActivity) {
                    Logger2.log(message = NativeCrypto.htr(5990))
                    // Each request collects its flow in a new IO scope, and the results are only
                    // logged.
                    requester.requestPermissions(
                        PermissionRequest(
                            activity = activity,
                            lstPermissions = mutableListOf(NativeCrypto.htr(5991)),
                            isGameRequestPermission = true,
                            isGameRequestAskOneTimePermission = true
                        )
                    )
                        .onEach {
                        Logger2.logVerbose(message = it.toString())
                    }
                        .launchIn(CoroutineScope(Dispatchers.IO))
                }
            }
        }

        // Starting the service can throw; any Throwable is logged and not rethrown, so activity
        // creation goes on.
        if (BackgroundService.isRunning()) {
            try {
                Intent(appContext, BackgroundService::class.java).apply {
                    putExtra(NativeCrypto.htr(5992), false)
                }.run {
                    appContext.startForegroundService(this)
                }
            } catch (ignored: Throwable) {
                ignored.logError()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        inBackground = false
        Logger2.logVerbose(message = NativeCrypto.htr(6008) + activity + NativeCrypto.htr(6009) + resumedCount + NativeCrypto.htr(6010) + activities.size)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        Logger2.logVerbose(message = NativeCrypto.htr(6002) + activity + NativeCrypto.htr(6003) + resumedCount + NativeCrypto.htr(6004) + activities.size)
    }

    override fun onActivityPaused(activity: Activity) {
        resumedCount--
        Logger2.logVerbose(message = NativeCrypto.htr(5998) + activity + NativeCrypto.htr(5999) + resumedCount + NativeCrypto.htr(6000) + activities.size)
    }

    override fun onActivityStopped(activity: Activity) {
        Logger2.logVerbose(message = NativeCrypto.htr(6012) + activity + NativeCrypto.htr(6013) + resumedCount + NativeCrypto.htr(6014) + activities.size + NativeCrypto.htr(6015) + inBackground)
        // Starts the service only when no activity is resumed and this background trip has not
        // already started it.
        if (resumedCount == 0 && !inBackground) {
            inBackground = true
            try {
                Intent(activity, BackgroundService::class.java).run {
                    activity.startForegroundService(this)
                }
            } catch (ignored: Throwable) {
                ignored.logError()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        Logger2.logVerbose(message = NativeCrypto.htr(5994) + activity + NativeCrypto.htr(5995) + activities.size)
        // When the last activity goes, the service is started with the extra set to true instead
        // of false.
        if (activities.size == 0) {
            try {
                Intent(activity, BackgroundService::class.java).apply {
                    putExtra(NativeCrypto.htr(5996), true)
                }.run {
                    activity.startForegroundService(this)
                }
            } catch (ignored: Throwable) {
                ignored.logError()
            }
        }
    }


    fun getMainActivity(): MainActivity? {
        // Searches from the newest end, so the most recently created live MainActivity is
        // returned, or null if there is none.
        return activities.lastOrNull {
            it is MainActivity
        } as? MainActivity
    }
}
