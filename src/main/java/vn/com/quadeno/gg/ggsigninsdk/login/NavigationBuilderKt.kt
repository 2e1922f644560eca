/*
 * Holds file-level constants for navigation, all declared null. They get their values from the
 * NativeCrypto.initStaticFields call at the end of the file, which runs when the class loads.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import app.guard.NativeCrypto

private val SCOPE: String? = null

private val RESPONSE_TYPE: String? = null

private val CLIENT_ID: String? = null

private val REDIRECT_URL: String? = null

private val CODE_CHALLENGE: String? = null

private val CODE_CHALLENGE_METHOD: String? = null

@JvmField
internal val STATE: String? = null

private val ALLOWED_SOCIAL_AUTH_METHOD: String? = null

private val AUTH_METHOD: String? = null

private val LANGUAGE: String? = null

private val AUTH_MODE: String? = null

private val EVENT_METADATA: String? = null

private val GG_OAUTH_LOGIN_ACTION: String? = null

// Fills the constants above at class load time.
private val constantsInitialized = NativeCrypto.initStaticFields(
    Class.forName("vn.com.quadeno.gg.ggsigninsdk.login.NavigationBuilderKt"), 27446, 27458
)
