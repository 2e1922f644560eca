package vng.com.sdk.internal

/**
 * Where an error came from, as an extend code.
 */
object ErrorOrigin {
    object Remote {
        /** A server response that carried no usable code or message. */
        object RESPONSE : SdkError(40)
    }
}
