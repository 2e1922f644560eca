package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.SkuDetails

/** Receives the store details of the products asked for by PASS.getProductList. */
interface ProductListListener {
    fun onFinished(result: List<SkuDetails>)
}
