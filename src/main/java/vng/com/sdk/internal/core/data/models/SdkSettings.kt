/*
 * Holds SDK settings: IP info, boot info, device token, advertising and Firebase ids, user and SDK
 * languages, local push ids, denied-permission lists and notification values. Most fields are
 * private constructor properties reached through explicit getters and setters, many of them alias
 * pairs over one field. The public properties carry JvmName annotations so their generated
 * accessors don't clash on the JVM with the explicit methods of the same names. Derived values are
 * computed on demand. getClientId resolves and caches an id. resolveLanguage and formattedLocale
 * choose a language from the user setting, the IP country or the device locale.
 * fetchFirebaseInstanceId suspends on the Firebase installation id.
 */
package vng.com.sdk.internal.core.data.models

import app.guard.NativeCrypto
import com.google.android.gms.iid.InstanceID
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import vng.com.sdk.internal.BaseModel
import vng.com.sdk.internal.LocaleUtils
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.isClassPresent

data class SdkSettings(
    private var country: IPInfo? = null,
    @get:JvmName("bootInfoProperty") @set:JvmName("bootInfoProperty") var bootInfo: BootInfo? = null,
    @get:JvmName("deviceTokenProperty") @set:JvmName("deviceTokenProperty") var deviceToken: String? = null,
    private var googleAdsID: String? = null,
    private var firebaseAppInstanceId: String? = null,
    private var localPush: ArrayList<Int>? = null,
    private val denyPermissionsMap: HashMap<String, ArrayList<String>> = hashMapOf(),
    private var userLanguage: String? = null,
    @get:JvmName("sdkLanguageProperty") @set:JvmName("sdkLanguageProperty") var sdkLanguage: String? = null,
    @get:JvmName("isMigrateWorkerProperty") @set:JvmName("isMigrateWorkerProperty") var isMigrateWorker: Boolean = false,
    private var channelNotificationID: Int = 0,
    @get:JvmName("passExtendLocalPushTimeProperty") @set:JvmName("passExtendLocalPushTimeProperty") var passExtendLocalPushTime: Int = (5 * 60 * 1000)
) : BaseModel<SdkSettings>() {
    fun getPassExtendLocalPushTime(): Int {
        return passExtendLocalPushTime
    }

    fun setPassExtendLocalPushTime(passExtendLocalPushTime: Int) {
        this.passExtendLocalPushTime = passExtendLocalPushTime
    }

    fun getSdkLanguage(): String? {
        return this.sdkLanguage
    }

    fun getUserLanguage(): String? {
        return this.userLanguage
    }

    fun isMigrateWorker(): Boolean {
        return this.isMigrateWorker
    }

    fun setIpInfo(ipInfo: IPInfo?) {
        this.country = ipInfo
    }

    /**
     * Overwrites the cached id directly; passing null makes the next getClientId resolve it again.
     */
    fun setClientId(clientId: String?) {
        this.cachedClientId = clientId
    }

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    fun setFirebaseInstanceId(firebaseAppInstanceId: String?) {
        this.firebaseAppInstanceId = firebaseAppInstanceId
    }

    fun setGoogleAdsId(googleAdsID: String?) {
        this.googleAdsID = googleAdsID
    }

    fun setSdkLanguage(sdkLanguage: String?) {
        this.sdkLanguage = sdkLanguage
    }

    fun setUserLanguage(userLanguage: String?) {
        this.userLanguage = userLanguage
    }

    /**
     * Call after setIpInfo: with no IPInfo held, only userLanguage changes and the country value
     * is dropped. The IPInfo gets the LocaleUtils.normalizeRegion form of a supported language, or
     * "" when the language is unsupported or normalization gives null. userLanguage always takes
     * the raw argument, so an unsupported "xx" leaves countryLanguage "" but userLanguage "xx".
     */
    fun setCountryLanguage(countryLanguage: String) {
        val info = country
        if (info != null) {
            val stripped = if (LocaleUtils.isSupportedLanguage(countryLanguage)) {
                countryLanguage
            } else null
            val language = when (stripped) {
                null -> ""
                else -> LocaleUtils.normalizeRegion(stripped) ?: ""
            }
            info.countryLanguage = language
        }
        this.userLanguage = countryLanguage
    }

    fun setMigrateWorker(isMigrateWorker: Boolean) {
        this.isMigrateWorker = isMigrateWorker
    }

    fun setChannelNotificationId(channelNotificationID: Int) {
        this.channelNotificationID = channelNotificationID
    }

    fun setLocalPushIds(localPush: ArrayList<Int>?) {
        this.localPush = localPush
    }

    fun setBootInfo(bootInfo: BootInfo?) {
        this.bootInfo = bootInfo
    }

    fun getBootInfo(): BootInfo? {
        return this.bootInfo
    }

    fun getBootData(): BootInfo? {
        return this.bootInfo
    }

    fun getCountryInfo(): IPInfo? {
        return this.country
    }

    fun getIpInfo(): IPInfo? {
        return this.country
    }

    fun getChannelNotificationId(): Int {
        return this.channelNotificationID
    }

    fun getNotificationChannelId(): Int {
        return this.channelNotificationID
    }

    fun getPassExtendTime(): Int {
        return this.passExtendLocalPushTime
    }

    fun getAdvertisingId(): String? {
        return this.googleAdsID
    }

    fun getGoogleAdsId(): String? {
        return this.googleAdsID
    }

    fun getDeviceToken(): String? {
        return this.deviceToken
    }

    fun getDeviceTokenValue(): String? {
        return this.deviceToken
    }

    fun isMigrating(): Boolean {
        return this.isMigrateWorker
    }

    fun getFirebaseAppInstanceId(): String? {
        return this.firebaseAppInstanceId
    }

    fun getFirebaseId(): String? {
        return this.firebaseAppInstanceId
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter these settings
     * directly.
     */
    fun getPermissionDenyMap(): HashMap<String, ArrayList<String>> {
        return this.denyPermissionsMap
    }

    fun getDenyPermissionsMap(): HashMap<String, ArrayList<String>> {
        return this.denyPermissionsMap
    }

    fun getUserLocale(): String? {
        return this.userLanguage
    }

    fun getSdkLocale(): String? {
        return this.sdkLanguage
    }

    fun getLocalPushIds(): ArrayList<Int>? {
        return this.localPush
    }

    fun getPushIds(): ArrayList<Int>? {
        return this.localPush
    }

    fun getDenyPermissions(key:String):ArrayList<String>?{
        return this.denyPermissionsMap[key]
    }

    /**
     * Replaces any list already stored under the same key; getDenyPermissions returns null for a
     * key never put.
     */
    fun putDenyPermissions(key:String,denyPermissions:ArrayList<String>){
        this.denyPermissionsMap[key] = denyPermissions
    }

    /**
     * Declared in the body, so it is outside the data class equals, hashCode, copy and toString; a
     * copy starts with no cached id.
     */
    private var cachedClientId: String? = null

    /** The property form of getClientId, the spelling most callers use. */
    val clientId: String? @JvmName("clientIdProperty") get() = getClientId()

    /** The property form of getIpInfo. */
    val ipInfo: IPInfo? @JvmName("ipInfoProperty") get() = country

    /** The property form of getGoogleAdsId. */
    val googleAdsId: String? @JvmName("googleAdsIdProperty") get() = googleAdsID

    /** The property form of getChannelNotificationId. */
    val channelNotificationId: Int @JvmName("channelNotificationIdProperty") get() = channelNotificationID


    // Uses the instance id when available, otherwise falls back to the advertising id; the result is cached.
    fun getClientId(): String? {
        var id = cachedClientId

        if (id == null) {
            // The instance id is read only when the class named by NativeCrypto.htr(4429) can be
            // loaded; otherwise null falls through to the fallback.
            id = if (isClassPresent(NativeCrypto.htr(4429))) {
                SdkCore.getInstance().appContext.let { context ->
                    InstanceID.getInstance(context).id
                }
            } else null
            // Null and text-less ids both end up null after this step, so a blank instance id
            // falls back exactly like a missing one.
            if (id == null) {
                id = ""
            }
            if (!id.hasText()) {
                id = null
            }
            if (id == null) {
                val adsId = googleAdsID
                // googleAdsID is read at this moment, so calling setGoogleAdsId later doesn't
                // change an id that is already cached.
                if (adsId.hasText()) {
                    id = adsId
                }
            }

            if (id == null) {
                id = ""
            }
            // An empty result is cached too, so later calls return "" without retrying until
            // setClientId(null). For example, with no instance id and googleAdsID "abc", the
            // method returns "abc" and caches it.
            cachedClientId = id
        }

        return id
    }


    /**
     * Priority runs userLanguage, then the IP country language, then the device default locale; a
     * null or blank value at any step passes on to the next.
     */
    fun resolveLanguage(): String {
        val countryLanguage = country?.countryLanguage
        val localLanguage = when (countryLanguage) {
            // Three fixed country values map to fixed replacements; any other country language is
            // only lowercased.
            NativeCrypto.htr(4407) -> (NativeCrypto.htr(4408))
            NativeCrypto.htr(4409) -> (NativeCrypto.htr(4410))
            NativeCrypto.htr(4411) -> (NativeCrypto.htr(4412))
            else -> country?.countryLanguage?.lowercase()
        }.takeUnless { it.isNullOrBlank() } ?: LocaleUtils.toLanguageCode(Locale.getDefault())
        // userLanguage is returned exactly as stored, without the lowercasing or mapping applied
        // to the country value.
        return userLanguage.takeUnless { it.isNullOrBlank() } ?: localLanguage
    }

    val formattedLocale: String get() {
        return resolveLanguage().let { raw ->
            val parts = raw.split(NativeCrypto.htr(4415).toRegex())
            // Only the first two parts are kept, and the second is upper-cased. A value that
            // splits into "pt" and "br" yields "pt-BR"; a value with no match is returned
            // unchanged.
            if (parts.size >= 2) "${parts[0]}-${parts[1].uppercase()}" else raw
        }
    }

    /**
     * Returns "" when the checked class is missing or FirebaseApp.initializeApp yields null,
     * without suspending.
     */
    suspend fun fetchFirebaseInstanceId(): String =
        if (isClassPresent(NativeCrypto.htr(4401)) && FirebaseApp.initializeApp(SdkCore.getInstance().appContext) != null) {
            // Suspends until the installation id task completes, and CoroutineTaskListener resumes
            // with the id or "". The result is returned only; it is never written to
            // firebaseAppInstanceId.
            suspendCancellableCoroutine { cont ->
                FirebaseInstallations.getInstance().id.addOnCompleteListener(
                    CoroutineTaskListener(cont)
                )
            }
        } else ""

    /**
     * Supplies BaseModel with the runtime class, which the type argument alone can't give after
     * erasure.
     */
    override fun getModelClass(): Class<SdkSettings> {
        return SdkSettings::class.java
    }
}
