package vng.com.sdk.internal

import okhttp3.Interceptor

/**
 * What a remote executor needs from a request: where to send it, the headers, the parameters of
 * type [P], the timeout and the interceptor. Subclasses fill the `create…`/`get…` hooks; the
 * executor reads them through [baseUrl], [headers], [getParams], [timeout] and [interceptor].
 */
abstract class BaseRequestWithHeaders<P> {

    companion object {
        /** The setting (system property) that holds the port of the SDK's server on this machine. */
        const val SERVER_PORT_SETTING = "vng.sdk.server.port"

        /** The setting that replaces the whole address, e.g. `http://127.0.0.1:8089/`. */
        const val SERVER_URL_SETTING = "vng.sdk.server.url"

        const val DEFAULT_SERVER_PORT = "8089"

        /** The address of the SDK's server: a loopback address whose port comes from the settings. */
        @JvmStatic
        fun serverUrl(): String = System.getProperty(SERVER_URL_SETTING)
            ?: "http://127.0.0.1:${System.getProperty(SERVER_PORT_SETTING, DEFAULT_SERVER_PORT)}/"
    }

    /**
     * The server address, ending with '/'.
     */
    open fun getBaseUrl(): String = serverUrl()

    open fun createInterceptor(): Interceptor = LoggingInterceptor()

    open fun createHeaders(): HashMap<String, Any> = hashMapOf()

    abstract fun createParams(): P

    /**
     * Thirty seconds unless a subclass overrides it.
     */
    open fun getTimeoutSeconds(): Long = 30L

    fun baseUrl(): String = getBaseUrl()

    fun headers(): HashMap<String, Any?> = HashMap(createHeaders())

    /**
     * The parameters sent with the request; by default the ones [createParams] builds.
     */
    open fun getParams(): P = createParams()

    fun timeout(): Long = getTimeoutSeconds()

    fun interceptor(): Interceptor = createInterceptor()
}
