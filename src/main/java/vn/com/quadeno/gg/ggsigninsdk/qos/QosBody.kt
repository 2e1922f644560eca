/*
 * Request body of the push call, with each event already turned into a JSON string.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

class QosBody(val events: List<String>)
