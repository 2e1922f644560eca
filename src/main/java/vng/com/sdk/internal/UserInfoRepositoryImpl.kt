package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The login repository of [vng.com.sdk.internal.core.domain.usecases.LoginUseCase]: each login
 * request carries its provider's auth configuration, so the platform's sign-in ([LanguageService])
 * gives back the signed-in user.
 */
class UserInfoRepositoryImpl : UserInfoRepository() {

    /** Filled by injectInto, before createComponents or fetchUserInfo run. */
    @Inject
    lateinit var platform: LanguageService

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    /** The platform is not a worker of this repository, so no lifecycle calls are passed on. */
    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = arrayListOf()

    override suspend fun fetchUserInfo(request: AuthGameBase): Resource<UserInfo> = platform.login(request)
}
