package vng.com.sdk.core.interfaces

/** Receives the end of the IronSource (LevelPlay) initialisation started by PASS.initIronSource. */
interface PassInitIronSourceCallback {
    fun onComplete()

    fun onFail()
}
