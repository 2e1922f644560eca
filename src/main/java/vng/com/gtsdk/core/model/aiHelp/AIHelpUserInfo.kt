/*
 * Wraps the current AIHelpUserInfo builder behind the legacy class name. The legacy Builder
 * forwards each setter to its baseBuilder and returns itself for chaining. build keeps a reference
 * to that Builder. On each read, the aIHelpUser getter copies the eight fields out of baseBuilder
 * into a new current-model Builder and builds it.
 */
package vng.com.gtsdk.core.model.aiHelp

import android.app.Activity
import org.json.JSONObject
import vng.com.sdk.internal.ModelBuilder

@Deprecated(
    message = "AIHelpUserInfo will be remove",
    replaceWith = ReplaceWith(
        expression = "AIHelpUserInfo",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
class AIHelpUserInfo private constructor(private val builder: Builder) {
    /**
     * Because the value is rebuilt on every access, setters called on the builder after build, or
     * a replaced baseBuilder, show up in later reads.
     */
    val aIHelpUser: vng.com.sdk.core.data.models.AIHelpUserInfo
        get() = vng.com.sdk.core.data.models.AIHelpUserInfo.Builder()
            .setUserID(builder.baseBuilder.userID)
            .setDisplayName(builder.baseBuilder.displayName)
            .setLoginType(builder.baseBuilder.loginType)
            .setRoleID(builder.baseBuilder.roleID)
            .setRoleName(builder.baseBuilder.roleName)
            .setServerID(builder.baseBuilder.serverID)
            .setUserTags(builder.baseBuilder.userTags)
            .setCustomData(builder.baseBuilder.customData)
            .build()

    fun getBuilder() = builder

    class Builder : ModelBuilder {

        var baseBuilder = vng.com.sdk.core.data.models.AIHelpUserInfo.Builder()

        /**
         * run makes the forwarding call and let discards its result, so each setter returns this
         * legacy Builder rather than the base builder.
         */
        fun setUserID(userID: String) = run { baseBuilder.setUserID(userID) }.let { this }
        fun setDisplayName(displayName: String) =
            run { baseBuilder.setDisplayName(displayName) }.let {
                this
            }

        fun setLoginType(loginType: String) = run { baseBuilder.setLoginType(loginType) }.let {
            this
        }

        fun setRoleID(roleID: String?) = run { baseBuilder.setRoleID(roleID) }.let { this }
        fun setRoleName(roleName: String?) = run { baseBuilder.setRoleName(roleName) }.let { this }
        fun setServerID(serverID: String?) = run { baseBuilder.setServerID(serverID) }.let { this }
        fun setUserTags(userTags: String?) = run { baseBuilder.setUserTags(userTags) }.let { this }
        fun setCustomData(customData: JSONObject?) = run { baseBuilder.setCustomData(customData) }.let { this }

        /**
         * The activity argument is unused. The new object holds this same Builder, which
         * getBuilder also returns.
         */
        fun build(activity: Activity) = AIHelpUserInfo(this)
    }
}
