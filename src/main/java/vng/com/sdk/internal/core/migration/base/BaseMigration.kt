/*
 * Copies a user's SDK data out of older key-value preferences into five typed encrypted stores,
 * then signals completion through a callback. start injects the store providers, runs
 * version-gated steps on the prefs (restoring a version code, translating a saved login type, then
 * the subclass's applyMigrations), and checks a flag in prefs to pick a path. The full path,
 * migrateSuspend, runs on the IO dispatcher and builds the user, settings, profile, log-queue and
 * receipt stores one after another before writing completion flags and calling back on the main
 * thread. The other path may first copy a folder of files into no-backup storage. Subclasses
 * supply the supported version list and the migration steps.
 */
package vng.com.sdk.internal.core.migration.base

import vng.com.sdk.internal.core.di.components.builder
import android.content.Context
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.AnalyticLog
import vng.com.sdk.internal.LogBatchQueue
import vng.com.sdk.internal.ZaloLoginState
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.ParamMap
import vng.com.sdk.internal.PendingReceipts
import vng.com.sdk.internal.ProfileExtra
import vng.com.sdk.internal.SecurePrefs
import vng.com.sdk.internal.UserStore
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.data.models.SecureSessionInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.new
import vng.com.sdk.internal.core.helper.extensions.toKey
import app.guard.rhla

/**
 * prefs is both the source read by the migration and the place its flags and results are written;
 * needEncryptPref is passed unchanged to both extra preference stores below.
 */
abstract class BaseMigration(private val prefs: SecurePrefs, private val context: Context, needEncryptPref: Boolean) {
    var version: String = rhla.htr(5354)
    /**
     * Holds a single entry, so the version-gated block in start runs at most once per call.
     */
    private val versionList = arrayOf(rhla.htr(5355))
    /**
     * Read as the fallback whenever primaryPrefs has no value for a key, in both storeLoginType
     * and restoreVersionCode.
     */
    var secondaryPrefs: SecurePrefs = SecurePrefs(context, rhla.htr(5356), null, needEncryptPref)
    var primaryPrefs: SecurePrefs = SecurePrefs(context, rhla.htr(5357), null, needEncryptPref)
    /**
     * Set to true on both paths of start before the callback runs, so callers can check it from
     * inside the callback.
     */
    var migrated = false
        private set

    /**
     * This and the next four providers stay uninitialised until the inject call at the top of
     * start; touching any of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginProvider: EncryptedDataStoreSerializer<UserStore>

    @Inject
    lateinit var gameDataProvider: EncryptedDataStoreSerializer<SdkSettings>

    @Inject
    lateinit var profileProvider: EncryptedDataStoreSerializer<ZaloLoginState>

    @Inject
    lateinit var sessionCacheProvider: EncryptedDataStoreSerializer<LogBatchQueue>

    @Inject
    lateinit var accountProvider: EncryptedDataStoreSerializer<PendingReceipts>

    private var startTime: Long = 0
    /**
     * Used twice: as the lookup list that turns a stored login type string into its index, and as
     * the argument handed to applyMigrations.
     */
    abstract val supportedVersions: Array<String>

    private val messages = mapOf(
        rhla.htr(5358) to rhla.htr(5359),
        rhla.htr(5360) to rhla.htr(5361),
        rhla.htr(5362) to rhla.htr(5363),
        rhla.htr(5364) to rhla.htr(5365),
        rhla.htr(5366) to rhla.htr(5367),
        rhla.htr(5368) to rhla.htr(5369)
    )

