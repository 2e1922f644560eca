package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the profile screen; the screen reads the user straight from SdkCore.
 */
class ProfileViewModel @Inject constructor() : UseCaseViewModel()
