/*
 * Map-request base whose title is a fixed lookup string passed through String.format with no
 * arguments.
 */
package vng.com.sdk.internal

import app.guard.rhla

abstract class FormattedStringSource :
    BaseMapRequest<HashMap<String, Any?>>() {
    override fun getTitle(): String {
        return String.format(rhla.htr(4660))
    }
}
