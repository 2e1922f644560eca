package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.extensions.getDeviceId
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.extensions.validateAccount
import vng.com.sdk.internal.core.helper.lib352.AI as NativeSigner
import app.guard.rhla

open class EmailAccountRequest(gameInfo: GameInfo,private val gameConfig: SdkSettings, private val email: String) : BaseGameRequest(gameInfo) {

    fun getNonBlankEmail(): String? {
        // Returns null when the normalized email is null or only whitespace. buildParams sends
        // email as given, not this normalized form.
        return StringExtensions.normalize(email)?.takeIf { it.trim().isNotEmpty() }
    }

    /**
     * Null when the email is a valid account, otherwise the message to show.
     */
    fun validate(): String? = validateAccount(email)

    /**
     * Null when the email is a valid account, otherwise the message to show (the forgot-password
     * use case's name for [validate]).
     */
    fun getErrorMessage(): String? = validate()

    override fun buildParams(): HashMap<String, Any?> {
        val client = gameInfo
        val gameId = client.gameId ?: ""
        // Read once, so the same device id goes into both the plain field and the signed array.
        val deviceId = getDeviceId()
        return hashMapOf(
            rhla.htr(4331) to email,
            rhla.htr(4332) to deviceId,
            rhla.htr(4333) to NativeSigner.callYml(arrayOf(gameId, email, deviceId)),
            rhla.htr(4334) to gameId,
            rhla.htr(4335) to gameConfig.formattedLocale,
            rhla.htr(4336) to gameConfig.ipInfo?.countryLogin,
            rhla.htr(4338) to NativeSigner.prt(rhla.htr(4337))
        )
    }

}
