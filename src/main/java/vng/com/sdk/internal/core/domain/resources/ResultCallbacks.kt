/*
 * Extension functions on Resource that each run a caller's callback only when the receiver is a
 * given subtype, then return that same receiver, so several handlers can be chained on one result.
 * The error handlers read error, code and httpCode from the failure subtypes. onButtonsDialog
 * builds on onDialogShown and passes the button chosen in ButtonDialogManager back to the caller.
 */
package vng.com.sdk.internal.core.domain.resources

import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.extensions.getString
import vng.com.sdk.internal.core.ui.base.BaseDialog

/**
 * With the flag on, both HttpFailure and ClientError reach action with their error text; with it
 * off, only HttpFailure does.
 */
fun <T> Resource<T>.onErrorMessage(isCheckErrorClient: Boolean = true, action: (String) -> Unit): Resource<T> =
    this.run {
        if (this is Resource.HttpFailure) {
            action(this.error)
        }
        if (isCheckErrorClient) {
            this.onClientError {
                action(it)
            }
        }
        this
    }


fun <T> Resource<T>.onErrorDetails(isCheckErrorClient: Boolean = true, action: (String, String, Int) -> Unit): Resource<T> =
    this.run {
        if (this is Resource.HttpFailure) {
            action(this.code, this.error, this.httpCode)
        }
        // For a ClientError the third argument is -1 rather than an HTTP code.
        if (isCheckErrorClient && this is Resource.ClientError) {
            action(this.code, this.error, -1)
        }
        this
    }

/**
 * Buttons are shown only when the receiver is Idle; the default is a single DialogButton(0)
 * labelled with the R.string.ok text.
 */
fun <T> Resource<T>.onButtonsDialog(
    buttons: Array<BaseDialog.DialogButton> = arrayOf(
        BaseDialog.DialogButton(0)
            .withText(BaseDialog.DialogMessage(R.string.ok.getString()).withTextColor(-1).withBold(false))
            .withBackground(R.drawable.sdk_diablog_button)
    ),
    action: (BaseDialog.DialogButton) -> Unit): Resource<T> =
    this.onDialogShown {
        vng.com.sdk.internal.core.ui.ButtonDialogManager.instance.showButtons(buttons, object : Function1<BaseDialog.DialogButton, Unit> {
            override fun invoke(p1: BaseDialog.DialogButton) {
                action(p1)
            }
        })
    }

fun <T> Resource<T>.onEmpty(action: () -> Unit): Resource<T> =
        if (this is Resource.Empty<*>) {
            action()
            this
        } else this

fun <T> Resource<T>.onWarning(action: (String) -> Unit): Resource<T> =
    if (this is Resource.MessageFailure) {
        // A null message reaches action as an empty string.
        action(this.message ?: "")
        this
    } else this


/**
 * Each failure subtype passes its error first and its code second, and apply returns the receiver
 * whatever its type.
 */
fun <T> Resource<T>.onMessageAndTitle(action: (String, String) -> Unit): Resource<T> =
    this.apply {
        if (this is Resource.HttpFailure) {
            action(this.error, this.code)
        }
        if (this is Resource.ClientError) {
            action(this.error, this.code)
        }
        if (this is Resource.ServerError) {
            action(this.error, this.code)
        }
    }



fun <T> Resource<T>.onValue(action: (Int, String, T) -> Unit): Resource<T> =
    if (this is Resource.Success) {
        // A null message becomes an empty string here as well.
        action(this.code, this.message ?: "", this.data)
        this
    } else this

fun <T> Resource<T>.onDialogShown(action: () -> Unit): Resource<T> =
    if (this is Resource.Idle<*>) {
        action()
        this
    } else this

fun <T> Resource<T>.onClientError(action: (String) -> Unit): Resource<T> =
        if (this is Resource.ClientError) {
            action(this.error)
            this
        } else this

fun <T> Resource<T>.onServerError(action: (String) -> Unit): Resource<T> =
        if (this is Resource.ServerError) {
            action(this.error)
            this
        } else this

/**
 * Runs for every subtype except Empty, failures included, and hands action the receiver itself.
 */
fun <T> Resource<T>.onNotEmpty(action: (Resource<T>) -> Unit): Resource<T> =
        if (this !is Resource.Empty<*>) {
            action(this)
            this
        } else this
