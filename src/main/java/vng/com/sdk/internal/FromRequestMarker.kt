package vng.com.sdk.internal

/**
 * Marks a field that the SDK sets itself rather than reads from JSON; AnnotationExclusionStrategy
 * keeps Gson off it in both directions.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FromRequestMarker
