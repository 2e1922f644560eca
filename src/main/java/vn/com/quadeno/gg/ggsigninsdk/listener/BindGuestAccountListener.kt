/*
 * Receives the outcome of binding a guest account. The success response is nullable, so check it
 * before reading it.
 */
package vn.com.quadeno.gg.ggsigninsdk.listener

import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestDataResponse

interface BindGuestAccountListener {
    fun onSuccess(response: BindGuestDataResponse?)

    fun onError(errorCode: String, message: String)
}
