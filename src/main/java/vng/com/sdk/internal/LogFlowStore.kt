package vng.com.sdk.internal

/**
 * One instance per SDK (provided by AnalyticsModule) and injected into every use case, so they
 * share one log flow.
 */
class LogFlowStore
