/*
 * Describes the content passed to a social share flow as a fixed set of Parcelable variants, each
 * bound to one SocialType. Callers create a variant and call build before use. Only FacebookPhoto
 * does real work there: it writes a held Bitmap as a JPEG into an app cache folder and exposes it
 * through a FileProvider content Uri with read access granted. deleteFile later removes that
 * cached file by name. Each variant writes and reads its fields in one matching order in
 * writeToParcel and its CREATOR.
 */
package vng.com.sdk.core.data.models

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.FileProvider
import app.guard.NativeCrypto
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.logException

/**
 * The private constructor lets only the nested variants extend this class. socialType is fixed by
 * each subclass constructor and is never parceled, so it comes back from the subclass type alone.
 */
abstract class ShareType private constructor(val socialType: SocialType) : Parcelable {

    /**
     * Returns the object ready to share. Only FacebookPhoto changes state here; every other
     * variant returns itself.
     */
    abstract fun build(): ShareType

    data class FacebookFeed(
            val title: String?,
            val description: String?,
            val redirectLink: String?,
            val imageURL: String?
    ) : ShareType(SocialType.FACEBOOK) {

        override fun build(): ShareType = this@FacebookFeed

        override fun toString(): String =
                "${NativeCrypto.htr(12248)}$title${NativeCrypto.htr(12249)}$description" +
                        "${NativeCrypto.htr(12250)}$redirectLink${NativeCrypto.htr(12251)}$imageURL)"

        override fun describeContents() = 0

        /**
         * The write order must match the read order in CREATOR, or fields come back shifted into
         * the wrong properties.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(description)
            dest.writeString(redirectLink)
            dest.writeString(imageURL)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<FacebookFeed> {
                override fun createFromParcel(parcel: Parcel) = FacebookFeed(
                        title = parcel.readString(),
                        description = parcel.readString(),
                        redirectLink = parcel.readString(),
                        imageURL = parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<FacebookFeed>(size)
            }
        }
    }

    data class FacebookLink(
            val title: String?,
            val description: String?,
            val redirectLink: String?,
            val imageURL: String?
    ) : ShareType(SocialType.FACEBOOK) {

        override fun build(): ShareType = this@FacebookLink

        override fun toString(): String =
                "${NativeCrypto.htr(2272)}$title${NativeCrypto.htr(2273)}$description" +
                        "${NativeCrypto.htr(2274)}$redirectLink${NativeCrypto.htr(2275)}$imageURL)"

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(description)
            dest.writeString(redirectLink)
            dest.writeString(imageURL)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<FacebookLink> {
                override fun createFromParcel(parcel: Parcel) = FacebookLink(
                        title = parcel.readString(),
                        description = parcel.readString(),
                        redirectLink = parcel.readString(),
                        imageURL = parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<FacebookLink>(size)
            }
        }
    }

    data class FacebookPhoto(
            val title: String?,
            var imageURI: Uri?
    ) : ShareType(SocialType.FACEBOOK) {

        /**
         * This field sits outside the data-class constructor, so it takes no part in equals,
         * toString or parceling. An unbuilt photo sent through a Parcel loses its image.
         */
        private var bitmap: Bitmap? = null

        /**
         * The cast selects the primary constructor. A bare null would fit both constructors.
         */
        constructor(title: String?, bitmap: Bitmap?) : this(title, null as Uri?) {
            this.bitmap = bitmap
        }

        /**
         * Creates the folder under the app cache dir if it is missing. A failed mkdir is only
         * logged, and the File is returned either way.
         */
        private fun createCachedFolder(context: Context): File {
            val dir = File(context.cacheDir, NativeCrypto.htr(3971))
            if (!dir.exists()) {
                if (!dir.mkdir())
                    Logger2.shared.log(message = NativeCrypto.htr(3972))
                else dir.mkdirs()
            }
            return dir
        }

        /*
        * Save bitmap to file cache
        * For sharing feature of Facebook need Uri from object file cache
        * */
        private fun saveImgToCache(context: Context, bitmap: Bitmap): File {

            val cachedDir = createCachedFolder(context)
            // The timestamp in the name gives each save its own file, so repeated shares do not
            // overwrite one another.
            val imageCacheFile = File(cachedDir, "${NativeCrypto.htr(3975)}${System.currentTimeMillis()}${NativeCrypto.htr(3976)}")

            // An IOException is logged and the partial file is removed, so build makes no Uri
            // from it.
            try {
                FileOutputStream(imageCacheFile.toString()).use { outs ->
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outs)) throw IOException()
                }
            } catch (e: IOException) {
                Logger2.shared.log(message = NativeCrypto.htr(3977) + bitmap)
                imageCacheFile.delete()
            }

