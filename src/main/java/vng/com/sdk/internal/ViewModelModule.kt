/*
 * Dagger module that binds ViewModelProviderFactory as the ViewModelProvider.Factory and gathers
 * 28 screen view models into one multibound map. Each @Binds @IntoMap method adds one entry, keyed
 * by the class given in @ViewModelKey, whose value is the parameter's instance upcast to
 * BaseViewModel. Dagger checks this at compile time, so every parameter type needs a binding of
 * its own, such as an @Inject constructor, and two methods with the same key fail the build.
 * Adding a screen means adding one such method with a new key.
 */
package vng.com.sdk.internal

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import vng.com.sdk.internal.core.ui.activities.main.MainViewModel
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyViewModel
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.ForgotPasswordViewModel
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordViewModel
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginViewModel
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginViewModel
import vng.com.sdk.internal.core.ui.fragments.login.zing.SocialLoginViewModel
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentViewModel
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionViewModel
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestViewModel
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestViewModel
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterViewModel
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountViewModel
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountVerifyViewModel
import vng.com.sdk.internal.core.ui.fragments.secureAccount.ZingLinkingViewModel
import vng.com.sdk.internal.core.ui.fragments.social.SocialViewModel
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountViewModel
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserViewModel

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelProviderFactory): ViewModelProvider.Factory

    /**
     * No entry here carries a scope, so whether a lookup under PolicyViewModel::class gives a
     * fresh instance or a shared one depends on PolicyViewModel's own binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PolicyViewModel::class)
    abstract fun bindPolicyViewModel(viewModel: PolicyViewModel): BaseViewModel

    /**
     * Key and parameter are the same class in every method of this module, so the value stored
     * under MainViewModel::class is a MainViewModel; pairing a key with a different parameter
     * class would store one view model under another's name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EmptyViewModel::class)
    abstract fun bindEmptyViewModel(viewModel: EmptyViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ForgotPasswordViewModel::class)
    abstract fun bindEmailForgotPasswordViewModel(viewModel: ForgotPasswordViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestForgotPasswordViewModel::class)
    abstract fun bindGuestForgotPasswordViewModel(viewModel: GuestForgotPasswordViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EmailLoginViewModel::class)
    abstract fun bindEmailLoginViewModel(viewModel: EmailLoginViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestLoginViewModel::class)
    abstract fun bindGuestLoginViewModel(viewModel: GuestLoginViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SocialLoginViewModel::class)
    abstract fun bindSocialLoginViewModel(viewModel: SocialLoginViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    abstract fun bindPaymentViewModel(viewModel: PaymentViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PermissionViewModel::class)
    abstract fun bindPermissionViewModel(viewModel: PermissionViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProtectGuestViewModel::class)
    abstract fun bindProtectGuestViewModel(viewModel: ProtectGuestViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecoveryGuestViewModel::class)
    abstract fun bindRecoveryGuestViewModel(viewModel: RecoveryGuestViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EmailRegisterViewModel::class)
    abstract fun bindEmailRegisterViewModel(viewModel: EmailRegisterViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecureAccountViewModel::class)
    abstract fun bindSecureAccountViewModel(viewModel: SecureAccountViewModel): BaseViewModel

    /**
     * These secure-account classes share one package but each needs its own method, because one
     * binding contributes exactly one map entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SecureAccountVerifyViewModel::class)
    abstract fun bindSecureAccountVerifyViewModel(viewModel: SecureAccountVerifyViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ZingLinkingViewModel::class)
    abstract fun bindZingLinkingViewModel(viewModel: ZingLinkingViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SocialViewModel::class)
    abstract fun bindSocialViewModel(viewModel: SocialViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SwitchAccountViewModel::class)
    abstract fun bindSwitchAccountViewModel(viewModel: SwitchAccountViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpdateUserViewModel::class)
    abstract fun bindUpdateUserViewModel(viewModel: UpdateUserViewModel): BaseViewModel

    /**
     * Like PolicyViewModel, the classes bound from here to the end have no import, so they resolve
     * to this same package; moving one elsewhere needs a matching import.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SupportItemsViewModel::class)
    abstract fun bindSupportItemsViewModel(viewModel: SupportItemsViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SdkDialogPresenter::class)
    abstract fun bindSdkDialogPresenter(viewModel: SdkDialogPresenter): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ListViewModel::class)
    abstract fun bindListViewModel(viewModel: ListViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginMainViewModel::class)
    abstract fun bindLoginMainViewModel(viewModel: LoginMainViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecondaryViewModel::class)
    abstract fun bindSecondaryViewModel(viewModel: SecondaryViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountManageViewModel::class)
    abstract fun bindAccountManageViewModel(viewModel: AccountManageViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): BaseViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PermissionExplanationViewModel::class)
    abstract fun bindPermissionExplanationViewModel(viewModel: PermissionExplanationViewModel): BaseViewModel
}
