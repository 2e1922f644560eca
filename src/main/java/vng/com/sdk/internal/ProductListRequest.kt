/*
 * Receives a BroadcastResult for its key and hands the payload to the listener as SkuDetails.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.interfaces.ProductListListener

class ProductListRequest : ActivityResultReceiver<BroadcastResult<*>> {
    var listener: ProductListListener? = null

    constructor(key: String) : super(key)

    override fun onResult(context: Context, data: BroadcastResult<*>) {
        // A null payload becomes an empty list. A non-null payload that is not a List throws
        // ClassCastException, and a null listener means nothing happens.
        listener?.onFinished(data.data as List<SkuDetails>? ?: emptyList())
    }
}
