package vng.com.sdk.internal

import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage

/**
 * Short forms for a dialog button: [message] in [textColor] on the given button, which closes the
 * dialog on a tap when [closeOnClick] is set.
 */
object DialogBuilder {
    fun create(message: DialogMessage, textColor: Int, closeOnClick: Boolean, handler: DialogButton): DialogButton =
        handler.setMessage(message.setTextColor(textColor)).setCloseOnClick(closeOnClick)

    fun createButton(message: DialogMessage, textColor: Int, closeOnClick: Boolean, handler: DialogButton) =
        create(message, textColor, closeOnClick, handler)

    fun build(message: DialogMessage, textColor: Int, closeOnClick: Boolean, buttonStyle: DialogButton) =
        create(message, textColor, closeOnClick, buttonStyle)

    /** A white-text button of type 0 that leaves closing to the listener. */
    fun button(message: DialogMessage) = create(message, -1, false, DialogButton(0))
}
