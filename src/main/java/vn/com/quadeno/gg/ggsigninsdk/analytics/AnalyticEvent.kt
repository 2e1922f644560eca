/*
 * Describes one analytic event as Gson serializes it. SerializedName sets the snake_case JSON
 * keys, and unannotated properties keep their own names.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import com.google.gson.annotations.SerializedName

/**
 * metadata is a var so AnalyticSendService can replace it with a sanitized copy. createEvent
 * leaves wifi, mno, userId, ggId and deviceId null, and a default Gson omits null fields from the
 * JSON.
 */
internal class AnalyticEvent(
    val timestamp: Long,
    @SerializedName("tracking_session_id")
    val trackingSessionId: String,
    @SerializedName("pre_event_id")
    val preEventId: String? = null,
    @SerializedName("event_id")
    val eventId: String,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("gg_id")
    val ggId: String? = null,
    var metadata: Map<String, String>,
    val platform: String,
    val model: String,
    @SerializedName("client_version")
    val clientVersion: String,
    @SerializedName("version_name")
    val versionName: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("is_wifi")
    val wifi: Boolean? = null,
    val mno: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("language_code")
    val languageCode: String? = null,
    @SerializedName("client_id")
    val clientId: String? = null,
)
