/*
 * Stateless helpers for a code-verifier sign-in flow: random verifiers, challenges, state and ids,
 * reading callback query parameters, joining scopes, building sign-in method bit flags, hashing
 * the app signing certificate and formatting a short HTTP log line. No state is shared, so calls
 * can come in any order, though getCodeChallenge expects a verifier produced by
 * generateCodeVerifier.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Base64

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.UUID

import retrofit2.Response

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthMethodOptions
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel

import app.guard.NativeCrypto

internal object GgSDKUtils {

    fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        // 64 random bytes encode to 86 characters once padding is dropped.
        val bytes = ByteArray(64)
        secureRandom.nextBytes(bytes)
        // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks and NO_PADDING drops
        // trailing =, so the value can go into a URL unescaped.
        val encoding = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return Base64.encodeToString(bytes, encoding)
    }

    fun getCodeChallenge(codeVerifier: String): String {
        // toByteArray uses UTF-8, and the verifier is ASCII, so each character maps to one byte.
        val bytes = codeVerifier.toByteArray()
        val messageDigest = MessageDigest.getInstance(NativeCrypto.decrypt(1151))
        messageDigest.update(bytes)
        val digest = messageDigest.digest()
        // Uses the same encoding as the verifier, so the challenge is URL-ready too.
        val encoding = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return Base64.encodeToString(digest, encoding)
    }

    fun generateState(): String {
        // 130 random bits in base 32 give at most 26 characters, since each digit carries 5 bits.
        return BigInteger(130, SecureRandom()).toString(32)
    }

    fun generateDeviceId(): String {
        return UUID.randomUUID().toString()
    }

    fun getDeviceModel(): String {
        return String.format(NativeCrypto.decrypt(1153), Build.MANUFACTURER, Build.MODEL)
    }

    /**
     * Each of these four readers returns null for a null uri or when the query parameter is
     * absent; they differ only in the parameter name.
     */
    fun getOauthCode(uri: Uri?): String? {
        if (uri == null) return null
        return uri.getQueryParameter(NativeCrypto.decrypt(1157))
    }

    fun getErrorCode(uri: Uri?): String? {
        if (uri == null) return null
        return uri.getQueryParameter(NativeCrypto.decrypt(1155))
    }

    fun getErrorMessage(uri: Uri?): String? {
        if (uri == null) return null
        return uri.getQueryParameter(NativeCrypto.decrypt(1156))
    }

    fun getState(uri: Uri?): String? {
        if (uri == null) return null
        return uri.getQueryParameter(NativeCrypto.decrypt(1163))
    }

    /**
     * An empty array yields an empty string.
     */
    fun getScope(scope: Array<String>): String {
        return scope.joinToString(NativeCrypto.decrypt(1159))
    }

    fun getScopeWithSpaces(scope: Array<String>): String {
        return scope.joinToString(NativeCrypto.decrypt(1161))
    }

    fun generateTrackingSessionId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Get bitwise set of enabled social login channels
     */
    @Deprecated("This function is deprecated. Use getSupportedSignInMethodFlag instead.", replaceWith = ReplaceWith("getSupportedSignInMethodFlag"))
    fun getSocialLoginChannelFlag(channels: Array<SocialLoginChannel>): Int {
        var flags = 0
        // OR-ing makes duplicates harmless, and an empty array gives 0.
        for (channel in channels) flags = flags or channel.value
        return flags
    }

    /**
     * Get bitwise set of supported auth methods
     */
    fun getSupportedSignInMethodFlag(methods: Array<AuthMethod>): Int {
        var flags = 0
        // Only these four methods map to an option bit; mapNotNull drops every method missing from
        // the map, such as EMAIL or PHONE_NUMBER.
        val providerOptions = mapOf(
            AuthMethod.GOOGLE to AuthMethodOptions.GOOGLE,
            AuthMethod.ZING to AuthMethodOptions.ZING,
            AuthMethod.FACEBOOK to AuthMethodOptions.FACEBOOK,
            AuthMethod.APPLE to AuthMethodOptions.APPLE,
        )

        val options = mutableListOf<AuthMethodOptions>()

        options.addAll(methods.mapNotNull(providerOptions::get))

        // Email and phone are opt-out bits, set when the method is absent: [GOOGLE] yields GOOGLE
        // | DISABLE_EMAIL | DISABLE_PHONE_NUMBER, and an empty array yields only the two disable
        // bits.
        if (!methods.contains(AuthMethod.EMAIL)) options.add(AuthMethodOptions.DISABLE_EMAIL)
        if (!methods.contains(AuthMethod.PHONE_NUMBER)) options.add(AuthMethodOptions.DISABLE_PHONE_NUMBER)

        options.forEach {
            flags = flags or it.value
        }
        return flags
    }

    fun getApplicationHashKey(ctx: Context): String {
        try {
            // GET_SIGNING_CERTIFICATES and signingInfo need Android API 28 or later.
            val signatures = ctx.packageManager.getPackageInfo(
                ctx.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo!!.apkContentsSigners
            for (signature in signatures) {
                val md = MessageDigest.getInstance(NativeCrypto.decrypt(1147))
                md.update(signature.toByteArray())
                // Base64.DEFAULT appends a newline, which trim removes before the emptiness check.
                val hashkey = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim()
                // The first signer with a non-empty hash wins.
                if (hashkey.isNotEmpty()) return hashkey
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        // Reached when the package is not found, the digest name is unsupported or no signer
        // produced a hash.
        return ""
    }

    fun createLogResponse(response: Response<*>): String {
        val body = try {
            (
                if (response.raw().body?.contentLength() ?: 0 > 0) response.raw().peekBody(300).string() else ""
                )
                .let { if (response.raw().networkResponse != null) response.raw().networkResponse.toString() else it }
                .let { if (response.raw().priorResponse != null) response.raw().priorResponse.toString() else it }
                .take(300)
        } catch (exp: Throwable) {
            ""
        }
        // Output is the request description, a separator string, then the capped body text.
        return response.raw().request.toString() + NativeCrypto.decrypt(1140) + body
    }
}
