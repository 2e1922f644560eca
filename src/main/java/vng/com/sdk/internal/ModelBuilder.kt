package vng.com.sdk.internal

/**
 * Marks the builder of a model.
 */
interface ModelBuilder
