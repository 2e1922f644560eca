package vng.com.sdk.core.interfaces

/** Receives the result of PASS.showCustomerSupport; the support page reports like any shown page. */
interface CustomerSupportListener : ShowPageListener
