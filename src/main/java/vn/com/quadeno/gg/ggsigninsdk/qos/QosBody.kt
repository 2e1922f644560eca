package vn.com.quadeno.gg.ggsigninsdk.qos

/**
 * Each entry is one event already serialized to a JSON string.
 */
internal class QosBody(val events: List<String>)
