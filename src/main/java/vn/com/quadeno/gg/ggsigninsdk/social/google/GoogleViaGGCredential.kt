package vn.com.quadeno.gg.ggsigninsdk.social.google

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/**
 * Marker: no Google token is at hand, so Google sign-in runs on the GG login page.
 */
object GoogleViaGGCredential : ExternalCredential
