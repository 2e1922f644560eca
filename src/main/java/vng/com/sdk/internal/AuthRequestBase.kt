package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

/**
 * A sign-in request whose subclasses build their configuration and provider on demand; it has no
 * check of its own before it is sent (an empty [getAccountName], which LoginUseCase reads as the
 * check's message).
 */
abstract class AuthRequestBase(gameInfo: GameInfo, gameConfig: SdkSettings) : AuthGameBase(gameInfo, gameConfig) {

    abstract fun createAuthConfiguration(): AuthConfiguration

    open fun createAuthProvider(): AuthProvider? = null

    open fun getDisplayName(): String? = null

    override fun getAuthConfiguration(): AuthConfiguration = createAuthConfiguration()

    override fun getAuthProvider(): AuthProvider? = createAuthProvider()

    override fun getAccountName(): String = ""

    /** The account's name as the social user info carries it, before any formatting. */
    fun getRawAccountName(): String? = getSocialUserInfo().name

    /** The account's id on its social channel. */
    fun getSocialAccountId(): String? = getSocialUserInfo().userID

    /** The kind of account, named in the fallback display name. */
    fun getAccountType(): LoginType = getLoginType()

    /** The account name the user entered (the login screen passes it as the user id); the credential's account name. */
    protected val userName: String
        get() = getSocialUserInfo().userID.orEmpty()

    /** The credential's second value, as the login screen passes it (its access token). */
    protected val profileName: String?
        get() = getSocialUserInfo().accessToken
}
