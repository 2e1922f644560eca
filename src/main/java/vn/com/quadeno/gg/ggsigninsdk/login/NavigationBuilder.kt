/*
 * Builds the two ways to start an OAuth authorization: an explicit Intent aimed at the package in
 * InternalConfiguration.ggAppId, and a browser URL. Both read the app id, redirect URL, state,
 * code challenge, scope and tracking metadata from GgSignInSDKInfoManager, so that manager must be
 * filled in before either is called. For Gg logins the browser path builds the authorize URL
 * itself. For Social and PlayNow it takes the URL each one carries. In every case it then appends
 * tracking metadata.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.content.Intent
import android.net.Uri
import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

internal object NavigationBuilder {

    fun buildInAppIntent(
        loginInfo: LoginInfo
    ): Intent? {
        // Only Gg logins have an in-app route. Any other variant returns null, so the caller needs
        // another path such as buildBrowserUrlLogin.
        return if (loginInfo is LoginInfo.Gg) {
            Intent(NativeCrypto.decrypt(12358))
                .setPackage(InternalConfiguration.ggAppId)
                .putExtra(NativeCrypto.decrypt(12359), GgSignInSDKInfoManager.appId)
                .putExtra(NativeCrypto.decrypt(12360), GgSignInSDKInfoManager.redirectUrl)
                .putExtra(NativeCrypto.decrypt(12361), getScope())
                .putExtra(NativeCrypto.decrypt(12362), GgSignInSDKInfoManager.codeChallenge)
                .putExtra(NativeCrypto.decrypt(12363), NativeCrypto.decrypt(12364))
                .putExtra(NativeCrypto.decrypt(12365), GgSignInSDKInfoManager.state)
                .putExtra(NativeCrypto.decrypt(12366), NativeCrypto.decrypt(12367))
                .putExtra(NativeCrypto.decrypt(12368), GgSignInSDKInfoManager.createTrackingMetadata())
                .putExtra(NativeCrypto.decrypt(12369), loginInfo.authMethod.methodName)
                .putExtra(NativeCrypto.decrypt(12370), GgSignInSDKInfoManager.authMode?.rawValue)
                .putExtra(NativeCrypto.decrypt(12371), GgSignInSDKInfoManager.language)
                .putExtra(NativeCrypto.decrypt(12372), GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods))
        } else null
    }

    fun buildBrowserUrlLogin(loginInfo: LoginInfo): String {
        val url = when (loginInfo) {
            is LoginInfo.Gg -> buildGgLoginUrl(loginInfo)
            is LoginInfo.Social -> loginInfo.url
            is LoginInfo.PlayNow -> loginInfo.url
        }
        // Metadata is appended after the URL is chosen, so Social and PlayNow URLs get it too,
        // next to any query they already carry.
        return appendMetadata(url)
    }

    private fun appendMetadata(url: String): String {
        // Uri.Builder encodes the metadata value and keeps any query parameters already in the
        // URL.
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter(NativeCrypto.decrypt(12338), GgSignInSDKInfoManager.createTrackingMetadata())
            .build()
            .toString()
    }

    fun buildGgLoginUrl(loginInfo: LoginInfo.Gg): String {
        val scope = getScope()
        // oauthDomain and the path are joined by plain string concatenation, so whatever separator
        // they have between them passes through unchanged.
        val url = Uri.parse(InternalConfiguration.oauthDomain + NativeCrypto.decrypt(12342))
            .buildUpon()
            .appendQueryParameter(NativeCrypto.decrypt(12343), NativeCrypto.decrypt(12344))
            .appendQueryParameter(NativeCrypto.decrypt(12345), GgSignInSDKInfoManager.appId)
            .appendQueryParameter(NativeCrypto.decrypt(12346), GgSignInSDKInfoManager.redirectUrl)
            .appendQueryParameter(NativeCrypto.decrypt(12347), scope)
            .appendQueryParameter(NativeCrypto.decrypt(12348), GgSignInSDKInfoManager.state)
            .appendQueryParameter(NativeCrypto.decrypt(12349), GgSignInSDKInfoManager.codeChallenge)
            .appendQueryParameter(NativeCrypto.decrypt(12350), NativeCrypto.decrypt(12351))
            .appendQueryParameter(NativeCrypto.decrypt(12352), GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods).toString())
        // Optional parameters: the auth method is added only when it differs from AuthMethod.GG,
        // authMode only when it is set, and language only when it is non-empty. Otherwise each one
        // is left off the URL.
        if (loginInfo.authMethod != AuthMethod.GG) {
            // url is still the Uri.Builder, so these calls append to it in place before build runs
            // on the return line.
            url.appendQueryParameter(NativeCrypto.decrypt(12353), loginInfo.authMethod.methodName)
        }
        if (GgSignInSDKInfoManager.authMode != null) {
            url.appendQueryParameter(NativeCrypto.decrypt(12354), GgSignInSDKInfoManager.authMode?.rawValue)
        }
        if (GgSignInSDKInfoManager.language.isNotEmpty()) {
            url.appendQueryParameter(NativeCrypto.decrypt(12355), GgSignInSDKInfoManager.language)
        }

        return url.build().toString()
    }

    /**
     * Both the intent and the URL get their scope from this one helper, so the two paths send the
     * same value.
     */
    private fun getScope() = GgSDKUtils.getScopeWithSpaces(GgSignInSDKInfoManager.scope)
}
