package vn.com.quadeno.gg.ggsigninsdk

/**
 * Login page mode; rawValue is passed through unchanged as the auth mode parameter.
 */
class AuthMode(val rawValue: String)
