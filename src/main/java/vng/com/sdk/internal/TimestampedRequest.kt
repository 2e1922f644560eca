package vng.com.sdk.internal

/**
 * A request that remembers when it was last sent. [timestamp] is kept out of equality, so a
 * use case can tell that an equal request was already answered.
 */
abstract class TimestampedRequest<P> : BaseRequestWithHeaders<P>() {
    var timestamp: Long = 0L
}
