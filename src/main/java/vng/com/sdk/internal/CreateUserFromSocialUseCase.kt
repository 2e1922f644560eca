package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Signs a user in with the account a login screen gives: [buildLoginRequest] makes the sign-in
 * request of the account's type, [login] sends it.
 */
abstract class CreateUserFromSocialUseCase(vararg repositories: Repository) : SocialLoginUseCase(*repositories) {

    /** The login flow whose fields the tracked login event carries. */
    @Inject
    lateinit var component: ActivityLifecycleHelper

    abstract suspend fun buildLoginRequest(useCaseParam: LoginParam): AuthGameBase

    abstract suspend fun login(request: AuthGameBase): Resource<UserInfo>

    override suspend fun runUseCase(useCaseParam: LoginParam): AuthGameBase = buildLoginRequest(useCaseParam)

    override suspend fun parseResponse(response: AuthGameBase): Resource<UserInfo> = login(response)
}
