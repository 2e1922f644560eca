package vng.com.sdk.internal

/** How a login button looks: its icon, label colour and background; -1 leaves one as it is. */
class ButtonConfig(
    private val icon: Int = -1,
    private val textColor: Int = -1,
    private val background: Int = -1,
) {
    fun iconRes(): Int = icon

    /** The same icon, for callers that read it as a property. */
    val iconRes: Int
        get() = icon

    fun textColorRes(): Int = textColor

    fun backgroundRes(): Int = background
}
