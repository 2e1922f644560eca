/*
 * Dagger module that supplies singleton analytics clients, each under its own qualifier and typed
 * Any?, so consumers must cast and handle null. The Facebook, Firebase and CleverTap providers
 * each return their client only when a runtime class-presence check passes, and null otherwise;
 * LogFlowStore is created unconditionally.
 */
package vng.com.sdk.internal

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.guard.NativeCrypto
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener

@Module
class AnalyticsModule {


    @Provides
    @Singleton
    fun provideServiceStore() : LogFlowStore{
       return LogFlowStore()
    }

    @Provides
    @Singleton
    @FacebookQualifier
    fun provideFacebookAnalytics(@ApplicationContext context: Context): Any? {
        // Both class checks and an initialized Facebook SDK are required; otherwise null is
        // provided.
        return if (isClassPresent(NativeCrypto.htr(6775)) && isClassPresent(NativeCrypto.htr(6776))
            && FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context)
        } else null
    }

    @Provides
    @Singleton
    @FirebaseQualifier
    fun provideFirebaseAnalytics(@ApplicationContext context: Context): Any? {
        return if (isClassPresent(NativeCrypto.htr(6778))) {
            FirebaseAnalytics.getInstance(context)
        } else null
    }

    @Provides
    @Singleton
    @CleverTapQualifier
    fun provideCleverTapAnalytics(@ApplicationContext context: Context): Any? {
        return if (isClassPresent(NativeCrypto.htr(6773)))
            CleverTapAPI.getDefaultInstance(context)?.apply {
                // as? passes null instead of throwing when the listener isn't a
                // CleverTapInAppButtonAdapter; a null default instance skips this block and yields
                // null.
                setInAppNotificationButtonListener(CleverTapInAppNotificationButtonListener.listener as? CleverTapInAppButtonAdapter)
            }
        else null
    }

}
