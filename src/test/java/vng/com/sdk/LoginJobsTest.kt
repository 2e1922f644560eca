/*
 * Exercises the SDK's login flows end to end under Robolectric. A Unity wrapper call or a PASS
 * call starts the SDK's screen; the test finds the shown fragment, fills and taps its views, and
 * reads the result from UnityReplies or a listener. Wrapper flows expected to sign in run inside
 * SdkTestHost.withIdentity, and the block's value is passed on as the reply. The helpers build on
 * each other: lastUserLogin signs a guest in first, emailLogin opens channel 8 through
 * directLogin, and emailRegistration builds on emailLogin. Replies are checked by their OnSuccess
 * or OnError prefix together with the caller's identifier.
 */
package vng.com.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import vng.com.sdk.internal.core.helper.extensions.validateAccount
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment
import com.quadeno.passsdk_unity_wrapper.PassSDKLoginWrapper
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonsFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFormFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.SdkError
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.LoginListener
import android.net.ConnectivityManager
import android.app.Activity
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the login form shows a labelled button per channel, and its guest button signs the guest in and replies the user`() {
        val core = SdkTestHost.start()
        // The form's buttons are read only once the start's remote config is ready.
        SdkTestHost.await { core.isRemoteConfigReady() }
        val replies = UnityReplies()
        SdkTestHost.withIdentity {
            PassSDKLoginWrapper().showFormLogin("id-1")
            // The container holds rows, and each row is a ViewGroup of buttons. Flattening the
            // rows gives the buttons in on-screen order, with Guest last.
            val rows = shown<LoginButtonsFragment>(startedActivity()).getBinding().container.children
            val buttons = rows.flatMap { (it as ViewGroup).children }.toList()
            // Each button must hold exactly one text, its label; single() fails on a button with
            // no label or with two.
            assertEquals(listOf("GG ID", "Facebook", "Google", "Zing ID", "Email", "Apple", "Phone", "Guest"), buttons.map { texts(it).single() })
            // Every button also needs a drawable in its R.id.icon view.
            assertTrue(buttons.all { it.requireViewById<ImageView>(R.id.icon).drawable != null })
            // Taps the last button, Guest, which signs in without any form to fill.
            buttons.last().performClick()
            SdkTestHost.await { replies.all.isNotEmpty() }
        }
        // The reply goes to the id given to showFormLogin and carries the user id that is now
        // stored as the current user.
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"id-1\""))
        assertTrue(replies.all.single().contains(PASS.getCurrentUserInfo().userId!!))
    }

    @Test
    fun `the guest button shows while no guest has logged in on the device`() {
        SdkTestHost.start()
        var visible: Boolean? = null
        // The answer comes through the listener, so it is stored in a local and polled until it
        // has been set.
        PASS.checkVisibilityQuickLoginAsGuestButton(object : CheckVisibilityQuickLoginAsGuestListener {
            override fun onVisibility(isVisible: Boolean) { visible = isVisible }
        })
        SdkTestHost.await { visible != null }
        assertEquals(true, visible)
    }

    @Test
    fun `the current user goes back to the game under the caller's id`() {
        SdkTestHost.start()
        val messages = mutableListOf<String>()
        // Captures every message sent to the game as "object.method message". getCurrentUser
        // replies before it returns, since nothing is awaited, and the handler is cleared right
        // after the call.
        UnityPlayer.setMessageHandler { obj, method, message -> messages += "$obj.$method $message" }
        PassSDKLoginWrapper().getCurrentUser("id-7")
        UnityPlayer.setMessageHandler(null)
        assertTrue(messages.single().startsWith("PassSDKCallback.OnSuccess {\"identifier\":\"id-7\""))
    }

    @Test
    fun `manage account opens the account screen with its labelled buttons`() {
        SdkTestHost.start()
        PassSDKLoginWrapper().manageAccount("id-8")
        val manage = shown<AccountManageFragment>(startedActivity())
        // Empty texts are filtered out, so only the three labelled buttons are compared, in screen
        // order.
        assertEquals(listOf("Link account", "Switch account", "Continue playing"), texts(manage.view).filter { it.isNotEmpty() })
    }

    @Test
    fun `direct login as guest signs the device in and replies the guest user`() {
        SdkTestHost.start()
        // Channel 5 is the guest channel, as the test name says. The reply comes under "id-5",
        // just as channel 8 gives "id-8" in the email tests.
        val reply = SdkTestHost.withIdentity { directLogin(5) }
        assertTrue(reply.startsWith("OnSuccess {\"identifier\":\"id-5\""))
        assertTrue(reply.contains(PASS.getCurrentUserInfo().userId!!))
    }

    /** [login] (a wrapper call) with a guest signed in before, on the SDK's screen it starts: the caller's one reply. */
    private fun lastUserLogin(login: () -> Unit): String {
        val core = SdkTestHost.start()
        val replies = UnityReplies()
        // Signing a guest in first gives the wrapper a last user to log in again.
        SdkTestHost.signInGuest(core)
        SdkTestHost.withIdentity {
            login()
            startedActivity()
            SdkTestHost.await { replies.all.isNotEmpty() }
        }
        // single() also fails if the relogin replied more than once.
        return replies.all.single()
    }

    @Test
    fun `auto login signs the last user's channel in again and replies`() {
        assertTrue(lastUserLogin { PassSDKLoginWrapper().autoLogin("id-2") }.startsWith("OnSuccess {\"identifier\":\"id-2\""))
    }

    @Test
    fun `quick login as a guest signs the guest in without a tap and replies the user`() {
        SdkTestHost.start()
        var user: UserInfo? = null
        SdkTestHost.withIdentity {
            // Goes through PASS with a listener instead of a wrapper, so the result arrives as a
            // UserInfo object rather than a reply string.
            PASS.quickLoginPlayAsGuest(object : LoginListener {
                override fun onSuccess(userInfo: UserInfo) { user = userInfo }
                override fun onFail(error: Error?) {}
            })
            startedActivity()
            SdkTestHost.await { user != null }
        }
        // The user handed to the listener must be the one now stored as the current user.
        assertEquals(PASS.getCurrentUserInfo().userId, user!!.userId)
    }

    @Test
    fun `quick login with a last user signs that user's channel in again and replies`() {
        assertTrue(lastUserLogin { PassSDKLoginWrapper().quickLogin("id-3") }.startsWith("OnSuccess {\"identifier\":\"id-3\""))
    }

    @Test
    fun `a guest login with the network down replies an error to the caller`() {
        val core = SdkTestHost.start()
        // The network is removed only after the start's config is ready, so the start itself runs
        // with a network and only the login meets its absence.
        SdkTestHost.await { core.isRemoteConfigReady() }
        // No network: the device has none, and the sign-in server can't be reached.
        shadowOf(core.appContext.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The same guest channel that succeeds elsewhere now replies OnError under "id-5".
        assertTrue(directLogin(5).startsWith("OnError {\"identifier\":\"id-5\""))
    }

    @Test
    fun `an email registration whose update finds the network down replies the SDK's network error`() {
        // The network is cut in the callback that emailRegistration runs after the register tap,
        // so the update is the step that meets the outage.
        val reply = emailRegistration { screen ->
            shadowOf(screen.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        assertTrue(reply.startsWith("OnError {\"identifier\":\"id-8\""))
        // The reply must contain the text that ErrorCode.of gives for ErrorCode31.
        assertTrue(reply.contains(ErrorCode.of(ExtendInfo(SdkError.ErrorCode31))))
    }

    @Test
    fun `logout clears the session`() {
        val core = SdkTestHost.start()
        SdkTestHost.signInGuest(core)
        PassSDKLoginWrapper().logout()
        // The only check is this wait: after logout, the current user must have no id.
        SdkTestHost.await { PASS.getCurrentUserInfo().userId == null }
    }

    /** Direct login by email (channel 8): the email screen opens in the login screen, [fill] runs on it. */
    private fun emailLogin(fill: (MainActivity, EmailLoginFragment) -> Unit): String {
        SdkTestHost.start()
        return SdkTestHost.withIdentity {
            // directLogin(8) opens the email login. The block receives the screen, finds the
            // EmailLoginFragment on it and hands both to fill.
            directLogin(8) { screen ->
                fill(screen, shown(screen))
                // Runs after fill, so each caller's typing and taps come first.
                SdkTestHost.signInOnLoginPage()
            }
        }
    }

    /** An email registered from the email screen's register screen; [then] runs on the screen after the tap. */
    private fun emailRegistration(then: (MainActivity) -> Unit = {}) = emailLogin { screen, email ->
        email.getBinding().btnRegister.performClick()
        // The register tap leads to the register screen, which is looked up on the same activity.
        val register = shown<EmailRegisterFragment>(screen).getBinding()
        register.editEmail.setText("new@example.com")
        register.edtPassword.setText("secret")
        // All three fields are filled, with matching passwords, because register stays disabled
        // until every field has text, as the label test checks.
        register.edtRePassword.setText("secret")
        register.btnRegister.performClick()
        // then runs after the register tap and before emailLogin calls signInOnLoginPage.
        then(screen)
    }

    @Test
    fun `an email login on the email screen signs in and replies the user`() {
        val reply = emailLogin { _, email ->
            email.getBinding().edtEmail.setText("player@example.com")
            email.getBinding().edtPassword.setText("secret")
            email.getBinding().btnLogin.performClick()
        }
        assertTrue(reply.startsWith("OnSuccess {\"identifier\":\"id-8\""))
        // The reply must carry the user id that the login stored.
        assertTrue(reply.contains(PASS.getCurrentUserInfo().userId!!))
    }

    @Test
    fun `an email registered from the email screen is updated at the server and replied`() {
        val reply = emailRegistration()
        assertTrue(reply.startsWith("OnSuccess {\"identifier\":\"id-8\""))
        // The stored user's login type must become EMAIL once the registration is done.
        assertEquals(LoginType.EMAIL, PASS.getCurrentUserInfo().loginType)
    }

    @Test
    fun `forgot password from the email screen refuses an address that is no email with the check's message`() {
        SdkTestHost.start()
        // Channel 8 again, this time with the id passed to the wrapper directly.
        PassSDKLoginWrapper().directLogin(8, "id-5")
        val screen = startedActivity()
        shown<EmailLoginFragment>(screen).getBinding().btnForgot.performClick()
        val forgot = shown<EmailForgotPasswordFragment>(screen).getBinding()
        // An address with no @ sign, so the account check rejects it.
        forgot.edtEmail.setText("player-at-example")
        forgot.btnAgree.performClick()
        var shownTexts = emptyList<String>()
        // Polls every fragment the helper all() returns from the activity's manager, collecting
        // the texts of each dialog, until some dialog shows text.
        SdkTestHost.await { shownTexts = all(screen.supportFragmentManager).filterIsInstance<DialogFragment>().flatMap { texts(it.view) }; shownTexts.isNotEmpty() }
        // The dialog must show exactly the message that validateAccount returns for the same
        // input, so the test keeps up with any change to that message.
        assertTrue(validateAccount("player-at-example") in shownTexts)
    }

    @Test
    fun `the policy the boot info asks the last user to accept shows on the login screen and its accepting reaches the server`() {
        // A guest is signed in first, so there is a last user for the boot info to ask.
        SdkTestHost.signInGuest(SdkTestHost.start())
        // The boot entry turns the policy on and supplies one link page on the test server plus
        // the dialog's title, agreement and button texts that the test then reads back.
        SdkTestHost.server.setBoot("vn_policy_13", """{"show": true, "links": [{"url": "${SdkTestHost.server.url()}page", "title": "Terms"}],
            "dialog": {"title": "Policy", "agreement": "I agree"}, "dialog_button_agree": {"text": "Agree"}, "dialog_button_disagree": {"text": "Disagree"}}""")
        PassSDKLoginWrapper().showFormLogin("id-10")
        val policy = shown<Policy13Dialog>(startedActivity()).binding
        val shownTexts = listOf(policy.layoutBackground.binding.tvTitle.text, policy.linkContent.text.trim(), policy.checkbox.text, policy.btnOK.text)
        // The views give CharSequences, so each is turned into a String before the comparison.
        assertEquals(listOf("Policy", "Terms", "I agree", "Agree"), shownTexts.map { "$it" })
        // The button takes the acceptance only once the box is ticked.
        assertFalse(policy.btnOK.isEnabled)
        policy.checkbox.isChecked = true
        assertTrue(policy.btnOK.isEnabled)
        policy.btnOK.performClick()
        // Acceptance is confirmed once the server receives a request whose field under the key
        // from NativeCrypto.htr(7587) holds "guest-1".
        SdkTestHost.await { SdkTestHost.server.received().any { it[NativeCrypto.htr(7587)] == "guest-1" } }
    }

    @Test
    fun `the support form opens from the login screen and its item opens the guest's recovery form`() {
        val core = SdkTestHost.start()
        SdkTestHost.await { core.isRemoteConfigReady() }
        PassSDKLoginWrapper().showFormLogin("id-11")
        val screen = startedActivity()
        // The support button is reached through LoginButtonListener, whichever shown fragment
        // provides it.
        shown<LoginButtonListener>(screen).getBinding().btnSupport.performClick()
        // No guest is logged in: recovery is the one item offered.
        shown<SupportFormFragment>(screen).getBinding().content.getChildAt(0).performClick()
        // The test ends by finding the recovery screen shown on the same activity.
        shown<RecoveryGuestFragment>(screen)
    }

    @Test
    fun `the email and register screens label their fields and buttons, and register stays off until every field is filled`() {
        SdkTestHost.start()
        PassSDKLoginWrapper().directLogin(8, "id-12")
        val screen = startedActivity()
        val email = shown<EmailLoginFragment>(screen).getBinding()
        // texts(email.root) lists every label on the screen in layout order, starting with the
        // back button.
        assertEquals(listOf("Back", "Email", "Password", "Forgot password?", "Log in", "Register"), texts(email.root))
        email.btnRegister.performClick()
        val register = shown<EmailRegisterFragment>(screen).getBinding()
        assertEquals(listOf("Back", "Email", "Password", "Confirm password", "Register"), texts(register.root))
        register.editEmail.setText("new@example.com")
        register.edtPassword.setText("secret")
        // With the confirm field still empty the button stays disabled; filling that field enables
        // it.
        assertFalse(register.btnRegister.isEnabled)
        register.edtRePassword.setText("secret")
        assertTrue(register.btnRegister.isEnabled)
    }

    @Test
    fun `a direct Apple login reaches Apple's screen, which reports no sign-in, and the caller gets the failure`() {
        SdkTestHost.start()
        val reply = directLogin(7)
        assertTrue(reply.startsWith("OnError {\"identifier\":\"id-7\""))
        // The error text is the one ErrorCode.fromCode gives for Apple's login type code.
        assertTrue(reply.contains(ErrorCode.fromCode(LoginType.APPLE.code)))
    }

    @Test
    fun `a direct Zing ID login left from the Zing screen replies the cancellation`() {
        SdkTestHost.start()
        // Channel 4 opens the Zing screen, and its back button leaves the login without signing
        // in.
        val reply = directLogin(4) { shown<ZingLoginFragment>(it).getBinding().btnBack.performClick() }
        assertTrue(reply.startsWith("OnError {\"identifier\":\"id-4\""))
        // The expected text is CANCELLED formatted with Zing's error resource mode; the Google and
        // Facebook tests format it with their own modes.
        assertTrue(reply.contains(ErrorCode.CANCELLED.format(LoginType.ZING.getErrorResourceMode())))
    }

    @Test
    fun `a direct Zing ID login with the account's name and password on the Zing screen signs in and replies the user`() {
        SdkTestHost.start()
        val reply = SdkTestHost.withIdentity { identity ->
            identity.zingAccount("zing-player", "secret")
            directLogin(4) { screen ->
                shown<ZingLoginFragment>(screen).getBinding().apply {
                    txtAccount.setText("zing-player")
                    txtPassword.setText("secret")
                    btnLogin.performClick()
                }
            }
        }
        assertTrue(reply.startsWith("OnSuccess {\"identifier\":\"id-4\""))
        assertEquals(LoginType.ZING, PASS.getCurrentUserInfo().loginType)
    }

    @Test
    fun `a direct Google login runs Google's sign-in, which has no Play services here, and replies the cancellation`() {
        SdkTestHost.start()
        val reply = directLogin(3) { screen ->
            // Google's sign-in screen runs and finishes; its result goes back to the SDK's screen.
            val signIn = shadowOf(screen).nextStartedActivityForResult
            // Builds and sets up SignInHubActivity from that intent, so the result comes from
            // Google's own code.
            val hub = shadowOf(Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).setup().get())
            // Feeds the hub's result code and intent back to the SDK screen, the way a returning
            // activity would.
            shadowOf(screen).receiveResult(signIn.intent, hub.resultCode, hub.resultIntent)
        }
        assertTrue(reply.startsWith("OnError {\"identifier\":\"id-3\""))
        assertTrue(reply.contains(ErrorCode.CANCELLED.format(LoginType.GOOGLE.getErrorResourceMode())))
    }

    @Test
    fun `a direct Facebook login opens Facebook's login screen, and leaving it replies the cancellation`() {
        // Only this test starts the host with facebookApp = true, the one flow that reaches
        // Facebook's login.
        SdkTestHost.start(facebookApp = true)
        val reply = directLogin(1) { screen ->
            val login = shadowOf(screen).nextStartedActivityForResult
            assertEquals(FacebookActivity::class.java.name, login.intent.component?.className)
            // Returns RESULT_CANCELED with no data, as when the player leaves Facebook's screen.
            shadowOf(screen).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        }
        assertTrue(reply.startsWith("OnError {\"identifier\":\"id-1\""))
        assertTrue(reply.contains(ErrorCode.CANCELLED.format(LoginType.FACEBOOK.getErrorResourceMode())))
    }
}
