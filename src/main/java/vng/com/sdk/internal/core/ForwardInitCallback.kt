/*
 * Adapts a permission list and an InitListener into a function that passes both to
 * requestPermissionsThenInit on whichever SdkCore it receives.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.InitListener

class ForwardInitCallback(
    private val listPermisson: ArrayList<String>,
    private val listener: InitListener
) : (SdkCore) -> Unit {

    override fun invoke(sdkTmp: SdkCore) {
        sdkTmp.requestPermissionsThenInit(listPermisson, listener)
    }

}
