/*
 * Inflates one form row's layout with no parent and looks up its eight child views once, so
 * callers reach each view as a property of a ViewBinding whose root is the row's LinearLayout. The
 * constructor is private, so inflate is the only way to build one.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R

/** The views of R.layout.sdk_item_user_info, one field of the update-user form: a text, a date button or a country list. */
class UserInfoRowBinding private constructor(
    private val rootView: LinearLayout,
    val autocompleteCountry: AutoCompleteTextView,
    val btnUserinfo: Button,
    val editInput: EditText,
    val rltAutoUserInfo: RelativeLayout,
    val rltBtnUserInfo: RelativeLayout,
    val rltEditUserInfo: RelativeLayout,
    val tvRequired: TextView,
    val tvTitle: TextView,
) : ViewBinding {
    /**
     * Returns the row's LinearLayout. inflate attaches it to nothing, so the caller must add it to
     * its own container.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserInfoRowBinding {
            // With a null parent and attachToRoot false the row stays detached. The cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.sdk_item_user_info, null, false) as LinearLayout
            // Each !! below throws NullPointerException at once when an id is missing from the
            // layout, so a broken layout fails here rather than at first use of the view.
            return UserInfoRowBinding(
                root,
                ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.autocompleteCountry)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnUserinfo)!!,
                ViewBindings.findChildViewById<EditText>(root, R.id.editInput)!!,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rltAutoUserInfo)!!,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rltBtnUserInfo)!!,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rltEditUserInfo)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.tvRequired)!!,
                ViewBindings.findChildViewById<TextView>(root, R.id.tvTitle)!!,
            )
        }
    }
}
