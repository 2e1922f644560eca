/*
 * Reads an app id and a client token from the host app's manifest meta-data once and keeps them as
 * read-only process-wide values. It also builds an authorization header value from them. init must
 * run before getBasicTokenHeader; until then both values are empty strings. Each lookup reads the
 * application info afresh and yields null when the package, the meta-data or a String value is
 * missing, and init turns that null into an exception.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import app.guard.NativeCrypto

internal object GgSDKCoreInfoManager {
    private val APPLICATION_ID_PROPERTY = NativeCrypto.htr(16843)
    private val CLIENT_TOKEN_PROPERTY = NativeCrypto.htr(16844)

    var appId = ""
        private set
    var clientToken = ""
        private set
    var initialized: Boolean = false
        private set

    fun init(context: Context) {
        // Later calls return at once, so the meta-data is read at most once per process.
        if (!initialized) {
            initialized = true

            val appId = getAppId(context)
            if (appId != null) {
                this.appId = appId
            } else {
                throw Exception(NativeCrypto.htr(16849))
            }
            val clientToken = getClientToken(context)
            if (clientToken != null) {
                this.clientToken = clientToken
            } else {
                throw Exception(NativeCrypto.htr(16848))
            }
        }
    }

    private fun getAppId(context: Context): String? {
        val ai = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        // The takeIf check and the safe cast both drop non-String values, such as a numeric
        // meta-data entry, and give null.
        return ai?.metaData
                ?.takeIf { it.get(APPLICATION_ID_PROPERTY) is String }
                ?.get(APPLICATION_ID_PROPERTY) as? String
    }

    private fun getClientToken(context: Context): String? {
        val ai = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        return ai?.metaData
                ?.takeIf { it.get(CLIENT_TOKEN_PROPERTY) is String }
                ?.get(CLIENT_TOKEN_PROPERTY) as? String
    }

    fun getBasicTokenHeader(): String {
        // For appId "a" and clientToken "b" this encodes "a:b" to "YTpi". NO_WRAP keeps the result
        // on one line with no trailing newline.
        val data = "$appId:$clientToken".toByteArray(Charsets.UTF_8)
        val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
        return NativeCrypto.htr(16846) + base64
    }
}
