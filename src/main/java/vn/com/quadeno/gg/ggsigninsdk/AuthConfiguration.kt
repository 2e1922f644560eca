/*
 * Open base for sign-in settings; auth mode starts null, token storage off.
 */
package vn.com.quadeno.gg.ggsigninsdk

open class AuthConfiguration {
    var authMode: AuthMode? = null
    var storeAccessToken = false
    var redirectUrl = ""
}
