package vn.com.quadeno.gg.ggsigninsdk

/**
 * A token with its type, sent as "tokenType token".
 */
class AccessToken(val tokenType: String, val token: String)
