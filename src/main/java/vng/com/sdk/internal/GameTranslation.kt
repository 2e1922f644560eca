/*
 * Request value bundling game, translation info and translate data; as a data class it gets value
 * equality and copy.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

data class GameTranslation(
    val gameInfo: GameInfo,
    val translationInfo: TranslationInfo,
    val translate: Translate
) : BaseRequest(), ApiRequest<GameTranslation>
