package vng.com.gtsdk.core.login

import vng.com.gtsdk.core.login.adapter.LoginListener

@Deprecated(
    message = "SecureAccount will be remove",
    replaceWith = ReplaceWith(expression = "PASS", imports = ["vng.com.sdk.PASS"])
)
/** Legacy holder of the account-linking listener used by GTLoginManager.linkingAccount. */
class SecureAccount {
    /** Linking reports like a login: the linked user, or the error. */
    interface SecureAccountListener : LoginListener
}
