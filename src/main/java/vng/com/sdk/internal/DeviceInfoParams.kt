/*
 * Builds the device-info parameter map for a game request from the constructor's values, the Build
 * constants and the SdkCore singleton: device token, OS release, model, advertising ID, SDK and
 * app versions, client ID and package name. Keys come from rhla.htr.
 */
package vng.com.sdk.internal

import android.os.Build
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import app.guard.rhla

internal class DeviceInfoParams(
    gameInfo: GameInfo,
    private val adsID: String?,
    private val iid: String?,
    private val deviceToken: String?)
    : GameParamsBase(gameInfo) {

    /**
     * Null adsID, iid or deviceToken are stored as null entries, not left out. Two values are
     * fixed strings from rhla.htr.
     */
    override fun buildParams(): HashMap<String, Any?> {
        val parameters = HashMap<String, Any?>()
        parameters[rhla.htr(11835)] = deviceToken
        parameters[rhla.htr(11836)] = rhla.htr(11837)
        parameters[rhla.htr(11838)] = Build.VERSION.RELEASE
        parameters[rhla.htr(11839)] = Build.MODEL
        parameters[rhla.htr(11840)] = adsID
        parameters[rhla.htr(11841)] = SdkCore.instance.sdkVersion
        parameters[rhla.htr(11842)] = rhla.htr(11843)
        parameters[rhla.htr(11844)] = gameInfo.clientId
        parameters[rhla.htr(11845)] = SdkCore.instance.context.packageName
        // iid fills two keys, as adsID does, so both keys in each pair always match.
        parameters[rhla.htr(11846)] = iid
        parameters[rhla.htr(11847)] = iid
        // Always sent as an empty string, never null.
        parameters[rhla.htr(11848)] = ""
        parameters[rhla.htr(11849)] = adsID
        parameters[rhla.htr(11850)] = SdkCore.instance.appVersion
        return parameters
    }
}
