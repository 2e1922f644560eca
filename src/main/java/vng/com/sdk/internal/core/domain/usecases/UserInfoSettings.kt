package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

/** Fills the country the loaded user lacks from the session's [settings] (its IP info). */
fun UserInfo.copy2(settings: SdkSettings) {
    if (sdkCountry.isNullOrBlank()) sdkCountry = settings.getIpInfo()?.countryCode
}
