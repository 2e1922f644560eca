package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.JsonMapper

/**
 * Base of the SDK models. It records where a model came from and gives every model its JSON form.
 * A model that travels in a Parcel overrides writeToParcel and declares its own CREATOR; the
 * others write nothing.
 */
abstract class ModelInfoImpl : Parcelable {

    /**
     * Where this instance came from (the server or the use-case cache), as reported to
     * analytics. It is set after parsing, so Gson neither reads nor writes it.
     */
    @Transient
    var source: AnalyticsEvent.Source? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    /** The JSON of this model, through the shared JsonMapper. */
    fun toJson(): String = JsonMapper.toJson(this)
}
