package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the Apple login screen; the screen reads nothing from it.
 */
class AppleLoginViewModel @Inject constructor() : UseCaseViewModel()
typealias SecondaryViewModel = AppleLoginViewModel
