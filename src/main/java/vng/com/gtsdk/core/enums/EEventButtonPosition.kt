package vng.com.gtsdk.core.enums

import vng.com.sdk.core.enums.EventButtonPosition

@Deprecated(
    message = "EEventButtonPosition will be remove",
    replaceWith = ReplaceWith(expression = "EventButtonPosition", imports = ["vng.com.sdk.core.enums"])
)
/** Legacy event button corner; each maps to the [EventButtonPosition] of the same name. */
enum class EEventButtonPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    fun toEventButtonPosition(): EventButtonPosition = EventButtonPosition.valueOf(name)
}
