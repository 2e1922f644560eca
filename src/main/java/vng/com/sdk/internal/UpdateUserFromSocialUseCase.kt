package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * What the login screen hands to the update use case: the game and the existing account a social
 * login gave back.
 */
data class UpdateUserParam(val gameInfo: GameInfo, val userInfo: UserInfo) : ApiRequest<UserInfoRequest>

/**
 * Updates an existing account from the social login it just went through; the result is the
 * account as the server now has it.
 */
abstract class UpdateUserFromSocialUseCase(vararg repositories: Repository) :
    BaseUseCase<UserInfo, HashMap<String, Any?>, UserInfoRequest, UpdateUserParam>(*repositories)
