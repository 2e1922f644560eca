package vng.com.sdk.internal

import dagger.Module

/** No dialog type is injected: the dialogs are built statically, so this module binds nothing. */
@Module
class DialogModule
