/*
 * Chooses per-environment endpoints and the app id. environment starts from isDebug when the
 * object is first used and can be reassigned. Each domain getter runs its when on every read, so
 * one assignment to environment switches every getter together.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment

internal object InternalConfiguration {
    init { NativeCrypto.registerClass(InternalConfiguration::class.java, 39454, 39455) }

    //---------------------------------------------------------------------------------------------
    // Common config
    @JvmField
    val PLATFORM: String? = null
    const val API_TIMEOUT_MILLIS = 0L
    /**
     * Evaluated once at object initialization; any later assignment overrides the debug-based
     * default.
     */
    var environment: GgEnvironment =
        if (isDebug()) GgEnvironment.DEVELOPMENT
        else GgEnvironment.PRODUCTION

    //---------------------------------------------------------------------------------------------
    // Domain config
    val oauthDomain get() = when (environment) {
        GgEnvironment.DEVELOPMENT -> NativeCrypto.decrypt(17592)
        GgEnvironment.SANDBOX -> NativeCrypto.decrypt(17593)
        GgEnvironment.PRODUCTION -> NativeCrypto.decrypt(17594)
    }

    val openApiDomain get() = when (environment) {
        GgEnvironment.DEVELOPMENT -> NativeCrypto.decrypt(17595)
        GgEnvironment.SANDBOX -> NativeCrypto.decrypt(17596)
        GgEnvironment.PRODUCTION -> NativeCrypto.decrypt(17597)
    }

    val aboutPageDomain get() = when (environment) {
        GgEnvironment.DEVELOPMENT -> NativeCrypto.decrypt(17586)
        GgEnvironment.SANDBOX -> NativeCrypto.decrypt(17587)
        GgEnvironment.PRODUCTION -> NativeCrypto.decrypt(17588)
    }

    val ggAppId get() = when (environment) {
        GgEnvironment.DEVELOPMENT -> NativeCrypto.decrypt(17589)
        GgEnvironment.SANDBOX -> NativeCrypto.decrypt(17590)
        GgEnvironment.PRODUCTION -> NativeCrypto.decrypt(17591)
    }

    //---------------------------------------------------------------------------------------------
    // Util
    fun isDebug(): Boolean {
        // Decides debug mode by whether one decrypted string contains the other, and feeds the
        // default environment above.
        return NativeCrypto.decrypt(17598).contains(NativeCrypto.decrypt(17599))
    }
}
