package vng.com.sdk.internal

import dagger.Module

/**
 * The login helpers (SocialSessionHelper, ActivityLifecycleHelper) are built through their own
 * injected constructors, so this module binds nothing.
 */
@Module
class LoginModule
