package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Fixes BaseUseCase's four type arguments and passes the repositories through by spread.
 */
abstract class RepositoryUseCaseBase(vararg override var repositories: Repository) :
    BaseUseCase<EventButtonData, HashMap<String, Any?>, EventButtonRequest, GameUserState>(*repositories)
