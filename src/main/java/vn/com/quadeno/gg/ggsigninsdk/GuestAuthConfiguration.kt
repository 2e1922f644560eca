package vn.com.quadeno.gg.ggsigninsdk

/**
 * Settings of a guest (play now) login; the same as the base class.
 */
class GuestAuthConfiguration : AuthConfiguration()
