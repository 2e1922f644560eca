package vng.com.gtsdk.gtpaymentkit.listener

import vng.com.gtsdk.core.model.SkuDetails

@Deprecated(
    message = "ProductListListener will be remove",
    replaceWith = ReplaceWith(expression = "ProductListListener", imports = ["vng.com.sdk.core.interfaces"])
)
/** Legacy product list listener; ProductList hands it the legacy [SkuDetails]. */
interface ProductListListener {
    fun onFinished(list: List<SkuDetails>)
}
