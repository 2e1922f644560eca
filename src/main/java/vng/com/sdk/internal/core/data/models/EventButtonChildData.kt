/*
 * Holds eight read-only, Gson-mapped properties (image, red-dot image, index, link, name, show
 * flag, static version and timestamp) that can also be parcelled. resolveLink either returns the
 * stored link or, when timestamp is -1, assembles a link from the last user's data, game info, the
 * app package name and the SDK client id, together with a signature over the user id, login type
 * code and a fresh timestamp. copyWith, equals, hashCode and toString cover the same eight
 * properties. writeToParcel and ParcelCreator share one field order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest

class EventButtonChildData(
    @SerializedName("image")
    val image: String? = null,

    @SerializedName("image_reddot")
    val imageRedDot: String? = null,

    @SerializedName("index")
    val index: Int = 0,

    @SerializedName("link")
    val link: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("show")
    val show: Boolean = false,

    @SerializedName("static_version")
    val staticVersion: Int? = null,

    @SerializedName("timestamp")
    val timestamp: Int? = null,
) : ModelInfoImpl() {
    /**
     * The result arrives through onResult, not a return value. In the -1 branch the callback is
     * called from the block passed to CoroutineExtensions.combine, so when it runs depends on that
     * helper. In the other branch it runs before resolveLink returns.
     */
    fun resolveLink(onResult: (String) -> Unit) {
        // A timestamp of -1 asks for a link built from the signed-in user's data
        if (
            this.timestamp == -1
        ) {
            SdkCore.instanceHolder.run {
                CoroutineExtensions.combine(lazyInstance.getUserRepository(), lazyInstance.getInfoRepository()) { user, sdkSettings ->
                    val lastUserInfo = user.getLastUserInfo()
                    val gameInfo = lazyInstance.getGameInfoProvider().get()
                    // ts is taken once, so the value that is signed is the same one placed in the
                    // link.
                    val ts = CoroutineExtensions.timestamp()
                    // With no last user the inputs become "", "null" and ts, because toString on a
                    // null login type code yields the text "null".
                    val signature = NativeDigest.digestArray(arrayOf(
                        lastUserInfo?.userId ?: "",
                        lastUserInfo?.loginType?.code.toString(),
                        ts
                    ))
                    // Nullable values such as tokenForBusiness are concatenated as the text "null"
                    // when missing. gameId is used twice: once formatted into the first fragment
                    // and once appended at the end.
                    val linkUrl =
                        String.format(NativeCrypto.decode(10302), gameInfo.gameId) +
                            NativeCrypto.decode(10304) + lastUserInfo?.tokenForBusiness +
                            NativeCrypto.decode(10305) + lastUserInfo?.loginType?.code +
                            NativeCrypto.decode(10306) + lastUserInfo?.userId +
                            NativeCrypto.decode(10307) + lazyInstance.getAppContext().packageName +
                            NativeCrypto.decode(10308) + sdkSettings.getClientId() +
                            NativeCrypto.decode(10309) + signature +
                            NativeCrypto.decode(10310) + ts +
                            NativeCrypto.decode(10311) + gameInfo.gameId
                    onResult(linkUrl)
                }
            }
        } else {
            // Any other timestamp, including null, falls back to the stored link, or "" when that
            // link is null.
            onResult(this.link.orEmpty())
        }
    }

    fun getImageValue(): String? {
        return this.image
    }

    fun getImageRedDotValue(): String? {
        return this.imageRedDot
    }

    fun getIndexValue(): Int {
        return this.index
    }

    fun getLinkValue(): String? {
        return this.link
    }

    fun getNameValue(): String? {
        return this.name
    }

    fun isShowValue(): Boolean {
        return this.show
    }

    fun getStaticVersionValue(): Int? {
        return this.staticVersion
    }

    fun getTimestampValue(): Int? {
        return this.timestamp
    }

    fun copyWith(
        image: String? = this.image,
        imageRedDot: String? = this.imageRedDot,
        index: Int = this.index,
        link: String? = this.link,
        name: String? = this.name,
        show: Boolean = this.show,
        staticVersion: Int? = this.staticVersion,
        timestamp: Int? = this.timestamp,
    ): EventButtonChildData = EventButtonChildData(
        image = image,
        imageRedDot = imageRedDot,
        index = index,
        link = link,
        name = name,
        show = show,
        staticVersion = staticVersion,
        timestamp = timestamp,
    )

    override fun equals(other: Any?) = other is EventButtonChildData && this.image == other.image && this.imageRedDot == other.imageRedDot && this.index == other.index && this.link == other.link && this.name == other.name && this.show == other.show && this.staticVersion == other.staticVersion && this.timestamp == other.timestamp

    /**
     * Uses the same eight fields as equals, with show counted as 1 or 0 and nulls as 0.
     */
    override fun hashCode(): Int {
        var result = (image?.hashCode() ?: 0)
        result = 31 * result + (imageRedDot?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (show) 1 else 0)
        result = 31 * result + (staticVersion?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)

        return result
    }

    override fun toString() = NativeCrypto.decode(17688) + image +
        NativeCrypto.decode(17689) + imageRedDot +
        NativeCrypto.decode(17690) + index +
        NativeCrypto.decode(17691) + link +
        NativeCrypto.decode(17692) + name +
        NativeCrypto.decode(17693) + show +
        NativeCrypto.decode(17694) + staticVersion +
        NativeCrypto.decode(17695) + timestamp + ")"

    /**
     * Strings are written directly, nulls included. Each nullable Int is written as a 0/1 marker
     * followed by its value, so staticVersion null with timestamp 5 writes 0, 1, 5.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(image)
            writeString(imageRedDot)
            writeInt(index)
            writeString(link)
            writeString(name)
            writeInt(if (show) 1 else 0)
            if (staticVersion == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(staticVersion)
            }
            if (timestamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(timestamp)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventButtonChildData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<EventButtonChildData> {
        override fun createFromParcel(source: Parcel): EventButtonChildData {
            // Reads follow the write order exactly: four strings and the index in their declared
            // order, the show flag as a nonzero int, then each marker-guarded Int.
            return EventButtonChildData(
                source.readString(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readInt() != 0,                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                },                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<EventButtonChildData?> {
            return arrayOfNulls(size)
        }
    }
}
