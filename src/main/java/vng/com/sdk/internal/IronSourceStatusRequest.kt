package vng.com.sdk.internal

/** Asks the IronSource use case for its status stream. */
class IronSourceStatusRequest : WrappedRequestValue()
