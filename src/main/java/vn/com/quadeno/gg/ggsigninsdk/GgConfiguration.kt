package vn.com.quadeno.gg.ggsigninsdk

/**
 * SDK-wide settings given to GgSignInSDK.setConfiguration.
 */
class GgConfiguration {
    var sandbox = false
}
