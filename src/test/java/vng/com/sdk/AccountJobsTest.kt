/*
 * Drives the account screens that PassSDKLoginWrapper and PASS open, end to end with SdkTestHost
 * running: manage account, switch account, secure account, guest protection and guest recovery.
 * Helpers open a screen, wait with SdkTestHost.await until the wanted fragment is there or
 * resumed, and return it with a record of what its listener was told. Tests then fill the
 * fragment's binding, tap its button and wait for the reply or the screen to close. Changes a
 * screen reads, such as a guest signed in at the server or a stored account flag, are made and
 * awaited before the screen opens.
 */
package vng.com.sdk

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonParser
import com.quadeno.passsdk_unity_wrapper.PassSDKLoginWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.validateConfirmPassword
import vng.com.sdk.internal.core.helper.extensions.validatePassword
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
        // The activity can start before its fragment is added, so the list is awaited first.
        // single() would throw on an empty list or on more than one fragment.
        SdkTestHost.await { screen.supportFragmentManager.fragments.isNotEmpty() }
        return screen to screen.supportFragmentManager.fragments.single() as AccountManageFragment
    }

    /** The manage-account action of the single reply ("OnSuccess" with the model as its data). */
    private fun action(replies: UnityReplies): Int {
        // A reply is "method payload" split at the first space only, so spaces inside the JSON
        // payload stay in it.
        val (method, payload) = replies.all.single().split(" ", limit = 2)
        assertEquals("OnSuccess", method)
        // The data field is itself a JSON string, so it is parsed a second time to reach the
        // action number.
        val data = JsonParser.parseString(payload).asJsonObject["data"].asString
        return JsonParser.parseString(data).asJsonObject["action"].asInt
    }

    @Test
    fun `a tap outside the manage screen replies a close to the caller`() {
        val replies = UnityReplies()
        val (_, manage) = manageScreen("id-8")
        // An ACTION_UP at (0,0) on the background is the tap outside. The action expected for that
        // close is 0.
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
        // The bind button leads to a login screen. The wait ends only when the navigator's current
        // fragment is a LoginButtonListener and resumed, so the click below reaches a live screen.
        SdkTestHost.await { login = (screen.navigator?.currentFragment as? LoginButtonListener)?.takeIf { it.isResumed }; login != null }
        SdkTestHost.withIdentity {
            // What the guest button of the login screen calls.
            login!!.onButtonClicked(LoginType.GUEST)
            // The reply is awaited inside the withIdentity block, so it arrives before the block
            // ends.
            SdkTestHost.await { replies.all.isNotEmpty() }
        }
        // A bind that succeeds is expected to reply action 1.
        assertEquals(1, action(replies))
    }

    /** What PASS.switchAccount's listener was told: the user switched to, or "close". */
    private fun switchAccount(): Pair<MainActivity, MutableList<Any>> {
        // The listener records either the UserInfo or the string "close", so a test reads one
        // entry and checks its type.
        val told = mutableListOf<Any>()
        PASS.switchAccount(object : SwitchAccountListener {
            override fun onSwitchAccountSuccess(userInfo: UserInfo) { told += userInfo }
            override fun onClose() { told += "close" }
        })
        return startedActivity() to told
    }

    @Test
    fun `switching account logs another account in and hands it to the listener`() {
        // A guest is signed in first so there is an account to switch from.
        SdkTestHost.signInGuest(SdkTestHost.start())
        val (screen, told) = switchAccount()
        var switch: SwitchAccountFragment? = null
        // The wait checks that the secondary button is shown, not only that the fragment exists,
        // so the click lands on a laid-out view.
        SdkTestHost.await { switch = screen.supportFragmentManager.fragments.singleOrNull() as? SwitchAccountFragment; switch?.getBinding()?.btnSwitchAccountSecondary?.isShown == true }
        switch!!.getBinding().btnSwitchAccountSecondary.performClick()
        var login: LoginButtonListener? = null
        SdkTestHost.await { login = (screen.navigator?.currentFragment as? LoginButtonListener)?.takeIf { it.isResumed }; login != null }
        SdkTestHost.withIdentity {
            login!!.onButtonClicked(LoginType.GUEST)
            SdkTestHost.await { told.isNotEmpty() }
        }
        // The user handed to the listener must be the one PASS now reports as current.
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
        SdkTestHost.withIdentity { directLogin(5) }
    }

    /** PASS.linkingAccount for a signed-in guest whose account is not secured: the secure screen and what the listener was told. */
    private fun secureAccount(): Pair<SecureAccountFragment, MutableList<String>> {
        val core = SdkTestHost.start()
        signInGuestAtServer()
        // The account's mark "not secured" (nothing the login reads sets it).
        core.userRepository.withDataStore { setLoginUserInfo(LoginType.GUEST, lastUserInfo!!.apply { secureAcnStatus = false }) }
        // linkingAccount is called only after PASS reports the changed flag and reports linking as
        // enabled.
        SdkTestHost.await { PASS.getCurrentUserInfo().secureAcnStatus == false }
        SdkTestHost.await { PASS.linkingAccountEnabled() }
        val told = mutableListOf<String>()
        PASS.linkingAccount(object : SecureAccountListener {
            override fun onSuccess() { told += "success" }
            override fun onCancel() { told += "cancel" }
        })
        val screen = startedActivity()
        var secure: SecureAccountFragment? = null
        // The fragment is returned only once resumed, so callers can fill its binding at once.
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
            // The two passwords match, so the form passes its checks and the link goes to the
            // server.
            btnContinue.performClick()
        }
        SdkTestHost.await { told.isNotEmpty() }
        assertEquals(listOf("success"), told)
    }

    /** The support screen of the login form (its support button) and its item at [index]'s form. */
    private inline fun <reified T : Fragment> supportForm(index: Int): Pair<SupportFormFragment, T> {
        // This helper starts no host itself, so every caller starts SdkTestHost before calling it.
        PassSDKLoginWrapper().showFormLogin("id-support")
        val screen = startedActivity()
        shown<LoginButtonListener>(screen).getBinding().btnSupport.performClick()
        val support = shown<SupportFormFragment>(screen)
        // The support list's items are children of content, so the item is tapped by position and
        // the form it opens is expected next.
        support.getBinding().content.getChildAt(index).performClick()
        return support to shown<T>(screen)
    }

    /** The message the screen shows. */
    private fun message(screen: Fragment): SdkDialogView = shown(screen.requireActivity() as MainActivity)

    /** The OK of the message the screen shows, tapped. */
    private fun confirmMessage(screen: Fragment) {
        // The first child of the message's button row is taken to be its OK.
        message(screen).binding.lltButtons.getChildAt(0).performClick()
    }

    /** The protection form of a guest signed in at the server and not yet protected, from the login form's support screen. */
    private fun protectForm(): Pair<SupportFormFragment, ProtectGuestFormFragment> {
        val core = SdkTestHost.start()
        signInGuestAtServer()
        // The account's mark "not mapped to an email" (nothing the login reads sets it).
        core.userRepository.withDataStore { setLoginUserInfo(LoginType.GUEST, lastUserInfo!!.apply { map = false }) }
        SdkTestHost.await { PASS.getCurrentUserInfo().map == false && core.isRemoteConfigReady() }
        // A guest not yet protected is offered protection first.
        return supportForm(0)
    }

    /** The guest of [protectForm] protects itself with [email]; the support screen closes with the guest its form hands back. */
    private fun protectGuest(email: String) {
        val (support, protect) = protectForm()
        protect.getBinding().apply {
            txtEmail.setText(email)
            txtPassword.setText("secret1")
            txtRePassword.setText("secret1")
            btnAgree.performClick()
        }
        // Submitting shows a message, and it must be confirmed before the support screen closes.
        confirmMessage(protect)
        // The support screen being detached marks the end of the protection flow.
        SdkTestHost.await { !support.isAdded }
    }

    @Test
    fun `protecting a guest maps an email to it at the server and hands the guest back to the support screen`() {
        protectGuest("guest@example.com")
        // The email used for protection becomes the current user's email.
        assertEquals("guest@example.com", PASS.getCurrentUserInfo().email)
    }

    @Test
    fun `recovering a protected guest gives the device the guest's account from the server, and the login form replies it`() {
        // The guest is protected first, so the server has an email and password to recover it
        // with.
        protectGuest("guest@example.com")
        val guest = PASS.getCurrentUserInfo()
        PASS.logout()
        // The logout is awaited through the cleared user id before the login form opens.
        SdkTestHost.await { PASS.getCurrentUserInfo().userId == null }
        val replies = UnityReplies()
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
        // The recovered guest must keep the old user id and be marked as mapped.
        assertEquals(listOf(guest.userId, true), listOf(recovered.userId, recovered.map))
        SdkTestHost.await { replies.all.isNotEmpty() }
        // The reply names the identifier the login form was opened with, and the next line checks
        // that it carries the recovered user id.
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"id-support\""))
        assertTrue(guest.userId!! in replies.all.single())
    }

    @Test
    fun `securing an account with a confirmation that differs shows the check's message`() {
        val (secure, _) = secureAccount()
        secure.getBinding().apply {
            txtAccount.setText("player1")
            txtPassword.setText("secret1")
            txtRePassword.setText("secret2")
            btnContinue.performClick()
        }
        // The expected text comes from the same validateConfirmPassword call, so the test follows
        // that check's wording.
        assertTrue("secret2".validateConfirmPassword("secret1") in texts(message(secure).view))
    }

    @Test
    fun `protecting a guest with a confirmation that differs shows the check's message`() {
        val (_, protect) = protectForm()
        protect.getBinding().apply {
            txtEmail.setText("guest@example.com")
            txtPassword.setText("secret1")
            txtRePassword.setText("secret2")
            btnAgree.performClick()
        }
        assertTrue("secret2".validateConfirmPassword("secret1") in texts(message(protect).view))
    }

    @Test
    fun `recovering a guest with a password too short shows the check's message`() {
        val core = SdkTestHost.start()
        // Remote config is awaited before the support list opens. With no guest signed in, item 0
        // is recovery.
        SdkTestHost.await { core.isRemoteConfigReady() }
        val (_, recovery) = supportForm<RecoveryGuestFragment>(0)
        recovery.getBinding().apply {
            txtEmail.setText("guest@example.com")
            txtPassword.setText("123")
            btnAgree.performClick()
        }
        // The expected message is the one validatePassword gives for the three-character password.
        assertTrue("123".validatePassword() in texts(message(recovery).view))
    }
}
