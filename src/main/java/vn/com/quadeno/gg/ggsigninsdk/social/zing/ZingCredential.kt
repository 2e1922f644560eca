/*
 * Holds an account name and password pair that is handed on as an ExternalCredential.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.zing

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

class ZingCredential(
    var accountName: String,
    var password: String
) : ExternalCredential
