package vng.com.sdk.internal

/**
 * The SDK's error messages, each with the numeric code reported to the game (9000 when nothing
 * better is known, the payment codes the Unity wrapper also sends, -1 for a failure that never
 * reached a server). The wording of the messages lives in the hidden string table, which holds no
 * id for them here, so a message is its code, followed by the extend code that tells the failing
 * place apart and by any detail the caller adds.
 */
enum class ErrorCode(@get:JvmName("getCodeValue") val code: Int) {
    UNKNOWN(9000),
    GENERAL(9001),
    SERVER(9002),
    TOKEN_EXPIRED(9003),
    CANCELLED(9004),
    SERVICE_ERROR(9005),
    SdkError(9006),
    PendingReceipt(9007),
    PURCHASE_NOT_COMPLETED(9008),
    PURCHASE_CANCELED(9009),
    BILLING_ERROR(9010),
    BILLING_SETUP_FAILED(9011),
    UNCONSUMED_PURCHASE(9012),
    PRODUCT_NOT_FOUND(9013),
    PURCHASE_ERROR(9014),
    ITEM_ALREADY_OWNED(9015),
    NO_PURCHASE(9016),
    INVALID_ACCOUNT_ID(9017),
    LOCAL(-1);

    fun code(): Int = code

    fun getCode(): Int = code

    fun message(): String = message(ExtendInfo())

    /** The code, then the extend code after a dash, then the waiting time when one is given. */
    fun message(info: ExtendInfo): String =
        code.toString() +
            info.extendCode?.let { "-${it.code}" }.orEmpty() +
            info.milliSeconds?.let { " $it" }.orEmpty()

    fun messageWith(info: ExtendInfo): String = message(info)

    fun getMessage(info: ExtendInfo): String = message(info)

    /** The message naming a login channel or screen, e.g. the one that was cancelled. */
    fun getMessage(detail: String?): String = describe(detail)

    fun format(): String = message()

    fun format(info: ExtendInfo): String = message(info)

    fun format(detail: String?): String = describe(detail)

    /** This message followed by [detail], when there is one. */
    fun describe(detail: String?): String =
        message() + detail?.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()

    /**
     * The text of a server failure: the server's own [message] when it sent one, otherwise this
     * message with the server's [errorCode].
     */
    fun resolve(errorCode: String, message: String?, requestType: RequestType): Text =
        Text(message?.takeIf { it.isNotBlank() } ?: describe(errorCode))

    class Text(private val value: String) {
        fun text(): String = value
    }

    /** Extend codes under the message table's name. */
    object Code {
        val GENERAL: ExtendCode = vng.com.sdk.internal.SdkError.Type.GENERAL
    }

    companion object {
        val DEFAULT: ErrorCode get() = UNKNOWN
        val General: ErrorCode get() = GENERAL

        /** The message for a login channel that failed, naming the channel's message by code. */
        val loginTypeMessages: ErrorCode get() = CANCELLED

        /** The general message carrying only an extend code. */
        val extendInfoMessages: ErrorCode get() = GENERAL

        /** The extend code of a Google Play services failure. */
        val GOOGLE_API_ERROR: ExtendCode get() = vng.com.sdk.internal.SdkError.GoogleApi

        /** Wraps [origin] the way a message expects its extend code. */
        operator fun invoke(origin: ExtendCode): ExtendInfo = ExtendInfo(origin)

        fun get(info: ExtendInfo): String = GENERAL.message(info)

        fun of(info: ExtendInfo): String = GENERAL.message(info)

        /**
         * The message of the entry with [code], or the unknown message carrying [code] as its
         * extend code.
         */
        fun fromCode(code: Int): String =
            values().firstOrNull { it.code == code }?.message()
                ?: UNKNOWN.message(ExtendInfo(ExtendCode(code)))

        /**
         * The entry for an error code a server or the sign-in SDK sent. For [RequestType.AUTH]
         * the sign-in SDK's codes are read: expired or inactive tokens give [TOKEN_EXPIRED], a
         * cancel [CANCELLED], a failed login or call [SERVER], a client-side failure [LOCAL].
         * Other requests give the entry with that numeric code. Anything else is [UNKNOWN].
         */
        fun parse(errorCode: String?, requestType: RequestType): ErrorCode {
            if (requestType == RequestType.AUTH) {
                val gg = vn.com.quadeno.gg.ggsigninsdk.ErrorCode
                return when (errorCode) {
                    null -> UNKNOWN
                    gg.REFRESH_TOKEN_EXPIRED, gg.ACCESS_TOKEN_EXPIRED, gg.ACCESS_TOKEN_INACTIVE -> TOKEN_EXPIRED
                    gg.CANCEL -> CANCELLED
                    gg.LOGIN_FAILED, gg.API_FAILED -> SERVER
                    gg.INVALID_STATE, gg.INVALID_ARGUMENT, gg.DEPENDENCY_ERROR, gg.NOT_INITIALIZED_ERROR -> LOCAL
                    else -> UNKNOWN
                }
            }
            return values().firstOrNull { it.code.toString() == errorCode } ?: UNKNOWN
        }
    }
}
