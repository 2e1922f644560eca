package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import vng.com.sdk.internal.core.platform.AuthManager

/** The platform service the locale manager and the GG tracker ask for as LanguageService. */
@Module
abstract class LocaleModule {
    @Binds
    abstract fun bindLanguageService(service: AuthManager): LanguageService
}
