/*
 * Shares an image to Instagram as a story or a feed post, using the social-manager login entry
 * point only to start the share. login() takes the current SHARE_TO_SOCIAL action, decodes its
 * image URI into a JPEG in a cache subfolder, exposes it through a FileProvider URI and launches
 * the matching intent with an activity-result launcher. Success and failures go to the inherited
 * callback, and the cached file is deleted when the launched activity returns.
 */
package vng.com.sdk.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.guard.NativeCrypto
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.R
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.social.BaseSocialManager
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

@Singleton
class InstagramShareHandler @Inject constructor() : BaseSocialManager() {

    override val socialType: SocialType
        get() = SocialType.INSTAGRAM

    override fun isSilentLogin(): Boolean {
        return true
    }

    override fun login(activity: FragmentActivity) {
        super.login(activity)
        // Copying into a local lets Kotlin smart-cast it; any other action starts nothing and
        // makes no callback.
        val action = socialAction
        if (action is SocialAction.SHARE_TO_SOCIAL) {
            startInstagramShare(activity, action.socialShareType)
        }
    }

    /**
     * Share types other than the two Instagram ones leave intent null, so nothing is launched or
     * reported.
     */
    private fun startInstagramShare(activity: FragmentActivity, shareType: ShareType) {
        var intent: Intent? = null
        var shareUri: Uri? = null
        // Cached image file, deleted once the share activity returns
        var imagePath: File? = null
        if (shareType is ShareType.InstagramPhotoStory) {
            // Null for a null URI or a failed decode; the share then goes ahead with a null URI.
            imagePath = decodeImageFile(activity, shareType.imageURI)
            if (imagePath != null) {
                shareUri = getShareUri(imagePath!!, activity)
            }
            val type = NativeCrypto.htr(7374)
            intent = Intent(NativeCrypto.htr(7375))

            // Set the MIME type
            intent.setType(type)
            // setDataAndType overrides the type set just above and also attaches the content URI
            // as data.
            intent.setDataAndType(shareUri, type)
            intent.putExtra(NativeCrypto.htr(7376), activity.packageName)
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setPackage(NativeCrypto.htr(7373))

        } else if (shareType is ShareType.InstagramPhotoFeed) {
            imagePath = decodeImageFile(activity, shareType.imageURI)
            if (imagePath != null) {
                shareUri = getShareUri(imagePath!!, activity)
            }
            intent = Intent(NativeCrypto.htr(7377))
            intent.type = NativeCrypto.htr(7374)
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The feed intent carries the URI as an extra, not as data.
            intent.putExtra(NativeCrypto.htr(7378), shareUri)
            intent.setPackage(NativeCrypto.htr(7373))
            intent = Intent.createChooser(intent, NativeCrypto.htr(7379))
        }
        if (intent != null) {
            try {
                // A new launcher is registered for each share, and the lambda captures this
                // share's imagePath. Registering after the activity reaches STARTED throws, and
                // the generic catch reports that as a cancellation.
                activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    onShareActivityResult(imagePath, it)
                }.launch(intent)
                // Reported as soon as the launch succeeds; onShareActivityResult reports onResult
                // again on return.
                callback?.onResult("")
            } catch (anf: ActivityNotFoundException) {
                // No activity handled the intent, e.g. the app isn't installed, so a localized
                // install message is sent.
                callback?.onCancelled(
                    loginType,
                    StringExtensions.getString(R.string.instagramInstallMessage)
                )
            } catch (e: Exception) {
                callback?.onCancelled(loginType, e.message ?: "")
            }
        }
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {}

    override fun validate(): Pair<Boolean, String> {
        return Pair(true, "")
    }

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null

    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    private fun getShareUri(f: File, context: Context): Uri {
        // The package name is the FileProvider authority, so the manifest must declare a provider
        // with that authority whose paths cover the cache subfolder, or getUriForFile throws
        // IllegalArgumentException.
        val photoURI = FileProvider.getUriForFile(context, context.packageName, f)
        context.grantUriPermission(NativeCrypto.htr(7364), photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Logger2.log(NativeCrypto.htr(7365) + photoURI.path)
        return photoURI
    }

    private fun decodeImageFile(context: Context, selectedPhotoUri: Uri?): File? {
        if (selectedPhotoUri == null) return null
        val decodedBitmap: Bitmap?
        val source =
            ImageDecoder.createSource(context.contentResolver, selectedPhotoUri)
        // A decode or write failure yields no file, and the share goes ahead without an image.
        return try {
            decodedBitmap = ImageDecoder.decodeBitmap(source)
            // get the file
            saveBitmapToCache(context, decodedBitmap)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The result is ignored, so a completed share and an abandoned one are both reported through
     * onResult.
     */
    private fun onShareActivityResult(imageFile: File?, activityResult: ActivityResult?) {
        imageFile?.delete()
        callback?.onResult("")
    }

    private fun saveBitmapToCache(context: Context, bitmap: Bitmap): File {
        val cacheDir = File(context.cacheDir, NativeCrypto.htr(7366))
        // If the folder cannot be made, only a log line is written and the FileOutputStream below
        // fails with an IOException.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdir()) {
                Logger2.log(NativeCrypto.htr(7367))
            } else {
                cacheDir.mkdirs()
            }
        }
        val imageFile = File(
            cacheDir,
            NativeCrypto.htr(7368) + System.currentTimeMillis() + NativeCrypto.htr(7369)
        )
        try {
            val fout = FileOutputStream(imageFile.toString())
            val written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            fout.close()
            // A false return from compress is turned into an IOException so both failures take the
            // same catch path.
            if (!written) throw IOException()
        } catch (e: IOException) {
            // On a write failure the partial file is removed and the error passed on.
            Logger2.log(NativeCrypto.htr(7370) + bitmap)
            imageFile.delete()
            // Rethrown so that decodeImageFile's catch turns it into a null file.
            throw e
        }
        return imageFile
    }
}
