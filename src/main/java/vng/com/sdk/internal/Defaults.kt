/*
 * Declares one static Int, initialized to 0, and runs rhla.pqvdq on first access.
 */
package vng.com.sdk.internal

import app.guard.rhla

object Defaults {
    @JvmField val b: Int = 0

    init {
        rhla.pqvdq(Defaults::class.java, 22177, 22177)
    }
}
