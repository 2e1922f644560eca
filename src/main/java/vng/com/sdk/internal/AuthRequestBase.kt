package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

/**
 * A sign-in request whose subclasses build their configuration and provider on demand and name
 * the account by its display name.
 */
abstract class AuthRequestBase(gameInfo: GameInfo, gameConfig: SdkSettings) : AuthGameBase(gameInfo, gameConfig) {

    abstract fun createAuthConfiguration(): AuthConfiguration

    open fun createAuthProvider(): AuthProvider? = null

    open fun getDisplayName(): String? = null

    override fun getAuthConfiguration(): AuthConfiguration = createAuthConfiguration()

    override fun getAuthProvider(): AuthProvider? = createAuthProvider()

    override fun getAccountName(): String = getDisplayName() ?: ""
}
