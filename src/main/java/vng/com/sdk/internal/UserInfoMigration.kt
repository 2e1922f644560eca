/*
 * Migrates stored user records: for each key it reads JSON from the primary preferences, or from
 * the secondary ones when that fails, builds a UserInfo whose login type comes from the key's
 * position, and saves it. Only primary records also get a parsed map and, when a version entry
 * exists, a userId rebuilt from it.
 */
package vng.com.sdk.internal

import android.content.Context
import javax.inject.Inject
import org.json.JSONObject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.parseMap
import vng.com.sdk.internal.core.migration.base.BaseMigration
import app.guard.rhla

class UserInfoMigration @Inject constructor(
    pref: SecurePrefs,
    @ApplicationContext context: Context,
    @EncryptionEnabled needEncryptPref: Boolean,
) :
    BaseMigration(
        pref,
        context,
        needEncryptPref,
    ) {
    override fun applyMigrations(listType: Array<String>) {
        listType.forEachIndexed { index, item ->
            val userInfo = primaryPrefs.getString(item, null)?.takeIf { it != rhla.htr(6890) }?.let {
                parseUserInfo(it, index)
            }
            if (userInfo != null) {
                userInfo.apply {
                    map =
                        primaryPrefs.getString(
                            rhla.htr(6891),
                            "",
                        ).parseMap()
                    val v = primaryPrefs.getString(version, "")
                    if (!v.isNullOrBlank()) {
                        // Each character of the version entry is lowered by 100 code points, the
                        // result is split on a fixed pattern, and the first two parts are joined
                        // by a hyphen; fewer than two parts throws IndexOutOfBoundsException.
                        val regex = rhla.htr(6893).toRegex()
                        val r = v.toCharArray().map {
                            (it - 100)
                        }.joinToString("")
                        val x = r.split(regex)
                        userId = "${x[0]}-${x[1]}"
                    }
                }.save()
            } else {
                secondaryPrefs.getString(item, null)?.let {
                    parseUserInfo(it, index)
                }?.save()
            }
        }
    }

    override val supportedVersions: Array<String>
        get() = arrayOf(
            rhla.htr(6894),
            rhla.htr(6895),
            rhla.htr(6896),
            rhla.htr(6897),
            rhla.htr(6898),
            rhla.htr(6899),
        )

    /**
     * If the JSON has the status key, a six-entry table overrides the index-based code with a
     * value from 0 to 5; an unlisted status passes null to fromCode.
     */
    override fun parseUserInfo(
        data: String,
        type: Int,
    ): UserInfo? {
        val mapper = LoginType.mapper
        return JsonMapper.shared.fromJson<UserInfo?>(data, UserInfo::class.java)?.apply {
            loginType = mapper.fromCode(type)
            val json = JSONObject(data)
            val key = rhla.htr(6882)
            if (json.has(key)) {
                val status = json.getString(key)
                val t = mapOf(
                    rhla.htr(6883) to 0,
                    rhla.htr(6884) to 1,
                    rhla.htr(6885) to 2,
                    rhla.htr(6886) to 3,
                    rhla.htr(6887) to 4,
                    rhla.htr(6888) to 5,
                )[status]
                loginType = mapper.fromCode(t)
            }
        }
    }
}
