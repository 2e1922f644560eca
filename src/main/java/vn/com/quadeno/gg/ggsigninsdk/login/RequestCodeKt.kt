package vn.com.quadeno.gg.ggsigninsdk.login

import app.guard.NativeCrypto

/**
 * The 0 values are replaced by the call below. Declarations must stay above it, or their 0 would
 * be assigned last.
 */
@JvmField
internal val IN_APP_REQUEST_CODE: Int = 0

@JvmField
internal val CUSTOM_TAB_REQUEST_CODE: Int = 0

@JvmField
internal val ACTIVITY_CONTAINER_CUSTOM_TAB_REQUEST_CODE: Int = 0

// Fills the request codes above at class load time.
private val constantsInitialized = NativeCrypto.initStaticFields(
    Class.forName("vn.com.quadeno.gg.ggsigninsdk.login.RequestCodeKt"), 34579, 34581
)
