/*
 * BaseModel holding two mutable receipt lists, pending and verifying, both empty by default. Its
 * entity class is PendingReceipts.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ReceiptInfo

data class PendingReceipts(var pendingList: ArrayList<ReceiptInfo> = arrayListOf(), var verifyingList: ArrayList<ReceiptInfo> = arrayListOf()): BaseModel<PendingReceipts>() {
    override fun getEntityClass(): Class<PendingReceipts> {
        return PendingReceipts::class.java
    }
}
