/*
 * Holds MainActivity's launch parameters, restored from a SavedStateHandle. When a boolean flag in
 * that state is true, it also starts a background request. That request takes the stored settings
 * and runs a resources request built from the game info and the settings' device identifiers.
 */
package vng.com.sdk.internal.core.ui.activities.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.DeviceInfoParams
import vng.com.sdk.internal.GetResourcesUseCase
import vng.com.sdk.internal.SendLogUseCase2
import vng.com.sdk.internal.UseCaseGroup
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.launchRequest
import app.guard.rhla

class MainViewModel @Inject constructor(
    private val sendLogUseCase: SendLogUseCase2,
    private val gameInfo: GameInfo
) : UseCaseGroup() {

    private fun fetchResources() {

        // The completion receives the settings and collects the execute flow only to drive it;
        // emitted values are discarded.
        repository.launchRequest(
            request = CoroutineRequest(
                CoroutineScope(Dispatchers.IO),
                completion = { settings ->
                    sendLogUseCase.execute(
                        GetResourcesUseCase(
                            DeviceInfoParams(
                                gameInfo = gameInfo,
                                adsID = settings.googleAdsId,
                                iid = settings.clientId,
                                deviceToken = settings.deviceToken
                            )
                        )
                    ).collect()
                }
            )
        )
    }

    @Inject
    lateinit var repositoryProvider: Lazy<EncryptedDataStoreSerializer<SdkSettings>>

    /**
     * The provider is resolved on first use, so the injected field must be set before
     * fetchResources runs.
     */
    private val repository by lazy { repositoryProvider.get() }

    var fragmentClassName: String? = null
    var extras: Bundle? = null

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // as? turns a value of the wrong type into null, so a missing or non-string class name
        // makes MainActivity finish.
        fragmentClassName = savedStateHandle.get<Any>(rhla.htr(1064)) as? String
        extras = savedStateHandle.get<Any>(rhla.htr(1065)) as? Bundle

        // Only an explicit true starts the fetch; a missing or false flag skips it.
        if(savedStateHandle.get<Boolean>(rhla.htr(1066)) == true){
            fetchResources()
        }
    }
}
