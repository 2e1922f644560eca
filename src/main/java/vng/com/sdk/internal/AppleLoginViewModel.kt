package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the Apple login screen; the screen reads nothing from it. ViewModelModule keys it
 * by this class (a type alias can't stand in an annotation that kapt reads).
 */
class SecondaryViewModel @Inject constructor() : UseCaseViewModel()
typealias AppleLoginViewModel = SecondaryViewModel
