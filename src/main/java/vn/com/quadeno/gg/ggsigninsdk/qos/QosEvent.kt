/*
 * Holds one QoS event record. Gson writes it with the SerializedName keys, and QosSendService
 * turns each record into one JSON string.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import com.google.gson.annotations.SerializedName

/**
 * metadata is the only var, so it can change after construction. clientId and source default to
 * null.
 */
class QosEvent(
    val timestamp: Long,
    @SerializedName("session_id")
    val sessionId: String?,
    @SerializedName("event_id")
    val eventId: String,
    var metadata: String?,
    val platform: String,
    @SerializedName("device_model")
    val model: String,
    @SerializedName("version_name")
    val versionName: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("source")
    val source: String? = null
)
