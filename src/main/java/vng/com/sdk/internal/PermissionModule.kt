package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import vng.com.sdk.internal.core.domain.usecases.RequestPermissionsUseCase

/** The permission use case the activity tracker and the permission screen ask for. */
@Module
class PermissionModule {
    @Provides
    fun providePermissionUseCase(): PermissionUseCase = RequestPermissionsUseCase()
}
