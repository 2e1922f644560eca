package vng.com.sdk.internal

import javax.inject.Inject

/**
 * Sends a receipt to the server for verification (AccountUseCase.queryItem).
 */
class PrimaryRequestHandler @Inject constructor() : ModelRequest<SocialResult, ParamsHolder>() {
    override val modelClass = SocialResult::class.java

    /** Its failures carry their HTTP status, by which VerifyResultCollector drops a refused receipt. */
    override val errorPolicy = RequestType.POST

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.verifyReceipt(params)
}
