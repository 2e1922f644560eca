/*
 * Starts a social share: the share type is built, a callback registration holding the listener is
 * registered with the broadcast receiver registry, and MainActivity is opened hosting
 * SocialFragment with the built share written into its arguments. run() returns at once;
 * registration and launch happen later on the main thread.
 */
package vng.com.sdk.internal.core

import android.content.Intent
import app.guard.NativeCrypto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.CallbackRegistration
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment

internal class ShareBuildCoroutine(
    private val shareType: ShareType,
    private val sdkCore: SdkCore,
    private val listener: SocialListener<*>
) {
    fun run() {
        // The share content is built on the calling thread, before any coroutine starts.
        val type = shareType.build()
        // The scope is not kept, so run() returns immediately while the work continues on the main
        // thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val context = sdkCore.appContext
            // The listener is registered before the share screen is opened.
            val callback = CallbackRegistration<SocialListener<*>>(type = NativeCrypto.htr(16015)).apply {
                this.register(listener)
            }
            BroadcastReceiverRegistry.initialize(context).registerReceiver(callback)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an Activity.
            context.startActivity(
                MainActivity.createIntent(
                    sdkCore.appContext,
                    SocialFragment::class.java,
                    ShareToSocialBundleWriter(type),
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }
    }
}
