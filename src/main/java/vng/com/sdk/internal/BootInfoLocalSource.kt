/*
 * Binds BaseUseCase to BootInfo and GameParamsRequest without adding members.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.local.BaseUseCase

abstract class BootInfoLocalSource :BaseUseCase<BootInfo, GameParamsRequest>(){


}
