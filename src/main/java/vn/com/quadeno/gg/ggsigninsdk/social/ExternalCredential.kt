package vn.com.quadeno.gg.ggsigninsdk.social

/**
 * A credential obtained from a social provider.
 */
interface ExternalCredential
