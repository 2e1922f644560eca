/*
 * Sign-in configuration that adds an auth method, defaulting to AuthMethod.GG.
 */
package vn.com.quadeno.gg.ggsigninsdk

class GGAuthConfiguration: AuthConfiguration() {
    var authMethod: AuthMethod = AuthMethod.GG
}
