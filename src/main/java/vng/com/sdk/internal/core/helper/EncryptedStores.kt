/*
 * Binds each persisted model to its own encrypted file. Every class here subclasses
 * EncryptedDataStoreSerializer and supplies a default value, the class to read data back as, and a
 * file name. Dagger provides the application context and CryptoProvider through the @Inject
 * constructor. Reading and writing are left to the base class.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import javax.inject.Inject
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.CryptoProvider
import vng.com.sdk.internal.LogBatchQueue
import vng.com.sdk.internal.ZaloLoginState
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.PendingReceipts
import vng.com.sdk.internal.core.data.models.SdkSettings

/*
 * The encrypted stores, one file each. LoginState is also asked for as UserStore and
 * UserSessionData: the same store.
 */

class SdkSettingsStore @Inject constructor(@ApplicationContext context: Context, crypto: CryptoProvider) :
    EncryptedDataStoreSerializer<SdkSettings>(context, crypto) {
    /**
     * This is a getter, so each access builds a fresh SdkSettings rather than sharing one
     * instance; the other stores follow the same pattern.
     */
    override val defaultValue: SdkSettings get() = SdkSettings()
    /**
     * This is the class the stored data is read back as, and it matches the type parameter of the
     * base class.
     */
    override fun getType(): Class<SdkSettings> = SdkSettings::class.java
    /**
     * The five file names here are all distinct; keep them that way when adding a store.
     */
    override fun getFileName(): String = "settings"
}

class LoginStateStore @Inject constructor(@ApplicationContext context: Context, crypto: CryptoProvider) :
    EncryptedDataStoreSerializer<LoginState>(context, crypto) {
    override val defaultValue: LoginState get() = LoginState()
    override fun getType(): Class<LoginState> = LoginState::class.java
    override fun getFileName(): String = "login_state"
}

/**
 * This store holds ZaloLoginState, though its file is named login_params.
 */
class LoginParamsStore @Inject constructor(@ApplicationContext context: Context, crypto: CryptoProvider) :
    EncryptedDataStoreSerializer<ZaloLoginState>(context, crypto) {
    override val defaultValue: ZaloLoginState get() = ZaloLoginState()
    override fun getType(): Class<ZaloLoginState> = ZaloLoginState::class.java
    override fun getFileName(): String = "login_params"
}

class LogBatchQueueStore @Inject constructor(@ApplicationContext context: Context, crypto: CryptoProvider) :
    EncryptedDataStoreSerializer<LogBatchQueue>(context, crypto) {
    override val defaultValue: LogBatchQueue get() = LogBatchQueue()
    override fun getType(): Class<LogBatchQueue> = LogBatchQueue::class.java
    override fun getFileName(): String = "log_queue"
}

class PendingReceiptsStore @Inject constructor(@ApplicationContext context: Context, crypto: CryptoProvider) :
    EncryptedDataStoreSerializer<PendingReceipts>(context, crypto) {
    override val defaultValue: PendingReceipts get() = PendingReceipts()
    override fun getType(): Class<PendingReceipts> = PendingReceipts::class.java
    override fun getFileName(): String = "pending_receipts"
}
