package vng.com.sdk.internal

/**
 * The waits, in seconds, before each receipt reverification. The n-th failed verification waits
 * delayFor(n); past the table there is no further retry.
 */
object RetryDelays {
    private val delays = longArrayOf(30, 60, 300, 900, 1800, 3600)

    /** The wait after [count] failed verifications, or -1 when no retry is left. */
    fun delayFor(count: Int): Long = delays.getOrElse(count) { -1L }

    /** The number of retries, read by the scheduler before a receipt is kept again. */
    val serverClock = RetryLimit(delays.size)

    class RetryLimit(private val limit: Int) {
        fun currentTime(): Int = limit
    }
}