    /**
     * Start migration process starting with old stored user information
     * and then version by version to user's current version
     *
     * @param callback callback function after migration finished
     */
    fun start(callback: () -> Unit) {
        // Must run first, because migrateSuspend writes through the injected providers.
        SdkCore.instanceHolder.getInstance().getDiComponent().builder().build().inject(this)
        val versionKey = rhla.htr(5386)
        // A missing or whitespace-only stored version falls back to a fixed default, so the
        // comparison below always has a value.
        val currentVersion = prefs.getString(versionKey)?.takeIf { it.trim().isNotEmpty() } ?: rhla.htr(5387)
        // The comparison is on strings, character by character, not on numbers.
        versionList.forEach { versionCode ->
            if (currentVersion <= versionCode) {
                restoreVersionCode()
                val listSupportVersion = supportedVersions
                storeLoginType(listSupportVersion)
                applyMigrations(listSupportVersion)
            }
        }
        // Written unconditionally after the loop, whichever branch below is taken.
        prefs.putValue(versionKey, rhla.htr(5388))
        val migrateStatus = prefs.getBoolean(rhla.htr(5389), false)
        if (migrateStatus) {
            startTime = System.currentTimeMillis()
            migrated = true
            val duration = (System.currentTimeMillis() - startTime) / 1000
            Logger2.log(rhla.htr(5391), "${rhla.htr(5390)}$duration")
            val moveFileComplete = prefs.getBoolean(rhla.htr(5392), false)
            if (moveFileComplete) {
                // Here the callback runs synchronously on the caller's thread; both other paths
                // deliver it on Dispatchers.Main.
                callback()
            } else {
                // The copy runs on IO, and the flag is written once moveFilesToNoBackup returns,
                // even if copying logged an error.
                CoroutineScope(Dispatchers.IO).launch {
                    moveFilesToNoBackup()
                    prefs.putValue(rhla.htr(17116), true)
                    withContext(Dispatchers.Main) {
                        callback()
                    }
                }
            }
        } else {
            // start returns immediately here; the callback comes later from migrateSuspend on the
            // main thread.
            CoroutineScope(Dispatchers.IO).launch {
                migrateSuspend(callback)
            }
        }
    }

    private fun storeLoginType(listType: Array<String>) {
        val key = rhla.htr(5382)
        // The primary store wins; the secondary one is read only when the primary has no value for
        // the key.
        val loginTypeStrOld = primaryPrefs.getString(key, null) ?: secondaryPrefs.getString(key, null)
        var loginTypeNew: LoginType
        // Null and blank both become UNKNOWN; otherwise the string's position in listType becomes
        // the code, e.g. with listType ["a","b"] a stored "b" gives fromValue(1), and a string
        // absent from the list gives fromValue(-1), which falls back to UNKNOWN if fromValue
        // returns null.
        loginTypeStrOld?.let {
            loginTypeNew = if (it.trim().isNotEmpty()) {
                LoginType.fromValue(indexOfVersion(listType, it)) ?: LoginType.UNKNOWN
            } else {// case: ""
                LoginType.UNKNOWN
            }
        } ?: run { // case: null
            loginTypeNew = LoginType.UNKNOWN
        }
        // Only the numeric code is kept in prefs, not the original string.
        prefs.putValue(rhla.htr(5383), loginTypeNew.code)
    }

    private fun indexOfVersion(listType: Array<String>, textFind: String): Int {
        // Returns -1 when textFind is not in the array.
        return listType.indexOf(textFind)
    }

