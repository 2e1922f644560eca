package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.core.enums.Store

/** The store a user's purchases go through: Google Play, the only one there is. */
fun defaultStore(): Store = Store.GOOGLE
