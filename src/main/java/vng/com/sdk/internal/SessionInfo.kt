/*
 * Holds session identifiers; the install and session ids start as fresh random UUIDs for each
 * instance.
 */
package vng.com.sdk.internal

import java.util.UUID

class SessionInfo {
    var userId: String = ""
    var installId: String = UUID.randomUUID().toString()
    var pushToken: String = ""
    var sessionId: String = UUID.randomUUID().toString()
}
