package vn.com.quadeno.gg.ggsigninsdk.social.zing

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/**
 * Marker: no Zing account is at hand, so Zing sign-in runs on the GG login page.
 */
object ZingViaGGCredential : ExternalCredential
