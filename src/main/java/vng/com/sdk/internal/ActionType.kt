package vng.com.sdk.internal

/**
 * The one action a payment screen runs. The bundle writers name it by what they carry (a payment,
 * a reward, the shop, a list of product ids); the screen names it by what it does. Both names
 * give the same constant, so what a writer stores is what the screen reads back.
 */
enum class ActionType {
    PAY,
    CHECK,
    CLAIM,
    LOAD_SKUS;

    companion object {
        /** Pays for the PaymentInfo in the bundle. */
        val PAYMENT: ActionType get() = PAY

        /** Checks the purchases still waiting for their reward. */
        val SHOP: ActionType get() = CHECK

        /** Claims the RewardInfo in the bundle. */
        val REWARD: ActionType get() = CLAIM

        /** Loads the details of the product ids in the bundle. */
        val STRING_LIST: ActionType get() = LOAD_SKUS
    }
}
