package vng.com.sdk.internal

import dagger.Module

/**
 * The analytics socket client needs nothing beyond the parent graph (its OkHttpClient comes from
 * NetworkModule), so this module binds nothing.
 */
@Module
class WebSocketModule
