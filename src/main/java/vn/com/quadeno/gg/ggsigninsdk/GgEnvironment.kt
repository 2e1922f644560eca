package vn.com.quadeno.gg.ggsigninsdk

/**
 * Picks the domains used by login, analytics and QoS.
 */
enum class GgEnvironment {
    DEVELOPMENT,
    SANDBOX,
    PRODUCTION
}
