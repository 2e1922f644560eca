package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.internal.BaseUpdateExtInfoRequest
import vng.com.sdk.internal.LoginException
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SessionParams
import vng.com.sdk.internal.UpdateExtInfoParam
import vng.com.sdk.internal.UpdateExtInfoUseCase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.getString

/**
 * Sends the register fields the user filled in as the ext info of the signed-in user's session
 * ([SessionParams]) through [request]; the result is the server's message.
 */
class SessionUseCase(private val request: BaseUpdateExtInfoRequest) : UpdateExtInfoUseCase() {

    /** Set by inject(component), which runs in the base constructor. */
    @Inject
    lateinit var gameInfo: GameInfo

    @Inject
    lateinit var userProvider: EncryptedDataStoreSerializer<LoginState>

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: UpdateExtInfoParam): BaseRequestWithHeaders<HashMap<String, Any?>> {
        // Only a signed-in user has a session to update.
        val userInfo = userProvider.awaitValue().getLastUserInfo()
            ?: throw LoginException(getString(R.string.needLoginToUseFeatureMessage))
        return SessionParams(gameInfo, userInfo, useCaseParam.registerInfos)
    }

    override suspend fun parseResponse(response: BaseRequestWithHeaders<HashMap<String, Any?>>): Resource<String> =
        request.run(response)
}
