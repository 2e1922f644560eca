/*
 * SSL socket factory that hands every socket creation to a factory taken from an SSLContext. Each
 * SSLSocket that comes back is then limited to two fixed protocol names. Cipher suite lists pass
 * through from the delegate unchanged.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory : SSLSocketFactory() {
    private val delegate: SSLSocketFactory

    init {
        val context = SSLContext.getInstance(NativeCrypto.decrypt(6382))
        // Null arguments select the default key managers, trust managers and random source.
        context.init(null, null, null)
        delegate = context.socketFactory
    }

    // Limits every created SSL socket to the given protocol list
    private fun applyTlsProtocols(socket: Socket?): Socket? {
        // Non-SSL sockets and null are returned untouched; a protocol name the platform does not
        // support makes the setter throw IllegalArgumentException.
        if (socket is SSLSocket) {
            socket.enabledProtocols = arrayOf(
                NativeCrypto.decrypt(6384),
                NativeCrypto.decrypt(6385)
            )
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * The overloads differ only in which delegate call they wrap.
     */
    override fun createSocket(): Socket? = applyTlsProtocols(delegate.createSocket())

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket? =
        applyTlsProtocols(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket? =
        applyTlsProtocols(delegate.createSocket(host, port))

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket? = applyTlsProtocols(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket? =
        applyTlsProtocols(delegate.createSocket(host, port))

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket? = applyTlsProtocols(
        delegate.createSocket(address, port, localAddress, localPort)
    )
}
