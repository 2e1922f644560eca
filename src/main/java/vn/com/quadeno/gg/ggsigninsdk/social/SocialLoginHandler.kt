package vn.com.quadeno.gg.ggsigninsdk.social

/**
 * Gets a credential from one provider and reports it, or an error, exactly once.
 */
interface SocialLoginHandler {
    fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (errorCode: String, message: String) -> Unit)
}
