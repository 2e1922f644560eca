package vng.com.sdk.internal

import vng.com.sdk.core.data.models.AIHelpUserInfo

/**
 * Asks the AIHelp use case to hand [userInfo] to AIHelp.
 */
class AiHelpUserRequest(val userInfo: AIHelpUserInfo) : DataHolder()
