package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.DataStore
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the login button grid (LoginButtonsFragment). The login logic itself stays in
 * LoginViewModel, the view model of the hosting login screen.
 */
class LoginMainViewModel @Inject constructor(
    val gameConfig: DataStore<SdkSettings>,
) : UseCaseViewModel() {

    /**
     * The login channels of the boot info, one row per line, each row ordered by index. Empty when
     * boot info or its channel list is absent.
     */
    fun getItemRows(): List<List<ItemData>> =
        gameConfig.currentValue().getBootInfo()?.loginChannel?.loginChannels.orEmpty()
            .sortedWith(compareBy({ it.line }, { it.index }))
            .groupBy { it.line }
            .values
            .toList()
}
