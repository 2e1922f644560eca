package vng.com.sdk

import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.withDataStore
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFormFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFormFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment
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

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The resumed screen of type [T] in [screen], nested or not. */
    private inline fun <reified T : Fragment> shown(screen: MainActivity): T {
        var shown: T? = null
        SdkTestHost.await { shown = all(screen.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }; shown != null }
        return shown!!
    }

    /** The support screen of the login form (its support button) and its item at [index]'s form. */
    private inline fun <reified T : Fragment> supportForm(index: Int): Pair<SupportFormFragment, T> {
        PassSDKLoginWrapper().showFormLogin("id-support")
        val screen = startedActivity()
        shown<LoginButtonListener>(screen).getBinding().btnSupport.performClick()
        val support = shown<SupportFormFragment>(screen)
        support.getBinding().content.getChildAt(index).performClick()
        return support to shown<T>(screen)
    }

    /** The OK of the message the screen shows, tapped. */
    private fun confirmMessage(screen: Fragment) {
        shown<SdkDialogView>(screen.requireActivity() as MainActivity).binding.lltButtons.getChildAt(0).performClick()
    }

    /**
     * A guest signed in at the server, not yet protected, protects itself with [email] from the
     * support screen, which closes with the guest its form hands back.
     */
    private fun protectGuest(email: String) {
        val core = SdkTestHost.start()
        signInGuestAtServer()
        // The account's mark "not mapped to an email" (nothing the login reads sets it).
        core.userRepository.withDataStore { setLoginUserInfo(LoginType.GUEST, lastUserInfo!!.apply { map = false }) }
        SdkTestHost.await { PASS.getCurrentUserInfo().map == false && core.isRemoteConfigReady() }
        // A guest not yet protected is offered protection first.
        val (support, protect) = supportForm<ProtectGuestFormFragment>(0)
        protect.getBinding().apply {
            txtEmail.setText(email)
            txtPassword.setText("secret1")
            txtRePassword.setText("secret1")
            btnAgree.performClick()
        }
        confirmMessage(protect)
        SdkTestHost.await { !support.isAdded }
    }

    @Test
    fun `protecting a guest maps an email to it at the server and hands the guest back to the support screen`() {
        protectGuest("guest@example.com")
        assertEquals("guest@example.com", PASS.getCurrentUserInfo().email)
    }

    @Test
    fun `recovering a protected guest gives the device the guest's account from the server`() {
        protectGuest("guest@example.com")
        val guest = PASS.getCurrentUserInfo()
        PASS.logout()
        SdkTestHost.await { PASS.getCurrentUserInfo().userId == null }
        // With no guest logged in, recovery is the one item.
        val (support, recovery) = supportForm<RecoveryGuestFragment>(0)
        recovery.getBinding().apply {
            txtEmail.setText("guest@example.com")
            txtPassword.setText("secret1")
            btnAgree.performClick()
        }
        confirmMessage(recovery)
        SdkTestHost.await { !support.isAdded }
        val recovered = SdkCore.getInstance().userRepository.currentValue().getUserInfo(LoginType.GUEST)!!
        assertEquals(listOf(guest.userId, true), listOf(recovered.userId, recovered.map))
    }
}
