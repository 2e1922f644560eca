package vng.com.sdk.internal

import javax.inject.Qualifier
import javax.inject.Scope

/** The application Context. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext

/** The name of the SDK's shared preferences file. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PrefFileName

/** The asset file the game configuration is read from. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AssetFile

/** The asset file the IronSource configuration is read from. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AssetFileName

/** The game's name as the game configuration gives it. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GameName

/** The game's description as the game configuration gives it. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GameDescription

/** The encrypted SharedPreferences, null when encryption is not available. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EncryptedPrefs

/** Whether the encrypted preferences can be used. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EncryptionEnabled

/** The Facebook analytics client, null when its library is absent. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FacebookQualifier

/** The Firebase analytics client, null when its library is absent. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FirebaseQualifier

/** The CleverTap client, null when its library is absent. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CleverTapQualifier

/** The name the trackers ask for the Facebook client by. */
typealias FacebookClient = FacebookQualifier

/** The name the trackers ask for the Firebase client by. */
typealias FirebaseClient = FirebaseQualifier

/** The name the trackers ask for the CleverTap client by. */
typealias CleverTapClient = CleverTapQualifier

/** The scope of one screen host's graph (MainSubcomponent). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScope
