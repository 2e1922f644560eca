/*
 * Dagger module that supplies payment objects as singletons: a GooglePlayBilling bound as the
 * PaymentService and a ReceiptRetryScheduler, each built from the ReceiptStore the graph injects.
 * providePaymentService is open, so a subclass can bind a different service.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import vng.com.sdk.internal.core.payment.GooglePlayBilling
import vng.com.sdk.internal.core.payment.ReceiptRetryScheduler
import vng.com.sdk.internal.core.payment.models.ReceiptStore

@Module
internal open class PaymentModule {
    @Provides
    @Singleton
    open fun providePaymentService(stackReceiptInfo: ReceiptStore): PaymentService {
        return GooglePlayBilling(stackReceiptInfo)
    }

    @Provides
    @Singleton
    fun providePaymentProcessor(stackReceiptInfo: ReceiptStore): ReceiptRetryScheduler {
        return ReceiptRetryScheduler(stackReceiptInfo)
    }

}
