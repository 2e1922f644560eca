package vn.com.quadeno.gg.ggsigninsdk.login

import java.io.Serializable

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod

/**
 * What the login page opens: the GG login for an auth method, or a page the server sent back for
 * a social or play-now login. Serializable, as it travels to GgLoginAdapterActivity in its intent.
 */
sealed class LoginInfo : Serializable {
    class Gg(val authMethod: AuthMethod) : LoginInfo()

    class Social(val url: String) : LoginInfo()

    class PlayNow(val url: String) : LoginInfo()
}