            return imageCacheFile
        }

        /*
        * Get URI from imageCacheFile
        * */
        private fun getUriFromFile(context: Context, imageCacheFile: File): Uri {

            // The authority is the app's package name, so a FileProvider must be declared with
            // that authority and must cover this cache folder. Otherwise getUriForFile throws.
            val uri = FileProvider.getUriForFile(context,
                    context.packageName, imageCacheFile)

            // Grants read access on this Uri to the package named by the NativeCrypto.htr(3973)
            // string, so that app can open the file.
            context.grantUriPermission(
                    NativeCrypto.htr(3973),
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            Logger2.shared.log(message = NativeCrypto.htr(3974) + uri.path)
            return uri
        }

        override fun build(): ShareType {
            // A Uri supplied by the caller takes priority, and any bitmap is ignored. After one
            // successful build this early return keeps later calls from writing another file.
            if (imageURI != null) return this

            val context = SdkCore.instance.getAppContext()
            val imageBitmap: Bitmap? = bitmap

            if (imageBitmap != null) {
                val imageCacheFile = saveImgToCache(context, imageBitmap)
                // saveImgToCache deletes the file on failure, so this check leaves imageURI null
                // when the JPEG could not be written.
                if (imageCacheFile.exists()) imageURI = getUriFromFile(context, imageCacheFile)
            }

            return this
        }

        fun deleteFile() {
            try {
                // The Uri path is split on the NativeCrypto.htr(3979) separator. Only the last
                // segment is kept and used as a file name inside the cache folder. A null imageURI
                // or path skips this step.
                imageURI?.path?.split(NativeCrypto.htr(3979))?.lastOrNull()?.also {
                    val context = SdkCore.instance.getAppContext()
                    val dir = createCachedFolder(context)
                    File(dir, it).delete()
                }
            } catch (e: Exception) {
                // Any failure in resolving the context or deleting the file is logged, not thrown.
                e.logException()
            }
        }

        override fun toString(): String =
                "${NativeCrypto.htr(3981)}$title${NativeCrypto.htr(3982)}$imageURI)"

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            // Only the Uri is written here. CREATOR reads it back with this class's loader.
            dest.writeParcelable(imageURI, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<FacebookPhoto> {
                override fun createFromParcel(parcel: Parcel) = FacebookPhoto(
                        title = parcel.readString(),
                        imageURI = parcel.readParcelable(FacebookPhoto::class.java.classLoader))

                override fun newArray(size: Int) = arrayOfNulls<FacebookPhoto>(size)
            }
        }
    }

    /**
     * This variant only carries a Uri, so build has nothing to prepare.
     */
    data class InstagramPhotoStory(val imageURI: Uri?) : ShareType(SocialType.INSTAGRAM) {

        override fun build(): ShareType = this

        override fun toString(): String =
                """${NativeCrypto.htr(16952)}$imageURI)"""

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(imageURI, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<InstagramPhotoStory> {
                override fun createFromParcel(parcel: Parcel) = InstagramPhotoStory(
                        imageURI = parcel.readParcelable(InstagramPhotoStory::class.java.classLoader))

                override fun newArray(size: Int) = arrayOfNulls<InstagramPhotoStory>(size)
            }
        }
    }

    /**
     * This variant has the same shape as InstagramPhotoStory. It is a separate type, so callers
     * can tell a feed post from a story by its class.
     */
    data class InstagramPhotoFeed(val imageURI: Uri?) : ShareType(SocialType.INSTAGRAM) {

        override fun build(): ShareType = this

        override fun toString(): String =
                """${NativeCrypto.htr(14383)}$imageURI)"""

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(imageURI, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<InstagramPhotoFeed> {
                override fun createFromParcel(parcel: Parcel) = InstagramPhotoFeed(
                        imageURI = parcel.readParcelable(InstagramPhotoFeed::class.java.classLoader))

                override fun newArray(size: Int) = arrayOfNulls<InstagramPhotoFeed>(size)
            }
        }
    }
}
