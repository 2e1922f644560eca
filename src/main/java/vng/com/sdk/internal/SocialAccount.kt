package vng.com.sdk.internal

/**
 * An account signed in with a social provider, as the provider returns it. The Google sign-in
 * manager reads the token, email, name and photo from it to build the social user info.
 */
interface SocialAccount {

    fun getIdToken(): String

    fun getEmail(): String

    fun isExpired(): Boolean

    fun getDisplayName(): String

    fun getPhotoUrl(): String

    fun getId(): String

    fun getAuthCode(): String

    /** An account is usable while its sign-in has not expired. */
    fun isValid(): Boolean = !isExpired()
}
