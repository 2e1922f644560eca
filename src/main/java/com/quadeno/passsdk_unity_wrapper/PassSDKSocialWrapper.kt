/*
 * Bridges Unity calls to the PASS SDK's Facebook and Instagram features: each public method logs
 * its arguments, builds a request object and hands it to PASS with a SocialListener. Every
 * listener turns the outcome into JSON with the shared gson instance and wraps it, with the
 * caller's identifier, in a CallbackPayload. Success goes out through sendMessageOk, and failures
 * and cancellations go through sendMessageError. The photo methods take Base64 image data and
 * decode it to a Bitmap; the Instagram ones also write it to a cached JPEG and share it by
 * FileProvider URI. The class holds no instance fields, so calls share nothing but the companion's
 * helper and gson.
 */
package com.quadeno.passsdk_unity_wrapper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log

import androidx.core.content.FileProvider

import com.facebook.share.Sharer
import com.unity3d.player.UnityPlayer
import com.quadeno.passsdk_unity_wrapper.CallbackPayload.Companion.gson
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassSocialProfile

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener

import app.guard.rhla

/**
 * Every method returns Unit, and its result reaches Unity only as a CallbackPayload message that
 * carries the identifier argument unchanged.
 */
class PassSDKSocialWrapper {
    companion object {
        init {
            // Runs once in the class's static initializer, before any method here can be called.
            rhla.pqvdq(PassSDKSocialWrapper::class.java, 23070, 23070)
        }

        @JvmField
        val TAG: String? = null;
        /**
         * Writes the bitmap as a JPEG at quality 100 into a subfolder of the activity's cache
         * directory and returns a content URI for it instead of a file path. The file name is the
         * current time in milliseconds plus the rhla.htr(11903) suffix, for example 1234567890123
         * followed by that suffix.
         */
        private fun saveImageFile(image: Bitmap) : Uri {
            val fileName = Date().time.toString()
            val filedir = File(UnityPlayer.currentActivity.cacheDir, rhla.htr(11902))

            if (!filedir.exists()) {
                // mkdir creates only this one level, which is enough because cacheDir itself
                // already exists.
                filedir.mkdir()
            }
            val fileUpload = File(filedir, fileName + rhla.htr(11903))
            // A write failure is printed, the partial file is removed and the error is thrown to
            // the caller, so no URI is returned for it.
            try {

                FileOutputStream(fileUpload).use { outStream ->
                    if (!image.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                        // compress reports failure by returning false rather than throwing, so the
                        // failure is turned into an exception here to reach the cleanup below.
                        throw IOException("JPEG compression failed")
                    }

                    outStream.flush()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                fileUpload.delete()
                throw e
            }

            // getUriForFile throws IllegalArgumentException unless the manifest declares a
            // FileProvider whose authority equals the package name and whose configured paths
            // cover this cache subfolder.
            return FileProvider.getUriForFile(
                UnityPlayer.currentActivity,
                UnityPlayer.currentActivity.packageName.toString(), //do not hard code
                fileUpload
            )
        }
    }

    /**
     * Fetches the Facebook profile through PASS and replies with it converted to PassSocialProfile
     * and serialized as a JSON object.
     */
    fun facebookGetProfile(identifier: String) {

        val debugLog = rhla.htr(5806)
        Log.d(rhla.htr(5805), debugLog)
        PASS.getProfileSocial(SocialType.FACEBOOK, object : SocialListener<SocialUserInfo> {
            override fun onSuccess(result: SocialUserInfo) {
                gson.toJson(PassSocialProfile(result)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            // The message may be null; it goes into PassError unchanged, with null as the second
            // argument.
            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            // A cancellation is reported on the error channel, with a fixed message in place of an
            // SDK message.
            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(2622), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * offset and count are passed straight into the Facebook request for paging, with no range
     * check here.
     */
    fun facebookGetFriends(offset: Int, count: Int, identifier: String) {
        val debugLog =
            "${rhla.htr(5801)}$offset${rhla.htr(5802)}$count"
        Log.d(rhla.htr(5803), debugLog)
        PASS.getFriendsSocial(GetFriendsSocialType.Facebook(offset, count), object : SocialListener<List<SocialUserInfo>> {
            override fun onSuccess(result: List<SocialUserInfo>) {
                // Each SocialUserInfo is converted to PassSocialProfile before serialization,
                // keeping the order in which PASS returned them.
                val res = result.map { PassSocialProfile(it) }

                // Wrapping the list in a one-entry map yields a JSON object with a single key that
                // holds an array, so two friends give {key:[{...},{...}]} and no friends give
                // {key:[]}.
                gson.toJson(
                    mapOf(
                    rhla.htr(17014) to  res
                    )
                ).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(17010), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Sends a Facebook invite with the given message through PASS; on success the reply is the
     * list of strings that PASS returns.
     */
    fun facebookInviteFriends(message: String, type: Int, identifier: String) {
        val debugLog =
            "${rhla.htr(5809)}$message${rhla.htr(5810)}$type"
        Log.d(rhla.htr(5811), debugLog)
        PASS.inviteFriends(InviteFriendsSocialType.Facebook(message, SocialFriendType.ALL_USERS), object : SocialListener<List<String>> {
            override fun onSuccess(result: List<String>) {
                // A List<String> serializes as a JSON array, for example ["a","b"], or [] when it
                // is empty.
                gson.toJson(result).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(13685), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Decodes the Base64 text into a Bitmap in memory and passes it to PASS with the caption as a
     * Facebook photo, without writing any file.
     */
    fun facebookSharePhoto(image: String, caption: String, identifier: String) {
        val debugLog = "${rhla.htr(5831)}$image${rhla.htr(5832)}$caption"
        Log.d(rhla.htr(5833), debugLog)

        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // leaves this method before any callback is sent; bytes that are not an image make
        // decodeByteArray return null.
        val decodedString: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        val photo = ShareType.FacebookPhoto(caption, bitmap)
        PASS.shareToSocial(photo, object: SocialListener<Any> {
            override fun onSuccess(result: Any) {
                // Serializing result.toString() yields a JSON string literal, so a result whose
                // text is abc reaches Unity as "abc" in quotes.
                gson.toJson(result.toString()).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(17424), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Shares a Facebook link post; FacebookLink takes title, des, url, imageUrl in that order,
     * which differs from this method's parameter order.
     */
    fun facebookShareLink(url: String, title: String, imageUrl: String, des: String, identifier: String) {
        val debugLog = "${rhla.htr(5825)}$url${rhla.htr(5826)}$title${rhla.htr(5826)}$imageUrl${rhla.htr(5826)}$des"
        Log.d(rhla.htr(5827), debugLog)
        val link = ShareType.FacebookLink(title, des, url, imageUrl)

        // On success the Sharer.Result is not serialized field by field; only its toString text is
        // sent, as a JSON string.
        PASS.shareToSocial(link, object: SocialListener<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                gson.toJson(result.toString()).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(9136), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Follows the same steps as facebookShareLink but builds a FacebookFeed, again with the
     * arguments ordered title, des, url, imageUrl.
     */
    fun facebookShareFeed(url: String, title: String, imageUrl: String, des: String, identifier: String) {
        val debugLog = "${rhla.htr(5817)}$url${rhla.htr(5818)}$title${rhla.htr(5818)}$imageUrl${rhla.htr(5818)}$des"
        Log.d(rhla.htr(5819), debugLog)
        val feed = ShareType.FacebookFeed(title, des, url, imageUrl)

        PASS.shareToSocial(feed, object: SocialListener<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                gson.toJson(result.toString()).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(12550), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Unlike the Facebook photo path, the Bitmap is saved to a cache file first, and PASS receives
     * only its content URI.
     */
    fun instagramShareToStories(image: String, identifier: String) {
        Log.d(rhla.htr(5841), rhla.htr(5842))
        val decodedString: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        // Errors from decoding or from saveImageFile propagate out of this method, so no
        // CallbackPayload is sent for them.
        val uri = saveImageFile(bitmap);
        val story = ShareType.InstagramPhotoStory(uri)

        PASS.shareToSocial(story, object: SocialListener<String> {
            override fun onSuccess(result: String) {
                // The String result is serialized directly, so it arrives as a quoted JSON string.
                gson.toJson(result).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(17680), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }

    /**
     * Same steps as instagramShareToStories, but the URI is wrapped in InstagramPhotoFeed.
     */
    fun instagramShareToFeed(image: String, identifier: String) {
        Log.d(rhla.htr(5836), rhla.htr(5837))
        val decodedString: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        // As with stories, a failure here is thrown to the caller before PASS is called, so no
        // callback is sent for it.
        val uri = saveImageFile(bitmap);
        val feed = ShareType.InstagramPhotoFeed(uri)

        PASS.shareToSocial(feed, object: SocialListener<String> {
            override fun onSuccess(result: String) {
                gson.toJson(result).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageOk()
                }
            }

            override fun onFail(message: String?) {
                gson.toJson(PassError(message, null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

            override fun onCancel() {
                gson.toJson(PassError(rhla.htr(17625), null)).let {
                    val callback = CallbackPayload(identifier, it)
                    callback.sendMessageError()
                }
            }

        })
    }
}
