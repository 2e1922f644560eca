package vng.com.gtsdk.core.model

@Deprecated(
    message = "GameUser will be remove",
    replaceWith = ReplaceWith(
        expression = "GameUser",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
/**
 * Legacy name of the current GameUser model, filled from it by a JSON round trip.
 */
class GameUser : vng.com.sdk.core.data.models.GameUser()
