package vn.com.quadeno.gg.ggsigninsdk

/**
 * Settings of a login through an AuthProvider; the same as the base class.
 */
class ProviderAuthConfiguration : AuthConfiguration()
