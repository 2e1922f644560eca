/*
 * DataHolder that carries a single AIHelpApiConfig, exposed read-only.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.AIHelpApiConfig

internal class AIHelpConfigHolder constructor(
    val aiHelpApiConfig: AIHelpApiConfig
) :
    DataHolder()