    private suspend fun migrateSuspend(callback: () -> Unit) {
        val tag = rhla.htr(5370)
        startTime = System.currentTimeMillis()
        Logger2.log(tag, rhla.htr(5372))
        // Each provider block reads old prefs entries and returns the new model, so every store is
        // built entirely from values present in prefs at this point.
        loginProvider.new {
            val tokenMap = hashMapOf<String, UserInfo?>()
            val uuids = hashMapOf<String, String>()
            val p13Accept = hashMapOf<String, Boolean>()
            // Every social type is probed; types with no stored user or session are just absent
            // from the maps.
            for (socialType in SocialType.values()) {
                prefs.getObject("${rhla.htr(17045)}${socialType.loginType.code}", UserInfo::class.java)?.let {
                    tokenMap[socialType.loginType.key] = it
                    // The acceptance flag is keyed per user id, and only a non-blank id is
                    // recorded, always with the value true.
                    if (prefs.getBoolean("${rhla.htr(17046)}${it.userId}".toKey())) {
                        val userId = it.userId
                        if (userId != null && userId.trim().isNotEmpty()) {
                            p13Accept[userId] = true
                        }
                    }
                }

                // Sessions use the login code as a prefix rather than a suffix, and blank session
                // ids are dropped.
                prefs.getObject("${socialType.loginType.code}${rhla.htr(17047)}", SecureSessionInfo::class.java)?.let {
                    val sessionId = it.getSessionId()
                    if (sessionId != null && sessionId.trim().isNotEmpty()) {
                        uuids[socialType.loginType.key] = sessionId
                    }
                }
            }
            val lastLoginType = LoginType.fromValue(prefs.getInt(rhla.htr(17048)))!!
            val adminEmailLastLogin: String? = prefs.getString(rhla.htr(17049))
            val zaloUserName: String? = prefs.getString(rhla.htr(17050))
            val gameUser = prefs.getObject(rhla.htr(17051), GameUser::class.java)
            val guestLoginCount: Int = prefs.getInt(rhla.htr(17052))
            // Maps are keyed by loginType.key while the old prefs keys used loginType.code.
            UserStore(
                lastLoginType = lastLoginType.key,
                userInfoMap = tokenMap,
                secureSessionMap = uuids,
                emailLastLogin = adminEmailLastLogin,
                zingUserNameLastLogin = zaloUserName,
                gameUser = gameUser,
                guestLoginCount = guestLoginCount,
                userAcceptP13 = p13Accept
            )
        }

        val duration1 = (System.currentTimeMillis() - startTime) / 1000
        Logger2.log(tag, "${rhla.htr(5373)}$duration1")
        gameDataProvider.new {
            val ipInfo: IPInfo? = prefs.getObject(rhla.htr(17025), IPInfo::class.java)
            val bootInfo: BootInfo? = prefs.getObject(rhla.htr(17026), BootInfo::class.java)
            val deviceToken: String? = prefs.getString(rhla.htr(17027))
            val googleAdsId: String? = prefs.getString(rhla.htr(17028))
            val firebaseAppId: String? = prefs.getString(rhla.htr(17029))
            // An empty default means a missing entry yields an empty list instead of skipping the
            // parse.
            val localPushIdsData = prefs.getString(rhla.htr(17030), "")
            val localPushIds = mutableListOf<Int>()
            if (localPushIdsData != null && localPushIdsData.trim().isNotEmpty()) {
                // The stored string is split by a regex and each piece parsed as an Int.
                localPushIdsData.split(rhla.htr(17031).toRegex()).forEach { id ->
                    localPushIds.add(id.toInt())
                }
            }
            val listDeny = hashMapOf<String, ArrayList<String>>()
            val eventsKey = rhla.htr(17033)
            // Both deny lists always end up in the map, as empty lists when nothing was stored.
            listDeny[eventsKey] = prefs.getObject(eventsKey, ValueListToken().type) ?: arrayListOf<String>()
            val parametersKey = rhla.htr(17034)
            listDeny[parametersKey] = prefs.getObject(parametersKey, SecondListToken().type) ?: arrayListOf<String>()
            val userLanguage: String? = prefs.getString(rhla.htr(17035))
            val sdkLanguage: String? = prefs.getString(rhla.htr(17036))
            val migrateStatus = prefs.getBoolean(rhla.htr(17037), false)
            SdkSettings(
                country = ipInfo,
                bootInfo = bootInfo,
                deviceToken = deviceToken,
                googleAdsID = googleAdsId,
                firebaseAppInstanceId = firebaseAppId,
                localPush = ArrayList(localPushIds),
                denyPermissionsMap = listDeny,
                userLanguage = userLanguage,
                sdkLanguage = sdkLanguage,
                isMigrateWorker = migrateStatus
            )
        }
        val duration2 = (System.currentTimeMillis() - startTime) / 1000
        Logger2.log(tag, "${rhla.htr(5374)}$duration2")

        profileProvider.new {
            val codeVerifier: String? = prefs.getString(rhla.htr(17072))
            val loginChannelName: String? = prefs.getString(rhla.htr(17073))
            val isGuestCert: Int = prefs.getInt(rhla.htr(17074))
            val oauthCode: String? = prefs.getString(rhla.htr(17075))
            val codeChallenge: String? = prefs.getString(rhla.htr(17076))
            val zaloAccessToken = prefs.getObject(rhla.htr(17077), ProfileExtra::class.java)
            ZaloLoginState(
                oauthCode = oauthCode,
                codeVerifier = codeVerifier,
                loginChannelName = loginChannelName,
                isGuestCert = isGuestCert,
                codeChallenge = codeChallenge,
                zaloAccessToken = zaloAccessToken
            )
        }

        val duration3 = (System.currentTimeMillis() - startTime) / 1000
        Logger2.log(tag, "${rhla.htr(5375)}$duration3")

        sessionCacheProvider.new {
            // Both keys pass through toKey before lookup, and missing data yields empty
            // collections.
            val oldLists = prefs.getObject(rhla.htr(17064).toKey(), QueueListToken().type) ?: arrayListOf<ArrayList<AnalyticLog>>()
            val oldParam = prefs.getObject(rhla.htr(17066).toKey(), SessionMapListToken().type) ?: listOf<HashMap<String, Any?>>()
            val newParamList = arrayListOf<ParamMap>()
            oldParam.forEach { param ->
                newParamList.add(ParamMap(param))
            }
            // Each old batch gets a fresh random UUID key, so batches stay separate but their new
            // keys differ on every run.
            val sessionQueues = ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>()
            oldLists.forEach { oldList ->
                val sessionKey = UUID.randomUUID().toString()
                sessionQueues[sessionKey] = ConcurrentLinkedQueue(oldList)
            }
            // The error-send queue starts empty; nothing from prefs is carried into it.
            val errorSendQueues = ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>()
            LogBatchQueue(sessionQueues, errorSendQueues, newParamList)
        }

        val duration4 = (System.currentTimeMillis() - startTime) / 1000
        Logger2.log(tag, "${rhla.htr(5376)}$duration4")
        accountProvider.new {
            val prodQueue = prefs.getObject(rhla.htr(17099), FirstListToken().type)
                ?: ArrayList<MarkProductStore>()
            val secretQueue = prefs.getObject(rhla.htr(17100), AccountListToken().type)
                ?: ArrayList<MarkProductStore>()
            val helloAppsQueue = prefs.getObject(rhla.htr(17101), ThirdListToken().type)
                ?: ArrayList<HelloAppsQueueStore>()
            // Pending receipts are the first queue followed by the second, in that order; the
            // third queue becomes the verifying list.
            val allQueue = mutableListOf<MarkProductStore>()
            allQueue.addAll(prodQueue)
            allQueue.addAll(secretQueue)
            PendingReceipts(pendingList = ArrayList(allQueue), verifyingList = helloAppsQueue)
        }

        val duration5 = (System.currentTimeMillis() - startTime) / 1000

        Logger2.log(tag, "${rhla.htr(5377)}$duration5")
        // The migrated field and both flags are set before switching to the main thread, so they
        // are already written when the callback runs.
        migrated = true
        prefs.putValue(rhla.htr(5378), true)
        prefs.putValue(rhla.htr(5379), true)
        withContext(Dispatchers.Main) {
            Logger2.log(rhla.htr(17088), "${rhla.htr(17087)}${(System.currentTimeMillis() - startTime) / 1000}")
            callback()
        }
    }

