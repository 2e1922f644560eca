package vng.com.sdk.internal

/** What the login screen hands to the country use case: the game, as a [GameInfoRequest]. */
typealias CountryParam = GameInfoRequest
