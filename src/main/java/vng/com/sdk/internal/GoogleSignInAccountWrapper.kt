/*
 * Adapts a GoogleSignInAccount to SocialAccount, turning a null token, email, display name or id
 * into an empty string; getAuthCode always returns an empty string.
 */
package vng.com.sdk.internal

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class GoogleSignInAccountWrapper(val account: GoogleSignInAccount) : SocialAccount {

    override fun getIdToken(): String = account.idToken ?: ""

    override fun getEmail(): String = account.email ?: ""

    override fun isExpired(): Boolean = account.isExpired

    override fun getDisplayName(): String = account.displayName ?: ""

    override fun getPhotoUrl(): String = account.photoUrl.toString()

    override fun getId(): String = account.id ?: ""

    override fun getAuthCode(): String = ""
}
