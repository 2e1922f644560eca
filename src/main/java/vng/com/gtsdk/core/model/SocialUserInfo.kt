package vng.com.gtsdk.core.model

@Deprecated(
    message = "SocialUserInfo will be remove",
    replaceWith = ReplaceWith(
        expression = "SocialUserInfo",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
/**
 * Legacy name of the current SocialUserInfo model, filled from it by a JSON round trip.
 */
class SocialUserInfo : vng.com.sdk.core.data.models.SocialUserInfo()
