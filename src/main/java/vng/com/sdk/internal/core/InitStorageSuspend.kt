/*
 * Fetches advertising-ID information for the app context, maps it together with sdkCore through
 * AnalyticsModelMapper, and writes the result into the SDK info repository.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.helper.AdIdFetcher
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.updateValue

internal suspend fun InitStorageSuspend(
    sdkCore: SdkCore
) {
    try {
        val adInfo = AdIdFetcher.fetchAdInfo(sdkCore.appContext)
        sdkCore.infoRepository.updateValue(AnalyticsModelMapper(adInfo, sdkCore))
    } catch (e: Exception) {
        e.logException()
    }
}
