/*
 * Dagger subcomponent in MainScope that fills the @Inject members of the activity, dialogs and
 * screens listed here. It uses bindings from ActivityModule and ViewModelModule plus those its
 * parent component exposes. Every method is infix, so a screen can call it as component inject
 * this, as SdkDialogView does. Objects provided in MainScope are shared by all injections through
 * the same subcomponent instance, and a new subcomponent instance gives new ones.
 */
package vng.com.sdk.internal

import dagger.Subcomponent
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonsFragment
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFormFragment
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment
import vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFormFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountVerifyFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.ZingLinkingFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment2

/**
 * Main subcomponent
 */
@MainScope
@Subcomponent(modules = [ActivityModule::class, ViewModelModule::class])
interface MainSubcomponent {
    infix fun inject(dialog: MainActivity)
    infix fun inject(dialog: Policy13Dialog)
    infix fun inject(fragment: EmptyFragment)
    infix fun inject(fragment: EmailForgotPasswordFragment)
    infix fun inject(fragment: GuestForgotPasswordFragment)
    infix fun inject(fragment: EmailLoginFragment)
    infix fun inject(fragment: GuestLoginFragment)
    infix fun inject(fragment: LoginButtonListener)
    infix fun inject(fragment: LoginButtonsFragment)
    infix fun inject(fragment: SupportFormFragment)
    infix fun inject(fragment: ZingLoginFragment)
    infix fun inject(fragment: AccountManageFragment)
    infix fun inject(fragment: PaymentFragment)
    infix fun inject(fragment: PermissionFragment)
    infix fun inject(fragment: ProfileFragment)
    infix fun inject(fragment: ProtectGuestFormFragment)
    infix fun inject(fragment: RecoveryGuestFragment)
    infix fun inject(fragment: EmailRegisterFragment)
    infix fun inject(fragment: SecureAccountFragment)
    infix fun inject(fragment: SecureAccountVerifyFragment)
    infix fun inject(fragment: ZingLinkingFragment)
    infix fun inject(fragment: SocialFragment)
    infix fun inject(fragment: SwitchAccountFragment)
    infix fun inject(fragment: UpdateUserFragment)
    infix fun inject(fragment: WebViewFragment)
    infix fun inject(fragment: WebViewFragment2)
    /**
     * Reached from SdkDialogView's inject override, with the dialog itself as the argument.
     */
    infix fun inject(dialog: SdkDialogView)
    infix fun inject(fragment: AppleLoginFragment)
    infix fun inject(dialog: PermissionExplanationView)
}
