/*
 * Adds no members and only passes the GameInfo up to GameInfoRequestBase.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

abstract class GameInfoBase(gameInfo: GameInfo) : GameInfoRequestBase(gameInfo)
