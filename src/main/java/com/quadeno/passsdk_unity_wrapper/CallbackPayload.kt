package com.quadeno.passsdk_unity_wrapper

import com.google.gson.Gson
import com.unity3d.player.UnityPlayer

/**
 * One reply to the game's C# side: the identifier the call was made with and the reply's data. It
 * goes as JSON ({"identifier", "data"}) through UnityPlayer.UnitySendMessage to the game object
 * [GAME_OBJECT], to its method [OK_METHOD] or [ERROR_METHOD].
 */
class CallbackPayload(val identifier: String, val data: String?) {
    fun sendMessageOk() = send(OK_METHOD)

    fun sendMessageError() = send(ERROR_METHOD)

    private fun send(method: String) = UnityPlayer.UnitySendMessage(GAME_OBJECT, method, gson.toJson(this))

    companion object {
        const val GAME_OBJECT = "PassSDKCallback"
        const val OK_METHOD = "OnSuccess"
        const val ERROR_METHOD = "OnError"

        /** Writes the replies and reads the JSON arguments the game sends. */
        @JvmField
        val gson = Gson()
    }
}
