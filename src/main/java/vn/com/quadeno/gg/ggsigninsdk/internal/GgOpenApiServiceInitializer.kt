package vn.com.quadeno.gg.ggsigninsdk.internal

import vn.com.quadeno.gg.ggsigninsdk.api.open.GgOpenApiService

/**
 * Builds the open API service for a lazy property.
 */
internal object GgOpenApiServiceInitializer : () -> GgOpenApiService {
    override fun invoke(): GgOpenApiService = GgOpenApiService()
}
