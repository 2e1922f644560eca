/*
 * Starts the AIHelp SDK with the app context, the AiHelp appKey, domain and appId, and a language
 * taken from the SDK settings and normalised by LocaleUtils.
 */
package vng.com.sdk.internal.core

import net.aihelp.init.AIHelpSupport
import vng.com.sdk.internal.LocaleUtils
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.data.models.AiHelp
import vng.com.sdk.internal.core.data.models.SdkSettings

internal suspend fun AiHelpInitSuspend(
    sdkCore: SdkCore,
    aiHelp: AiHelp,
    model: SdkSettings
) {
    val locale = LocaleUtils.normalizeLanguage(model.resolveLanguage())
    // Logging is set before init so that init's own output follows the Logger2 debug flag.
    AIHelpSupport.enableLogging(Logger2.isDebugEnabled())
    AIHelpSupport.init(
        sdkCore.appContext,
        aiHelp.appKey,
        aiHelp.domain,
        aiHelp.appId,
        locale
    )
    // After AIHelp reports that it is initialised, logging is switched on again when debug is
    // enabled; this callback only enables logging and never disables it.
    AIHelpSupport.setOnAIHelpInitializedCallback {
        if (Logger2.isDebugEnabled()) {
            AIHelpSupport.enableLogging(true)
        }
    }
}
