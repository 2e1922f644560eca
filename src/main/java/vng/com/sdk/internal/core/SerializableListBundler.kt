/*
 * Tags a bundle with the STRING_LIST action type, then stores the strings as a fresh ArrayList,
 * copied on each call, under a second key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.internal.ActionType
import app.guard.rhla

class SerializableListBundler(
    private val strings: List<String>
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable(
            rhla.htr(18333),
            ActionType.STRING_LIST
        )
        bundle.putStringArrayList(
            rhla.htr(18336),
            arrayListOf<String>().apply {
                addAll(strings)
            }
        )
    }
}
