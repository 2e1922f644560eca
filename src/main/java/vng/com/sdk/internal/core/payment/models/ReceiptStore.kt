/*
 * Keeps lists of receipts in memory under string keys and persists them through an encrypted data
 * store that holds a pending list and a verifying list. On creation, both persisted lists are
 * merged into a single list under one key, once the store request succeeds. Each access goes
 * through getOrCreateList, which accepts only two fixed keys. Each change can then call
 * saveToConfig, which writes the whole list for a key into the matching persisted field. Lookups
 * that have no key search one fixed key and then another.
 */
package vng.com.sdk.internal.core.payment.models

import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PendingReceipts
import vng.com.sdk.internal.ReceiptState
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.execute
import vng.com.sdk.internal.core.helper.extensions.isBlankOrEmpty
import vng.com.sdk.internal.core.helper.extensions.update
import app.guard.rhla

@Singleton
class ReceiptStore @Inject constructor(
    val paymentConfigProvider: EncryptedDataStoreSerializer<PendingReceipts>,
) {
    private val receiptsByKey = HashMap<String, ArrayList<ReceiptInfo>>()

    init {
        // The merge replaces any list already held under that key, and the info log shows the
        // whole map.
        paymentConfigProvider.execute(CoroutineRequest(onSuccess = {
            val aggregated = ArrayList<ReceiptInfo>().apply {
                addAll(it.pendingList)
                addAll(it.verifyingList)
            }
            receiptsByKey[rhla.htr(10491)] = aggregated
            Logger2.info(rhla.htr(10493), "${rhla.htr(10492)}${JsonMapper.shared.toJson(receiptsByKey)}")
        }))
    }

    /**
     * An invalid key gets a new list that is not registered, so changes to it are lost and reads
     * see it as empty. A valid key gets a list registered on first use.
     */
    private fun getOrCreateList(key: String): ArrayList<ReceiptInfo> {
        if (isInvalidKey(key)) return ArrayList()
        return receiptsByKey.getOrPut(key) { ArrayList() }
    }

    private fun isInvalidKey(key: String): Boolean {
        // A key is valid only if it is not blank and equals one of two fixed values.
        return key.isBlankOrEmpty() || (key != rhla.htr(14223) && key != rhla.htr(14224))
    }

    private fun insertReceipt(key: String, receiptInfo: ReceiptInfo, isSave: Boolean) {
        val list = getOrCreateList(key) ?: return
        // If the list already holds an equal receipt, nothing is added or saved.
        val target = list.takeIf { !it.contains(receiptInfo) } ?: return
        target.add(receiptInfo)
        receiptsByKey[key] = target
        if (isSave) saveToConfig(key)
    }

    private fun indexOfReceipt(key: String, receiptInfo: ReceiptInfo): Int {
        return getOrCreateList(key)?.indexOf(receiptInfo) ?: -1
    }

    private fun replaceReceipt(
        key: String,
        idx: Int,
        receiptInfo: ReceiptInfo,
        isSave: Boolean
    ) {
        val list = getOrCreateList(key) ?: return
        val target = list.takeIf { it.contains(receiptInfo) } ?: return
        // The -1 that indexOfReceipt returns for a missing receipt fails this check, so nothing is
        // replaced.
        if (idx < 0 || idx >= target.size) return
        target[idx] = receiptInfo
        receiptsByKey[key] = target
        if (isSave) saveToConfig(key)
    }

    private fun removeFromList(key: String, receiptInfo: ReceiptInfo, isSave: Boolean) {
        val list = getOrCreateList(key) ?: return
        val target =
            list.takeIf { it.contains(receiptInfo) } ?: return
        target.remove(receiptInfo)
        receiptsByKey[key] = target
        if (isSave) saveToConfig(key)
    }

    /**
     * Writes the full current list for the key. A valid key that matches neither persisted field
     * is kept only in memory.
     */
    private fun saveToConfig(key: String) {
        if (isInvalidKey(key)) return
        if (key == rhla.htr(14225)) {
            paymentConfigProvider.update({
                it.pendingList = getOrCreateList(key)
                Logger2.debug(
                    rhla.htr(10383),
                    "${rhla.htr(10382)}${it.pendingList}",
                )
                it
            })
        } else if (key == rhla.htr(14226)) {
            paymentConfigProvider.update({
                it.verifyingList = getOrCreateList(key)
                Logger2.debug(
                    rhla.htr(10388),
                    "${rhla.htr(10387)}${it.verifyingList}",
                )
                it
            })
        }
    }

    fun extractReceipts(key: String): List<ReceiptInfo> {
        if (isInvalidKey(key)) return ArrayList()
        val source = getOrCreateList(key) ?: return ArrayList()
        // For example, with a list of [a due RETRY, b not due, c due NO_RETRY], this returns [a]
        // and keeps [b, c] in the list.
        val (ready, remaining) = source.partition { it.isDue() && it.state != ReceiptState.NO_RETRY }
        val newList = ArrayList<ReceiptInfo>().apply { addAll(remaining) }
        receiptsByKey[key] = newList
        saveToConfig(key)
        return ready
    }

    fun addReceipt(key: String, receiptInfo: ReceiptInfo): Boolean {
        return upsertReceipt(key, receiptInfo, true)
    }

    /**
     * Returns true only when the receipt is inserted. Because the containsReceipt check covers
     * both lists, a receipt held only under the other key goes to replaceReceipt on this key,
     * which finds nothing, so the call returns false and nothing changes.
     */
    fun upsertReceipt(
        key: String,
        receiptInfo: ReceiptInfo,
        isSave: Boolean
    ): Boolean {
        if (isInvalidKey(key)) return false
        if (!containsReceipt(receiptInfo)) {
            insertReceipt(key, receiptInfo, isSave)
            return true
        }
        replaceReceipt(key, indexOfReceipt(key, receiptInfo), receiptInfo, isSave)
        return false
    }

    fun addReceipts(key: String, receiptInfoList: ArrayList<ReceiptInfo>): Boolean {
        if (isInvalidKey(key) || receiptInfoList.isEmpty()) return false
        // Each receipt is upserted without saving, and then a single save follows.
        receiptInfoList.forEach { info -> upsertReceipt(key, info, false) }
        saveToConfig(key)
        return true
    }

    fun getReceiptAt(key: String, idx: Int): ReceiptInfo? {
        if (isInvalidKey(key)) return null
        // An index out of range, including any index into an empty list, throws
        // IndexOutOfBoundsException.
        return getOrCreateList(key)?.get(idx)
    }

    fun removeReceipt(key: String, receiptInfo: ReceiptInfo): Boolean {
        return tryRemoveReceipt(key, receiptInfo, true)
    }

    fun tryRemoveReceipt(
        key: String,
        receiptInfo: ReceiptInfo,
        isSave: Boolean
    ): Boolean {
        if (isInvalidKey(key)) return false
        // Only the first equal receipt is removed.
        if (containsReceiptInKey(key, receiptInfo)) {
            removeFromList(key, receiptInfo, isSave)
            return true
        }
        return false
    }

    fun containsReceiptInKey(key: String, receiptInfo: ReceiptInfo): Boolean {
        if (isInvalidKey(key)) return false
        val list = getOrCreateList(key) ?: return false
        return list.takeIf { it.isNotEmpty() }?.contains(receiptInfo) ?: false
    }

    fun containsReceipt(receiptInfo: ReceiptInfo): Boolean {
        // Checks two fixed keys in order and stops at the first match.
        return rhla.htr(14241).let { key ->
            containsReceiptInKey(key, receiptInfo)
        } || rhla.htr(14242).let { key ->
            containsReceiptInKey(key, receiptInfo)
        }
    }

    fun hasReceiptForItem(itemID: String): Boolean {
        val params = HashMap<String, Any>().apply {
            put(rhla.htr(14232), itemID)
        }
        // The probe receipt carries only the item ID parameter, so a match depends on how
        // ReceiptInfo equality treats such a probe.
        val dummy = ReceiptInfo(receiptParams = params)
        return containsReceipt(dummy)
    }

    fun getEarliestReceipt(key: String): ReceiptInfo? {
        if (isInvalidKey(key)) return null
        // Receipts in NO_RETRY state are skipped, and the one with the lowest countVerified wins.
        // It returns null if none is left.
        return getOrCreateList(key)
            ?.filter { it.state != ReceiptState.NO_RETRY }
            ?.minByOrNull { it.countVerified }
    }

    fun getReceiptsByItemIds(itemIDs: List<String>): List<ReceiptInfo> {
        val global = getOrCreateList(rhla.htr(14228))?.filterTo(ArrayList()) { it.paramOne in itemIDs }
        // The second key is searched only when the first has no matching receipts.
        if (!global.isNullOrEmpty()) return global
        return getOrCreateList(rhla.htr(14229))?.filterTo(ArrayList()) { it.paramOne in itemIDs } ?: emptyList()
    }

    fun findReceiptByItemId(itemID: String): ReceiptInfo? {
        getOrCreateList(rhla.htr(14247))
            ?.firstOrNull { it.paramOne == itemID }
            ?.let { return it }
        return getOrCreateList(rhla.htr(14248))
            ?.firstOrNull { it.paramOne == itemID }
    }

    fun hasReceipts(key: String): Boolean {
        val list = getOrCreateList(key)
        // An invalid key always gives false. A valid key that has never been used is registered
        // here with an empty list.
        return !list.isNullOrEmpty()
    }

    fun hasReceiptsInAllKeys(): Boolean {
        // Returns true for an empty map. Because lookups register empty lists, just querying a
        // valid key can make this false.
        return receiptsByKey.all { !it.value.isNullOrEmpty() }
    }
}
