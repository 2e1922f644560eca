package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the manage-account screen; the screen only navigates and reports back.
 */
class AccountManageViewModel @Inject constructor() : UseCaseViewModel()
