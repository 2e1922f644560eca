package vng.com.sdk.internal

/**
 * What the payment handler hands to the receipt-verify use case: the parameters stored with the
 * receipt, which the use case sends as they are in a [ParamsHolder].
 */
data class UseCaseParam(val params: HashMap<String, Any>) : ApiRequest<ParamsHolder>
