package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * Introspection answer: whether the token is active, until when, or why not.
 */
class IntrospectResponse(
    val active: Boolean? = null,
    val expiresAt: Long? = null,
    val inactiveReason: String? = null
)
