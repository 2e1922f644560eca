/*
 * Request that pairs a billing Purchase with its reward and game info, answered by a
 * PurchaseResult.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.Purchase
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class RewardPurchase(val rewardInfo: RewardInfo, val purchase: Purchase, val gameInfo: GameInfo)
    : ApiRequest<PurchaseResult>
