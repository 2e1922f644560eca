package vng.com.sdk.internal

/** The JSON mapper, by the name the secure preferences use. */
internal typealias JsonConverter = JsonMapper
