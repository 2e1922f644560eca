package vng.com.sdk.internal

import javax.inject.Qualifier

/** The application Context. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext

/** The name of the SDK's shared preferences file. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PrefFileName
