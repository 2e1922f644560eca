/*
 * Request body in which each event is already serialized as its own JSON string.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

internal class AnalyticBody(val events: List<String>)
