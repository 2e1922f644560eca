/*
 * Builds the parameter map for an action-tracking call from the user, the game settings, the
 * device build and values held on the SdkCore instance. Each buildParams call fills a new HashMap,
 * and every key comes from an rhla.htr lookup. isSuccess picks the status value, and only on
 * failure are the error code and message added. Business-code logins also add a token, an email
 * and an oauthen value; any other login, or no user at all, puts empty strings under those keys.
 */
package vng.com.sdk.internal

import android.os.Build
import com.appsflyer.AppsFlyerLib
import java.util.HashMap
import app.guard.rhla
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions

/**
 * gameInfo is only handed to GameInfoBase. userInfo may be null, and isActiveAction counts only
 * when it is exactly true.
 */
internal open class ActionTrackingRequest constructor(
    private val userInfo: UserInfo?,
    gameInfo: GameInfo,
    private val sdk_errorCode: String? = null,
    private val sdk_errorMessage: String? = null,
    private val resolution: String?,
    private val isActiveAction: Boolean?,
    private val isSuccess: Boolean,
    private val gameConfig: SdkSettings,
) : GameInfoBase(gameInfo) {

    /**
     * Entries are put in order, so a later put with a key already used replaces the earlier value.
     */
    override fun buildParams(): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put(
                rhla.htr(4549),
                gameConfig.ipInfo?.country ?: ""
            )
            put(
                rhla.htr(4550),
                gameConfig.deviceToken
            )
            // True puts one fixed lookup value and false puts another, both under the same key.
            put(
                rhla.htr(4553),
                if (isSuccess) {
                    rhla.htr(4551)
                } else {
                    rhla.htr(4552)
                }
            )
            put(rhla.htr(4554), Build.VERSION.RELEASE)
            put(rhla.htr(4555), Build.MODEL)
            put(
                rhla.htr(4556),
                userInfo?.userId
            )
            // Nullable string concatenation writes missing parts as the text null. A null userInfo
            // with countryLogin X gives null_X, and a missing ipInfo ends the value in _null.
            put(
                rhla.htr(4557),
                userInfo?.loginTypeForTracking() + "_" + gameConfig.ipInfo?.countryLogin
            )
            put(
                rhla.htr(4558),
                gameConfig.googleAdsId
            )
            put(
                rhla.htr(4559),
                SdkCore.instanceHolder.instance.userAgent
            )
            put(rhla.htr(4560), rhla.htr(4561))
            put(
                rhla.htr(4562),
                gameInfo.gameDescription()
            )
            put(
                rhla.htr(4563),
                AppsFlyerLib.getInstance().sdkVersion
            )
            put(
                rhla.htr(4564),
                resolution
            )
            put(
                rhla.htr(4565),
                SdkCore.instanceHolder.instance.appContext.packageName
            )
            // The same clientId is stored under two different keys.
            put(
                rhla.htr(4566),
                gameConfig.clientId
            )
            put(
                rhla.htr(4567),
                gameConfig.clientId
            )
            // Error fields are added only on failure, and they can still be null if no code or
            // message was passed in.
            if (isSuccess.not()) {
                put(
                    rhla.htr(4568),
                    sdk_errorCode
                )
                put(
                    rhla.htr(4569),
                    sdk_errorMessage
                )
            }
            put(rhla.htr(4570), "")
            put(
                rhla.htr(4571),
                gameConfig.googleAdsId
            )
            put(
                rhla.htr(4572),
                gameConfig.ipInfo?.countryCode
            )
            put(
                rhla.htr(4573),
                gameConfig.ipInfo?.countryLogin
            )
            // Same key as the first entry; replaces it with the value as-is, possibly null
            put(
                rhla.htr(4549),
                gameConfig.ipInfo?.country
            )
            put(
                rhla.htr(4574),
                SdkCore.instanceHolder.instance.appsFlyerUid
            )
            put(
                rhla.htr(4575),
                CoroutineExtensions.currentDateTime()
            )
            put(rhla.htr(4576), "")
            put(rhla.htr(4577), "")
            put(
                rhla.htr(4578),
                gameConfig.formattedLocale
            )
            put(
                rhla.htr(4579),
                SdkCore.instanceHolder.instance.appVersionName
            )
            // A null or false isActiveAction leaves this key out entirely rather than putting a
            // false value.
            if (isActiveAction == true) {
                put(rhla.htr(4580), rhla.htr(4581))
            }

            // Each takeIf yields null unless the login type is BUSINESS_CODE, and orEmpty turns
            // that null, or a null field, into an empty string, so all three keys are always
            // present.
            val uid = userInfo?.takeIf { it.loginType == LoginType.BUSINESS_CODE }?.tokenForBusiness.orEmpty()
            val email = userInfo?.takeIf { it.loginType == LoginType.BUSINESS_CODE }?.email.orEmpty()
            val oauthen = userInfo?.takeIf { it.loginType == LoginType.BUSINESS_CODE }?.oauthen.orEmpty()
            put(rhla.htr(4582), uid)
            put(rhla.htr(4583), email)
            put(rhla.htr(4584), oauthen)
        }
    }
}
