/*
 * Runs a local use case through the shared executor, and the request passed to run is never read.
 * The value comes from receive. A non-null value becomes Success with code 1 and an empty message.
 * A null value leaves HttpFailure with the DEFAULT code and a LocalFailure message. The collected
 * log text is written under the subclass's simple name.
 */
package vng.com.sdk.internal.core.domain.local

import app.guard.NativeCrypto
import vng.com.sdk.internal.BaseExecutor
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class BaseUseCase<O : Any, I : BaseRequestWithHeaders<HashMap<String, Any?>>> : BaseExecutor<O, I>() {

    abstract suspend fun receive(): O?

    private suspend fun runRequest(request: I): Resource<out O> {
        setLoading(false)
        val header = NativeCrypto.htr(6555)
        var log = header
        var result: Resource<O> = Resource.HttpFailure(
            ErrorCode.DEFAULT.code().toString(),
            ErrorCode.DEFAULT.message(ExtendInfo(SdkError.LocalFailure))
        )
        val data = receive()
        if (data != null) {
            log += NativeCrypto.htr(6556)
            log += JsonMapper.shared.toJson2(data)
            log += "\n"
            result = Resource.Success(1, "", data)
        }
        // This check comes after receive, so a cancelled executor reports MessageFailure even when
        // data was received.
        if (isCancelled) {
            log += NativeCrypto.htr(6557)
            result = Resource.MessageFailure()
        }
        log += NativeCrypto.htr(6558)
        Logger2.log(tagName(), log)
        return result
    }

    abstract suspend fun send(data: O)

    override suspend fun run(request: I): Resource<out O> {
        return runRequest(request)
    }

    override fun tagName(): String {
        return javaClass.simpleName
    }
}
