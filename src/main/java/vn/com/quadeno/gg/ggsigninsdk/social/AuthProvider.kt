package vn.com.quadeno.gg.ggsigninsdk.social

import android.content.Context

/**
 * A social sign-in provider; each login asks it for a new handler.
 */
abstract class AuthProvider {
    abstract fun createHandler(context: Context): SocialLoginHandler
}
