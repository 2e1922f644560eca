/*
 * Carries one policy link's url, title and optional description parsed from JSON, and is
 * Serializable as well.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vng.com.sdk.internal.StringFormatter
import app.guard.rhla

data class PolicyLink(
    @SerializedName("url" )
  var url: String?
    ,
    @SerializedName("title" )
  var title: String?
    ,
    @SerializedName("description" )
 var description: String? = null
) : ModelInfoImpl(), Serializable {
    override fun toString(): String {
        // Labels from rhla.htr join url and title; description and ')' are passed to
        // StringFormatter.format as extra arguments.
        return StringFormatter.format(StringBuilder(rhla.htr(13860)).append(url).append(rhla.htr(13861)).append(title)
            .append(rhla.htr(13862)),description,')')
    }
}
