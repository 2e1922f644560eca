/*
 * Copies every edit of a row's text field into its RegisterExtInfo, trimming leading and trailing
 * characters whose code is at most a space, so " 42\t" becomes "42"; the other callbacks do
 * nothing.
 */
package vng.com.sdk.internal.core.ui.fragments.updateUser

import android.text.Editable
import android.text.TextWatcher

import vng.com.sdk.internal.core.data.models.RegisterExtInfo

internal class UserInfoTrimWatcher(private val info: RegisterExtInfo): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable) {
        info.setValue(s.toString().trim { it <= ' ' })
    }
}
