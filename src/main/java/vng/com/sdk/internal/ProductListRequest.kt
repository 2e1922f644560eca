package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.ProductListListener

class ProductListRequest : ActivityResultReceiver {
    var listener: ProductListListener? = null

    constructor(key: String) : super(key)

    /**
     * Null data becomes an empty list. Non-null data that is not a List fails the cast and throws.
     */
    override fun onResponse(context: Context, data: ApiResult3) {
        listener?.onFinished(data.data as List<*>? ?: emptyList<Any>())
    }
}
