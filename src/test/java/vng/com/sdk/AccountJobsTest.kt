package vng.com.sdk

import android.view.MotionEvent
import com.google.gson.JsonParser
import com.quadeno.passsdk_unity_wrapper.PassSDKLoginWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.SdkServer
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.withDataStore
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The manage-account screen the wrapper opens for [id]. */
    private fun manageScreen(id: String): Pair<MainActivity, AccountManageFragment> {
        SdkTestHost.start()
        PassSDKLoginWrapper().manageAccount(id)
        val screen = startedActivity()
        SdkTestHost.await { screen.supportFragmentManager.fragments.isNotEmpty() }
        return screen to screen.supportFragmentManager.fragments.single() as AccountManageFragment
    }

    /** The manage-account action of the single reply ("OnSuccess" with the model as its data). */
    private fun action(replies: UnityReplies): Int {
        val (method, payload) = replies.all.single().split(" ", limit = 2)
        assertEquals("OnSuccess", method)
        val data = JsonParser.parseString(payload).asJsonObject["data"].asString
        return JsonParser.parseString(data).asJsonObject["action"].asInt
    }

    @Test
    fun `a tap outside the manage screen replies a close to the caller`() {
        val replies = UnityReplies()
        val (_, manage) = manageScreen("id-8")
        manage.getBinding().layoutBackground.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertEquals(0, action(replies))
    }

    @Test
    fun `binding from the manage screen replies the bound account after a login`() {
        val replies = UnityReplies()
        val (screen, manage) = manageScreen("id-9")
        manage.getBinding().btnBindAccount.performClick()
        var login: LoginButtonListener? = null
        SdkTestHost.await { login = (screen.navigator?.currentFragment as? LoginButtonListener)?.takeIf { it.isResumed }; login != null }
        val identity = SdkServer(8089)
        try {
            // What the guest button of the login screen calls.
            login!!.onButtonClicked(LoginType.GUEST)
            SdkTestHost.await { replies.all.isNotEmpty() }
        } finally {
            identity.close()
        }
        assertEquals(1, action(replies))
    }

    /** What PASS.switchAccount's listener was told: the user switched to, or "close". */
    private fun switchAccount(): Pair<MainActivity, MutableList<Any>> {
        val told = mutableListOf<Any>()
        PASS.switchAccount(object : SwitchAccountListener {
            override fun onSwitchAccountSuccess(userInfo: UserInfo) { told += userInfo }
            override fun onClose() { told += "close" }
        })
        return startedActivity() to told
    }

    @Test
    fun `switching account logs another account in and hands it to the listener`() {
        SdkTestHost.signInGuest(SdkTestHost.start())
        val (screen, told) = switchAccount()
        var switch: SwitchAccountFragment? = null
        SdkTestHost.await { switch = screen.supportFragmentManager.fragments.singleOrNull() as? SwitchAccountFragment; switch?.getBinding()?.btnSwitchAccountSecondary?.isShown == true }
        switch!!.getBinding().btnSwitchAccountSecondary.performClick()
        var login: LoginButtonListener? = null
        SdkTestHost.await { login = (screen.navigator?.currentFragment as? LoginButtonListener)?.takeIf { it.isResumed }; login != null }
        val identity = SdkServer(8089)
        try {
            login!!.onButtonClicked(LoginType.GUEST)
            SdkTestHost.await { told.isNotEmpty() }
        } finally {
            identity.close()
        }
        assertEquals(PASS.getCurrentUserInfo().userId, (told.single() as UserInfo).userId)
    }

    @Test
    fun `switching account with no one logged in closes and tells the listener`() {
        val core = SdkTestHost.start()
        SdkTestHost.await { core.isRemoteConfigReady() }
        val (_, told) = switchAccount()
        SdkTestHost.await { told.isNotEmpty() }
        assertEquals("close", told.single())
    }

    /** A guest signed in through the login (the identity stand-in's session), for screens that call the server as this user. */
    private fun signInGuestAtServer() {
        val replies = UnityReplies()
        val identity = SdkServer(8089)
        try {
            PassSDKLoginWrapper().directLogin(5, "id-guest")
            startedActivity()
            SdkTestHost.await { replies.all.isNotEmpty() }
        } finally {
            identity.close()
        }
    }

    /** PASS.linkingAccount for a signed-in guest whose account is not secured: the secure screen and what the listener was told. */
    private fun secureAccount(): Pair<SecureAccountFragment, MutableList<String>> {
        val core = SdkTestHost.start()
        signInGuestAtServer()
        // The account's mark "not secured" (nothing the login reads sets it).
        core.userRepository.withDataStore { setLoginUserInfo(LoginType.GUEST, lastUserInfo!!.apply { secureAcnStatus = false }) }
        SdkTestHost.await { PASS.getCurrentUserInfo().secureAcnStatus == false }
        SdkTestHost.await { PASS.linkingAccountEnabled() }
        val told = mutableListOf<String>()
        PASS.linkingAccount(object : SecureAccountListener {
            override fun onSuccess() { told += "success" }
            override fun onCancel() { told += "cancel" }
        })
        val screen = startedActivity()
        var secure: SecureAccountFragment? = null
        SdkTestHost.await { secure = (screen.navigator?.currentFragment as? SecureAccountFragment)?.takeIf { it.isResumed }; secure != null }
        return secure!! to told
    }

    @Test
    fun `securing an account links it at the server and tells the listener`() {
        val (secure, told) = secureAccount()
        secure.getBinding().apply {
            txtAccount.setText("player1")
            txtPassword.setText("secret1")
            txtRePassword.setText("secret1")
            btnContinue.performClick()
        }
        SdkTestHost.await { told.isNotEmpty() }
        assertEquals(listOf("success"), told)
    }
}
