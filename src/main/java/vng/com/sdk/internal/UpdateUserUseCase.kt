package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Updates the account a social login gave back: the game and user of the param are sent as a
 * [UserInfoRequest] through [request].
 */
class UpdateUserUseCase(private val request: UpdateUserRequest) : UpdateUserFromSocialUseCase() {

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun runUseCase(useCaseParam: UpdateUserParam): UserInfoRequest =
        UserInfoRequest(useCaseParam.gameInfo, useCaseParam.userInfo)

    override suspend fun parseResponse(response: UserInfoRequest): Resource<UserInfo> = request.execute(response)
}
