package vn.com.quadeno.gg.ggsigninsdk.internal

import vn.com.quadeno.gg.ggsigninsdk.api.auth.GgAuthApiService

/**
 * Builds the auth API service for a lazy property.
 */
internal object GgAuthApiServiceInitializer : () -> GgAuthApiService {
    override fun invoke(): GgAuthApiService = GgAuthApiService()
}
