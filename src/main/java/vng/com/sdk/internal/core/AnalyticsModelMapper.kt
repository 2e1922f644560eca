/*
 * Works as a settings transform: it reports the advertising ID to the analytics manager, then
 * returns a settings copy with googleAdsID set.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.AdIdFetcher
import app.guard.rhla

class AnalyticsModelMapper(
    private val adIdInfo: AdIdFetcher.AdIdInfo,
    private val sdk: SdkCore
) : (SdkSettings) -> SdkSettings {

    override fun invoke(model: SdkSettings): SdkSettings {
        val params = hashMapOf<String, Any>(
            rhla.htr(12668) to adIdInfo.id
        )
        sdk.getAnalyticsManager().trackParams(params)
        // The model passed in is not modified; only the returned copy carries the ID.
        return model.copy(googleAdsID = adIdInfo.id)
    }

}
