/*
 * Holds an error message and code, substituting defaults when either is null.
 */
package com.quadeno.passsdk_unity_wrapper.model

import app.guard.NativeCrypto

class PassError(message: String?, code: Int?) {
    private var message: String = message ?: NativeCrypto.decrypt(11947)
    private var code: Int = code ?: 9000

}
