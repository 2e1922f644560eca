package vng.com.sdk.internal

import vng.com.sdk.internal.core.helper.nav.ResultRequest

/**
 * The fragments' name for [NavConfig].
 */
typealias FragmentTransaction = NavConfig

/**
 * A screen change that carries [oldResult] back to the screen it leaves.
 */
fun FadeTransaction(oldResult: ResultRequest? = null): NavConfig =
    NavConfig(resultRequest = oldResult)
