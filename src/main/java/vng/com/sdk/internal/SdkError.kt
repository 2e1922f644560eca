/*
 * Sealed set of singleton error values, each passing one fixed integer to ExtendCode. ErrorCode1
 * to ErrorCode33 carry 1 to 33, and the named failures continue at 34 to 37. Type.GENERAL takes 38
 * and GoogleApi takes 39, so no two objects share a number. Being objects, each value is a single
 * instance and can be matched directly in a when over SdkError.
 */
package vng.com.sdk.internal

/**
 * errorCode is a plain parameter here, not a property; it is only handed up to ExtendCode.
 */
sealed class SdkError(errorCode: Int) :
    ExtendCode(errorCode) {
    object ErrorCode1 : SdkError(
        1
    )

    object ErrorCode2 : SdkError(
        2
    )

    object ErrorCode3 : SdkError(
        3
    )

    object ErrorCode4 : SdkError(
        4
    )

    object ErrorCode5 : SdkError(
        5
    )

    object ErrorCode6 : SdkError(
        6
    )

    object ErrorCode7 : SdkError(
        7
    )

    object ErrorCode8 : SdkError(
        8
    )

    object ErrorCode9 : SdkError(
        9
    )

    object ErrorCode10 : SdkError(
        10
    )

    object ErrorCode11 : SdkError(
        11
    )

    object ErrorCode12 : SdkError(
        12
    )

    object ErrorCode13 : SdkError(
        13
    )

    object ErrorCode14 : SdkError(
        14
    )

    object ErrorCode15 : SdkError(
        15
    )

    object ErrorCode16 : SdkError(
        16
    )

    object ErrorCode17 : SdkError(
        17
    )

    object ErrorCode18 : SdkError(
        18
    )

    object ErrorCode19 : SdkError(
        19
    )

    object ErrorCode20 : SdkError(
        20
    )

    object ErrorCode21 : SdkError(
        21
    )

    object ErrorCode22 : SdkError(
        22
    )

    object ErrorCode23 : SdkError(
        23
    )

    object ErrorCode24 : SdkError(
        24
    )

    object ErrorCode25 : SdkError(
        25
    )

    object ErrorCode26 : SdkError(
        26
    )

    object ErrorCode27 : SdkError(
        27
    )

    object ErrorCode28 : SdkError(
        28
    )

    object ErrorCode29 : SdkError(
        29
    )

    object ErrorCode30 : SdkError(
        30
    )

    object ErrorCode31 : SdkError(
        31
    )

    object ErrorCode32 : SdkError(
        32
    )

    object ErrorCode33 : SdkError(
        33
    )

    object LocalFailure : SdkError(34)

    object RemoteFailure : SdkError(35)

    object SKU_DETAILS_ERROR : SdkError(36)

    object PURCHASE_ERROR : SdkError(37)

    object GoogleApi : SdkError(39)

    /**
     * Type is an ordinary object used as a namespace; only GENERAL inside it is an SdkError.
     */
    object Type {
        object GENERAL : SdkError(38)
    }

    /**
     * UNEXPECTED has a getter and no backing field, so it reads ErrorCode.UNKNOWN on every access.
     */
    companion object {
        /** The message of a failure nobody expected, under the name the flow use case gives it. */
        internal val UNEXPECTED: ErrorCode get() = ErrorCode.UNKNOWN
    }
}
