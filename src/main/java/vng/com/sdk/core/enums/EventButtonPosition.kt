package vng.com.sdk.core.enums

/** Corner of the screen where PASS.showEventButton places the event button. */
enum class EventButtonPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
