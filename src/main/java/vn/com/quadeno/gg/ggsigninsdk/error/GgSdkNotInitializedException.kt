package vn.com.quadeno.gg.ggsigninsdk.error

import app.guard.NativeCrypto

/**
 * Thrown when a GG SDK was not initialized correctly.
 */
class GgSdkNotInitializedException : Exception(NativeCrypto.htr(10948))
