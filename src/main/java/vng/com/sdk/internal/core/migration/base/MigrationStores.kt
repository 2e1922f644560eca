package vng.com.sdk.internal.core.migration.base

import vng.com.sdk.internal.core.data.models.ReceiptInfo

/** An entry of the old pending product queues, read back as a receipt. */
typealias MarkProductStore = ReceiptInfo

/** An entry of the old pending hello-apps queue, read back as a receipt. */
typealias HelloAppsQueueStore = ReceiptInfo
