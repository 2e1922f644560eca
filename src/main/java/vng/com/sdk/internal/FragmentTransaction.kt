package vng.com.sdk.internal

import vng.com.sdk.internal.core.helper.nav.ResultRequest

/**
 * The fragments' name for [FragmentTransaction2].
 */
typealias FragmentTransaction = FragmentTransaction2

/**
 * A screen change that carries [oldResult] back to the screen it leaves.
 */
fun FadeTransaction(oldResult: ResultRequest? = null): FragmentTransaction2 =
    FragmentTransaction2(resultRequest = oldResult)
