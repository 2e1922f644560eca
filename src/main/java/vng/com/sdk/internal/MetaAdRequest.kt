package vng.com.sdk.internal

/** Asks the Meta Audience Network use case to load and show [placement]. */
class MetaAdRequest(val placement: BasePlacement) : WrappedRequestValue()
