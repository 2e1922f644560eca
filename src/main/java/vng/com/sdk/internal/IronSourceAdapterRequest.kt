package vng.com.sdk.internal

import vng.com.sdk.core.data.models.IronAdapter

/** Asks the IronSource use case to set the mediation [adapters]. */
class IronSourceAdapterRequest(val adapters: List<IronAdapter>) : WrappedRequestValue()
