/*
 * Dagger module that reads the asset file named by provideAssetFile and maps its JSON into an
 * IronSourceInfo. Both are singletons, so the file is read once per component instance.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.core.data.models.IronSourceInfo

/**
 * Iron source module
 *
 * @constructor Create empty Iron source module
 */
@Module
class IronSourceModule {
    @Singleton
    @Provides
    fun provideIronSourceInfo(@AssetFileName assetFile: String) =
        JsonMapper.shared.fromJson(LocalStorage.readAssetFile(assetFile), IronSourceInfo::class.java)

    @AssetFileName
    @Singleton
    @Provides
    fun provideAssetFile() = htr(7509)
}
