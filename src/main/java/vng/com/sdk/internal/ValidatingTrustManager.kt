/*
 * X509 trust manager that wraps the first trust manager the default-algorithm factory builds from
 * the given key store. Client checks and accepted issuers pass straight through. A server chain of
 * exactly one certificate must also be within its validity dates before the key-store check.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ValidatingTrustManager(keystore: KeyStore) : X509TrustManager {
    private var delegate: X509TrustManager

    init {
        val factory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keystore)
        val trustManagers = factory.trustManagers
        if (trustManagers.isEmpty()) {
            // No trust managers from the factory means construction fails here.
            throw NoSuchAlgorithmException(htr(4274))
        }
        // Only the first manager is used, and the cast throws ClassCastException if it is not an
        // X509TrustManager.
        delegate = trustManagers[0] as X509TrustManager
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        delegate.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // A null chain or a chain of two or more certificates goes straight to the delegate with
        // no extra date check.
        if (chain == null || chain.size != 1) {
            delegate.checkServerTrusted(chain, authType)
        } else {
            // A single certificate must be within its validity period and trusted by the key store
            val cert = chain[0]
            // Throws CertificateExpiredException or CertificateNotYetValidException before the
            // delegate is ever consulted.
            cert.checkValidity()
            delegate.checkServerTrusted(chain, authType)
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return delegate.acceptedIssuers
    }

}
