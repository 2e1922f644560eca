/*
 * Immutable data class of three nullable strings whose toString alternates rhla.htr segments with
 * each value and closes with ')'.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import app.guard.rhla

data class BindGuestDataResponse(val code: String?, val state: String?, val redirectUri: String?) {

    /**
     * A null code, state or redirectUri prints as the text null.
     */
    override fun toString(): String {
        return rhla.htr(1225) + code +
                rhla.htr(1226) +
                state +
                rhla.htr(1227) +
                redirectUri +
                ')'
    }
}
