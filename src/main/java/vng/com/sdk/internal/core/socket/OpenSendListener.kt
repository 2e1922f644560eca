/*
 * Sends a prepared JSON payload once, when its socket opens. sendDeviceInfo attaches it through
 * connectWithListener, which runs the client's own onOpen first, so the client is already marked
 * connected when this send happens.
 */
package vng.com.sdk.internal.core.socket

import app.guard.NativeCrypto
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONObject
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.SocketEventListener

class OpenSendListener (private val client: GameSocketClient, private val payload: JSONObject): SocketEventListener(){
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        Logger2.log(message = NativeCrypto.decode(17635) + client.socketMode + NativeCrypto.decode(17636) + payload)
        webSocket.send(payload.toString())
    }
}
