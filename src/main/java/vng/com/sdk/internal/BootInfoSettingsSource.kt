package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue
import vng.com.sdk.internal.core.helper.extensions.updateValue

/**
 * The boot info kept in the SDK settings, which the boot repository falls back to when the server
 * does not answer.
 */
class BootInfoSettingsSource @Inject constructor(
    private val store: EncryptedDataStoreSerializer<SdkSettings>
) : BootInfoLocalSource() {

    override suspend fun receive(): BootInfo? = store.readValue().bootInfo

    override suspend fun send(data: BootInfo) {
        store.updateValue { it.copy().apply { setBootInfo(data) } }
    }
}
