/*
 * Forwards product lookups to PASS.getProductList and converts each returned SkuDetails to the
 * older model. The caller's listener is then called once with the converted list. The activity
 * parameter is not used.
 */
package vng.com.gtsdk

import android.app.Activity

import vng.com.gtsdk.gtpaymentkit.listener.ProductListListener
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.SkuDetails

@Deprecated(
    message = "ProductList will be remove", replaceWith = ReplaceWith(
        "PASS", imports = ["vng.com.sdk.PASS"]
    )
)
class ProductList {
    companion object {

        /**
         * Lấy danh sách sản phẩm
         * @param activity Activity
         * @param items List product ID
         */
        @Deprecated(
            message = "ProductList.getProductList will be remove", replaceWith = ReplaceWith(
                "PASS.getProductList", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun getProductList(activity: Activity, items: List<String>, listener: ProductListListener) {
            PASS.getProductList(items, object : vng.com.sdk.core.interfaces.ProductListListener {
                override fun onFinished(list: List<SkuDetails>) {
                    val data = ArrayList<vng.com.gtsdk.core.model.SkuDetails>()
                    list.forEach {
                        // Entries for which toOldSkuDetails returns null are dropped, so the
                        // passed-on list can be shorter than the one from PASS; for example, three
                        // details with one failed conversion give a list of two.
                        it.toOldSkuDetails()?.let { oldDetail -> data.add(oldDetail) }
                    }
                    listener.onFinished(data)
                }
            })
        }
    }
}
