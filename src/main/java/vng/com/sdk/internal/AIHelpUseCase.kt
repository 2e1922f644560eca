/*
 * Bridges SDK requests to the AIHelp support library. validateAndRun checks the injected game info
 * with AIHelpUserInfo.Builder and passes the request through unchanged. handleRequest picks an
 * action by the request's runtime type. A user request pushes user config, built with the game's
 * AIHelp code, into AIHelpSupport, and a config holder opens the help screen with its API config.
 * Both return a fixed Success with code 1 and empty strings. Any other request type yields a
 * ServerError.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import net.aihelp.init.AIHelpSupport
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import app.guard.NativeCrypto

class AIHelpUseCase @Inject constructor(private val gameInfo: GameInfo) :
    BaseAiHelpUseCase() {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun validateAndRun(useCaseParam: RequestHolder<DataHolder>): DataHolder {
        val message = AIHelpUserInfo.Builder.validateData(gameInfo)
        // Only a message with visible characters aborts with LoginException; a null message or one
        // like "  " that is blank after trimming lets the request through.
        if (message != null && message.trim().isNotEmpty()) {
            throw LoginException(message)
        }
        return useCaseParam.request
    }

    override suspend fun handleRequest(request: DataHolder): Resource<String> {
        return when (request) {
            is AiHelpUserRequest -> updateUserInfo(request)
            is AIHelpConfigHolder -> showHelp(request)
            else -> Resource.ServerError(NativeCrypto.htr(768), "")
        }
    }

    private fun updateUserInfo(request: AiHelpUserRequest): Resource<String> {
        val userInfo = request.userInfo
        val code = gameInfo.aiHelp?.code ?: ""
        AIHelpSupport.updateUserInfo(userInfo.getUserConfig(code))
        return Resource.Success(code = 1, message = "", data = "")
    }

    private fun showHelp(request: AIHelpConfigHolder): Resource<String> {
        val apiConfig = request.aiHelpApiConfig.apiConfig
        AIHelpSupport.show(apiConfig)
        return Resource.Success(code = 1, message = "", data = "")
    }
}
