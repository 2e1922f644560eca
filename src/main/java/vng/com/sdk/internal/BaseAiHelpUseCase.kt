package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * The AIHelp calls of the game: [validateAndRun] checks the game's AIHelp setup and hands the
 * wrapped request on, [handleRequest] carries it out.
 */
abstract class BaseAiHelpUseCase(vararg override var repositories: Repository) :
    BaseUseCase<String, HashMap<String, Any?>, DataHolder, RequestHolder<DataHolder>>(*repositories) {

    abstract suspend fun validateAndRun(useCaseParam: RequestHolder<DataHolder>): DataHolder

    abstract suspend fun handleRequest(request: DataHolder): Resource<String>

    override suspend fun runUseCase(useCaseParam: RequestHolder<DataHolder>): DataHolder = validateAndRun(useCaseParam)

    override suspend fun parseResponse(response: DataHolder): Resource<String> = handleRequest(response)
}
