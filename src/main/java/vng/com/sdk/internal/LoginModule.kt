package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The login helpers. ActivityLifecycleHelper is built through its own injected constructor.
 * SocialSessionHelper is created here, without members injection: its factory depends on the
 * SocialType and LoginCallback that only a SocialSubcomponent binds, which injects it per call.
 */
@Module
class LoginModule {
    @Provides
    @Singleton
    fun provideSocialSessionHelper(): SocialSessionHelper = SocialSessionHelper()
}
