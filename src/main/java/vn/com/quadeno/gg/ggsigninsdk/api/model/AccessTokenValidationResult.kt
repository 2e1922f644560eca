/*
 * Read-only holder of an active flag, an expiry Long and a reason string; not a data class, so
 * equality is by identity.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

class AccessTokenValidationResult(
    val active: Boolean,
    val expiresAt: Long,
    val inactiveReason: String
)