    fun restoreVersionCode() {
        val key = rhla.htr(5405)
        // A value that is missing or not an integer in the primary store sends the lookup to the
        // secondary store; e.g. primary "abc" and secondary "12" stores 12, and if neither parses
        // nothing is written.
        val versionCodePrefDb = primaryPrefs.getString(key, null)
        versionCodePrefDb?.toIntOrNull()?.let {
            prefs.putValue(rhla.htr(5406), it)
        } ?: run {
            secondaryPrefs.getString(key, null)?.toIntOrNull()?.let {
                prefs.putValue(rhla.htr(5406), it)
            }
        }
    }

    /**
     * Apply necessary migration on version
     *
     * @param listType key of version
     */
    abstract fun applyMigrations(listType: Array<String>)

    /**
     * Copies files from the internal files folder into the no-backup files folder
     */
    private fun moveFilesToNoBackup() {
        // Files are copied, not moved: the originals stay in filesDir.
        val folderName = rhla.htr(5380)
        val oldDir = File(context.filesDir, folderName)
        val newDir = File(context.noBackupFilesDir, folderName)
        try {
            // With no source folder nothing happens and no target folder is created.
            if (oldDir.exists() && oldDir.isDirectory) {
                if (!newDir.exists()) {
                    newDir.mkdirs()
                }
                // Only top-level regular files are copied; subfolders and their contents are
                // skipped, and overwrite = true lets a repeated run replace earlier copies.
                val files = oldDir.listFiles()
                files?.forEach { file ->
                    if (file.isFile) {
                        val newFile = File(newDir, file.name)
                        file.copyTo(newFile, overwrite = true)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any error, including one part-way through the list, is logged and swallowed, so
            // files before it stay copied and the caller carries on.
            e.logException()
        }
    }

    abstract fun parseUserInfo(data: String, type: Int): UserInfo?

    /** Stores this user under its login type's key, the one migrateSuspend reads each user from. */
    protected fun UserInfo.save() = prefs.putValue("${rhla.htr(17045)}${loginType.code}", this)

    /**
     * Gson needs these subclasses to capture the generic element types, which erasure would
     * otherwise lose when getObject deserialises lists.
     */
    private class ValueListToken: TypeToken<ArrayList<String>>()

    private class SecondListToken: TypeToken<ArrayList<String>>()

    private class SessionMapListToken: TypeToken<List<HashMap<String, Any?>>>()

    private class QueueListToken: TypeToken<ArrayList<ArrayList<AnalyticLog>>>()

    private class FirstListToken: TypeToken<ArrayList<MarkProductStore>>()

    private class AccountListToken: TypeToken<ArrayList<MarkProductStore>>()

    private class ThirdListToken: TypeToken<ArrayList<HelloAppsQueueStore>>()
}
