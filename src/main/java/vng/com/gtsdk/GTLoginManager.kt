/*
 * Keeps an older static login API working by forwarding every call to PASS. Calls that take a
 * listener wrap the caller's older listener in a PASS listener, and user results are converted
 * back with toOldUserInfo, so callers only see the older user model. The Activity parameters of
 * showLogin, directLogin, autoLogin, logout and linkingAccount are not passed on; only
 * showEventButton forwards its activity. No state is kept here, so any required call order comes
 * from PASS.
 */
package vng.com.gtsdk

import android.app.Activity

import vng.com.gtsdk.core.enums.EEventButtonPosition
import vng.com.gtsdk.core.login.SecureAccount.SecureAccountListener
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.toOldUserInfo
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.enums.LoginType

@Deprecated(
    message = "GTLoginManager will be remove", replaceWith = ReplaceWith(
        "PASS", imports = ["vng.com.sdk.PASS"]
    )
)
class GTLoginManager {

    companion object {
        @Deprecated(
            message = "GTLoginManager.showLogin will be remove", replaceWith = ReplaceWith(
                "PASS.showLogin", imports = ["vng.com.sdk.PASS"]
            )
        )
        /**
         * JvmStatic lets Java callers write GTLoginManager.showLogin(...) directly instead of
         * going through Companion; the same holds for the other methods.
         */
        @JvmStatic
        fun showLogin(act: Activity, listener: LoginListener) {
            // The anonymous object adapts the PASS listener to the older one, and errors,
            // including null, are passed through unchanged.
            PASS.showLogin(object : vng.com.sdk.core.interfaces.LoginListener {
                override fun onSuccess(userInfo: UserInfo) {
                    // toOldUserInfo converts the PASS UserInfo into the older model that the
                    // caller's listener expects.
                    listener.onSuccess(userInfo.toOldUserInfo())
                }

                override fun onFail(error: Error?) {
                    listener.onFail(error)
                }
            })
        }

        @Deprecated(
            message = "GTLoginManager.directLogin will be remove", replaceWith = ReplaceWith(
                "PASS.directLogin", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun directLogin(act: Activity, loginType: Int, listener: LoginListener) {
            // The integer loginType is mapped by LoginType.fromValue and then by
            // SocialType.createFromLoginType to choose the provider; what an unknown value
            // produces depends on those two functions.
            PASS.directLogin(
                SocialType.createFromLoginType(LoginType.fromValue(loginType)),
                object : vng.com.sdk.core.interfaces.LoginListener {
                    override fun onSuccess(userInfo: UserInfo) {
                        listener.onSuccess(userInfo.toOldUserInfo())
                    }

                    override fun onFail(error: Error?) {
                        listener.onFail(error)
                    }
                }
            )
        }

        @Deprecated(
            message = "GTLoginManager.autoLogin will be remove", replaceWith = ReplaceWith(
                "PASS.autoLogin", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun autoLogin(act: Activity, listener: LoginListener) {
            // autoLogin adapts the listener the same way showLogin does.
            PASS.autoLogin(object : vng.com.sdk.core.interfaces.LoginListener {
                override fun onSuccess(userInfo: UserInfo) {
                    listener.onSuccess(userInfo.toOldUserInfo())
                }

                override fun onFail(error: Error?) {
                    listener.onFail(error)
                }
            })
        }

        @Deprecated(
            message = "GTLoginManager.logout will be remove", replaceWith = ReplaceWith(
                "PASS.logout", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun logout(act: Activity) {
            PASS.logout()
        }

        @Deprecated(
            message = "GTLoginManager.showEventButton will be remove", replaceWith = ReplaceWith(
                "PASS.showEventButton", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun showEventButton(activity: Activity, position: EEventButtonPosition?) {
            // A null position stays null; any other value is converted with toEventButtonPosition
            // before it is passed to PASS.
            PASS.showEventButton(activity, position?.toEventButtonPosition())
        }

        @Deprecated(
            message = "GTLoginManager.hideEventButton will be remove", replaceWith = ReplaceWith(
                "PASS.hideEventButton", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun hideEventButton() {
            PASS.hideEventButton()
        }

        @Deprecated(
            message = "GTLoginManager.linkingAccount will be remove", replaceWith = ReplaceWith(
                "PASS.linkingAccount", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun linkingAccount(act: Activity, secureAccountListener: SecureAccountListener) {
            // The PASS listener only reports success or cancel and carries no user data, so it is
            // mapped to the older listener differently from the login calls.
            PASS.linkingAccount(object : vng.com.sdk.core.interfaces.SecureAccountListener {
                override fun onSuccess() {
                    // On success the user is read back through PASS.getCurrentUserInfo at callback
                    // time, because the PASS callback does not carry a user.
                    secureAccountListener.onSuccess(PASS.getCurrentUserInfo().toOldUserInfo())
                }

                override fun onCancel() {
                    // A cancel is reported to the older listener as a failure with a null error.
                    secureAccountListener.onFail(null)
                }
            })
        }

        @Deprecated(
            message = "GTLoginManager.linkingAccountEnabled will be remove", replaceWith = ReplaceWith(
                "PASS.linkingAccountEnabled", imports = ["vng.com.sdk.PASS"]
            )
        )
        @JvmStatic
        fun linkingAccountEnabled(): Boolean {
            return PASS.linkingAccountEnabled()
        }
    }
}
