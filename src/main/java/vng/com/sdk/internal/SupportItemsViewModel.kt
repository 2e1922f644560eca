/*
 * Reads the support items from the current SdkSettings in the injected DataStore on every call. If
 * bootInfo, loginChannel or support is missing, the result is null rather than an empty list.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.DataStore
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * Support items view model
 */
class SupportItemsViewModel @Inject constructor(
    val gameConfig: DataStore<SdkSettings>,
) : UseCaseViewModel() {

    fun getSupportItems(): List<ItemData>? =
        gameConfig.currentValue().bootInfo?.loginChannel?.support?.getItems()
}
