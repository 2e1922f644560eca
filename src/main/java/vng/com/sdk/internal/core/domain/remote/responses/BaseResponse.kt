/*
 * Holds the status fields shared by every server reply (return code, message and HTTP code) and
 * turns them into the success flag and error kind that RemoteResult exposes. The return code
 * drives both: a positive value means success, and a negative one picks one of three error shapes
 * depending on whether a message came with it. Subclasses add their own payload fields and
 * override getData, because the base version always throws. Parcel support writes and reads only
 * the three status fields, in a fixed order, and always rebuilds a plain BaseResponse.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.security.GeneralSecurityException
import vng.com.sdk.internal.RemoteResult
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ErrorOrigin
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.core.helper.extensions.isEmptyText
import app.guard.rhla

/**
 * returnCode also accepts the JSON key flag, and message also accepts returnMessage; -1000 is the
 * constructor default that the error getter treats as having no code.
 */
open class BaseResponse<out T:Any>(
    @SerializedName(
        "returnCode",
        alternate = ["flag"]
    )
    private var returnCode: Int = -1000,
    @SerializedName("message", alternate = ["returnMessage"])
    private var message: String = "",
    @SerializedName("httpCode")
    private var httpCode: Int = 0
) : RemoteResult<T>, Parcelable {
    // Picks the error kind from the return code and whether a message was sent.
    override val error: RemoteResponse
        get() {
            // Branch order matters: -1000 is also negative, so it must be tested before the
            // general negative case. A -1000 code that comes with a message skips the first case
            // and lands in the HttpErrorResponse branch.
            return when {
                (returnCode == -1000 && message.isEmptyText()) -> {
                    RemoteResponse.ErrorResponse(
                        ErrorMessages.UNKNOWN.getMessage(ErrorCode(ErrorOrigin.Remote.RESPONSE)),
                        ErrorMessages.UNKNOWN.code
                    )
                }

                returnCode < 0 && message.isEmptyText() -> {
                    RemoteResponse.RawResponse(
                        ErrorMessages.UNKNOWN.getMessage(ErrorCode(ErrorOrigin.Remote.RESPONSE))
                    )
                }

                returnCode < 0 && message.hasText() -> {
                    RemoteResponse.HttpErrorResponse(message, returnCode, httpCode)
                }


                else -> {
                    // Reached for zero or positive codes. For example, returnCode 0 gives a
                    // TextResponse even though isSuccess is false for 0.
                    RemoteResponse.TextResponse(ErrorMessages.UNKNOWN.getMessage(ErrorCode(ErrorOrigin.Remote.RESPONSE)))
                }

            }
        }
    /**
     * Zero counts as failure, like any negative code.
     */
    override val isSuccess: Boolean
        get() = returnCode > 0

    @Throws(GeneralSecurityException::class)
    override fun getData(): T {
        // Subclasses that carry a payload override this. The exception text ends with this
        // response's string form.
        throw SdkException.factory.create(ErrorCategory.DATA_NOT_AVAILABLE, rhla.htr(16855) + this)
    }

    override fun getErrorCode(): Int  = returnCode
    override fun getErrorMessage(): String  = message



    fun setReturnCode(returnCode: Int) {
        this.returnCode = returnCode
    }

    fun setHttpCode(httpCode: Int) {
        this.httpCode = httpCode
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getHttpCode(): Int {
        return httpCode
    }

    fun getReturnCodeValue(): Int {
        return returnCode
    }

    fun getErrorMessage2(): String {
        return message
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in createFromParcel, or the fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(returnCode)
        dest.writeString(message)
        dest.writeInt(httpCode)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BaseResponse<*>> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<BaseResponse<*>> {
        override fun createFromParcel(parcel: Parcel): BaseResponse<*> {
            // Subclass fields are not in the parcel, so a parcelled subclass comes back as a plain
            // BaseResponse<Any> holding only the status fields.
            return BaseResponse<Any>(
                returnCode = parcel.readInt(),
                message = parcel.readString()!!,
                httpCode = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BaseResponse<*>?> {
            return arrayOfNulls<BaseResponse<*>?>(size)
        }

    }
}
