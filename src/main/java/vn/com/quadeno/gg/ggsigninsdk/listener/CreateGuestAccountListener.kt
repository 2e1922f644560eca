/*
 * Receives the outcome of creating a guest account. The success response is nullable, so check it
 * before reading it.
 */
package vn.com.quadeno.gg.ggsigninsdk.listener

import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestDataResponse

interface CreateGuestAccountListener {
    fun onSuccess(response: CreateGuestDataResponse?)

    fun onError(errorCode: String, message: String)
}
