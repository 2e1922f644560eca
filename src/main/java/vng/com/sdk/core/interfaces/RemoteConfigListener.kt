package vng.com.sdk.core.interfaces

/** Receives the remote config values fetched by PASS.fetchConfig. */
interface RemoteConfigListener {
    fun onSuccess(configInfo: MutableMap<*, *>)

    fun onFail()
}
