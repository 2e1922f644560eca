package vng.com.sdk.internal

import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.LocalPushData
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.launchUpdate

/**
 * The local pushes scheduled before the SDK moved them to WorkManager: their ids, kept in the
 * settings (the migration moves them there from the old preferences), and the pushes of the boot
 * configuration they were made for, matched by position. PushScheduler moves each one to a work
 * request, removes its id and saves what is left.
 */
object LocalPushRepository {

    /** The ids not yet moved, read from the settings on first use. */
    private var ids: ArrayList<Int>? = null

    private fun loadedIds(): ArrayList<Int> = ids
        ?: ArrayList(SdkCore.get().infoRepository.currentValue().getLocalPushIds().orEmpty()).also { ids = it }

    /** A copy, so removing ids while walking it leaves it whole. */
    val pushIds: List<Int>
        get() = ArrayList(loadedIds())

    /** The local pushes of the stored boot configuration; empty when it has none. */
    val pushes: List<LocalPushData>
        get() = SdkCore.get().infoRepository.currentValue().getBootInfo()?.localPush?.data.orEmpty()

    fun removeId(id: Int) {
        loadedIds().remove(id)
    }

    /** Writes the ids not yet moved back to the settings. */
    fun save() {
        val left = ArrayList(loadedIds())
        SdkCore.get().infoRepository.launchUpdate { settings ->
            settings.setLocalPushIds(left)
            settings
        }
    }

    /** Forgets the ids read so far, so the next use reads them from the settings again. */
    fun clearSyncFlags() {
        ids = null
    }
}
