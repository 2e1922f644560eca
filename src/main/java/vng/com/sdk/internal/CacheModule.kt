/*
 * Dagger module of @Binds declarations: each one tells the graph to satisfy a requested interface
 * or store type with the given implementation, and none needs a method body. The five store
 * bindings and the StreamingAeadSource binding are @Singleton, so one instance of each is shared
 * per component; the cipher binding is not.
 */
package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.LogBatchQueueStore
import vng.com.sdk.internal.core.helper.LoginParamsStore
import vng.com.sdk.internal.core.helper.LoginStateStore
import vng.com.sdk.internal.core.helper.PendingReceiptsStore
import vng.com.sdk.internal.core.helper.SdkSettingsStore
import javax.inject.Singleton

/**
 * Binds the encrypted stores (core/helper/EncryptedStores.kt) to the store types their users ask
 * for, and the cipher they encrypt with. UserStore and UserSessionData are LoginState.
 */
@Module
abstract class CacheModule {
    @Binds
    @Singleton
    abstract fun bindSettingsStore(store: SdkSettingsStore): EncryptedDataStoreSerializer<SdkSettings>

    @Binds
    @Singleton
    abstract fun bindLoginStateStore(store: LoginStateStore): EncryptedDataStoreSerializer<LoginState>

    @Binds
    @Singleton
    abstract fun bindLoginParamsStore(store: LoginParamsStore): EncryptedDataStoreSerializer<ZaloLoginState>

    @Binds
    @Singleton
    abstract fun bindLogQueueStore(store: LogBatchQueueStore): EncryptedDataStoreSerializer<LogBatchQueue>

    @Binds
    @Singleton
    abstract fun bindReceiptsStore(store: PendingReceiptsStore): EncryptedDataStoreSerializer<PendingReceipts>

    /**
     * Unscoped binding, so it adds no caching; whether injections share one cipher depends on how
     * CipherStreamHelper itself is provided.
     */
    @Binds
    abstract fun bindCryptoProvider(cipher: CipherStreamHelper): CryptoProvider

    @Binds
    @Singleton
    abstract fun bindStreamingAeadSource(provider: StreamingAeadProvider): StreamingAeadSource
}
