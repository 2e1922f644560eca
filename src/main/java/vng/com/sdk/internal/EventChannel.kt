package vng.com.sdk.internal

/**
 * The channel a raw analytics event is sent on. [CUSTOM] carries the game's own events, sent as
 * one JSON object with the event name inside.
 */
enum class EventChannel {
    CUSTOM
}
