package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the policy dialog; the dialog itself reads nothing from it.
 */
class PolicyViewModel @Inject constructor() : UseCaseViewModel()
