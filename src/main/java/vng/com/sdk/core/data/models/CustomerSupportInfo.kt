/*
 * Builds a link string for a player and hands it to a callback once it is ready. getLink picks the
 * user id and login type, either from this object's fields or from the last signed-in user, and
 * passes them to buildLink. buildLink waits for infoRepository to supply device and client data,
 * then joins decoded fixed fragments with those values and the role fields. The role fields are
 * read only when the request succeeds, so changes made before then show up in the result.
 */
package vng.com.sdk.core.data.models

import app.guard.NativeCrypto
import java.net.URLEncoder
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.extensions.combineWith
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.launchRequest
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest

/**
 * Mutable holder for the values put into the link; every field is optional, and getLink decides
 * what to use when userId or loginType is null.
 */
open class CustomerSupportInfo(
    var userId: String? = null,
    var loginType: String? = null,
    var roleName: String? = null,
    var level: String? = null,
    var guild: String? = null,
    var serverId: String? = null,
    var content: String? = null
): ModelInfoImpl() {

  /**
   * The token and the appended time come from the same currentTimestamp call, so they always
   * match. The callback runs only from onSuccess; no other path in this method calls it.
   */
  private fun buildLink(gameInfo: GameInfo, userId: String, loginType: String, callback: (String) -> Unit) {
    SdkCore.instanceHolder.lazyInstance
      .infoRepository
      .launchRequest(CoroutineRequest(onSuccess = {

        val time = currentTimestamp()
        val langCode = it.formattedLocale
        val token = NativeDigest.digestArray(arrayOf(userId, loginType, time))
        val sb = StringBuilder()
          .append(String.format(NativeCrypto.decode(18399), gameInfo.gameId))
          .append(NativeCrypto.decode(18401)).append(it.deviceToken)
          .append(NativeCrypto.decode(18402)).append(loginType)
          .append(NativeCrypto.decode(18403)).append(userId)
          .append(NativeCrypto.decode(18404)).append(SdkCore.instanceHolder.lazyInstance.appContext.packageName)
          .append(NativeCrypto.decode(18405)).append(it.clientId)
          .append(NativeCrypto.decode(18406)).append(encodeParam(roleName))
          .append(NativeCrypto.decode(18407)).append(encodeParam(level))
          .append(NativeCrypto.decode(18408)).append(encodeParam(guild))
          .append(NativeCrypto.decode(18409)).append(encodeParam(content))
          .append(NativeCrypto.decode(18410)).append(encodeParam(serverId))
          .append(NativeCrypto.decode(18411)).append(token)
          .append(NativeCrypto.decode(18412)).append(time)
          .append(NativeCrypto.decode(18413)).append(gameInfo.gameId)
          .append(NativeCrypto.decode(18414)).append(langCode)
          .append(NativeCrypto.decode(18415)).append(it.ipInfo?.countryLogin)
        val customerSupportUrl = sb.toString()
        Logger2.loge(message = "Customer support link built")
        callback.invoke(customerSupportUrl)
      }))
  }

  /**
   * Encodes as UTF-8 form data; a null value first becomes the text null through toString, so the
   * field is never left out.
   */
  private fun encodeParam(value: String?): String = URLEncoder.encode(value.toString(), "UTF-8")

  fun getLink(callback: (String) -> Unit) {
    val sdk = SdkCore.instanceHolder.lazyInstance
    val gameInfo = sdk.gameInfoProvider.get()
    // The stored user is skipped only when both values are set; if just one is missing, the other
    // still keeps its own value. With no lastUserInfo the callback receives an empty string and
    // buildLink is not called.
    if (userId != null && loginType != null) {
      // The !! operators rely on the null check just above.
      buildLink(gameInfo, userId!!, loginType!!) { callback.invoke(it) }
    } else {
      // Missing user data is taken from the last signed-in user
      sdk.userRepository
        .combineWith(sdk.infoRepository) { s, it ->
          s.lastUserInfo?.let { userInfo ->
            val loginType = loginType ?: "${userInfo.loginTypeForTracking()}_${it.ipInfo?.countryLogin}"
            // The fallbacks keep any value already set on this object: loginType becomes the
            // tracking login type joined to the login country by an underscore, so X and VN give
            // X_VN, or X_null without ipInfo. userId falls back to the stored user's id and then
            // to an empty string.
            val userId = userId ?: userInfo.userId ?: ""
            buildLink(gameInfo, userId, loginType) { callback.invoke(it) }
          } ?: callback.invoke("")
        }
    }
  }
}
