package vng.com.gtsdk.core.model

@Deprecated(
    message = "SkuDetails will be remove",
    replaceWith = ReplaceWith(
        expression = "SkuDetails",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
/**
 * Legacy name of the current SkuDetails model, filled from it by a JSON round trip.
 */
class SkuDetails : vng.com.sdk.core.data.models.SkuDetails()
