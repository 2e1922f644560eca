/*
 * Same shape as BindGuestDataResponse: three nullable strings, with toString built from rhla.htr
 * segments 10256 to 10258.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import app.guard.rhla

data class CreateGuestDataResponse(val code: String?, val state: String?, val redirectUri: String?) {

    override fun toString(): String {
        return rhla.htr(10256) + code +
            rhla.htr(10257) +
            state +
            rhla.htr(10258) +
            redirectUri +
            ')'
    }
}
