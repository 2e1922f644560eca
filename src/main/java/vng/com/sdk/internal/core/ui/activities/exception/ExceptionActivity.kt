/*
 * Shows an exception text passed in the launching intent as an alert. The message highlights the
 * SdkException class name and every ErrorCategory name. The positive button rethrows that same
 * text as a RuntimeException from its click handler.
 */
package vng.com.sdk.internal.core.ui.activities.exception

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableBuilder
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableComposer
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableItem
import app.guard.rhla

internal class ExceptionActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val exceptionStr = intent.getStringExtra(rhla.htr(8969))

        // A missing or blank extra closes the activity with nothing shown.
        if(exceptionStr.isNullOrBlank()){
            finish()
            return
        }

        // The composer starts from the full exception text; each added item is styled by its own
        // builder settings.
        val spannable = SpannableComposer.create(
            this,
            SpannableItem(SpannableBuilder.of(exceptionStr))
        ).add(
            SpannableItem(
                SpannableBuilder.of(SdkException::class.java.name)
                    .setTextColor(Color.BLACK)
                    .setTypeface(Typeface.DEFAULT_BOLD)
            )
        ).apply {
            // Each category name gets the same red bold style, so whichever category appears in
            // the text stands out.
            ErrorCategory.values().forEach { category ->
                add(
                    SpannableItem(
                        SpannableBuilder.of(category.name)
                            .setTextColor(Color.RED)
                            .setTypeface(Typeface.DEFAULT_BOLD)
                    )
                )
            }
            // Unlike the items above, this one has setFindTextBetween enabled.
            add(
                SpannableItem(
                    SpannableBuilder.of(rhla.htr(8971))
                        .setFindTextBetween(true)
                        .setTextColor(Color.RED)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                )
            )
        }.build()

        // The dialog only offers the rethrowing button, so confirming turns the shown text back
        // into an exception.
        val dialog = AlertDialog.Builder(this)
            .setTitle(rhla.htr(8972))
            .setMessage(spannable)
            .setPositiveButton(rhla.htr(8973)) { _, _ ->
                throw RuntimeException(exceptionStr)
            }.show()

        if(dialog == null){
            finish()
        }
    }
}
