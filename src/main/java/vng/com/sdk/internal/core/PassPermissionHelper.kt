/*
 * Decides which runtime permissions still need to be requested and stores or reads lists of denied
 * permission names. getPermissionsToRequest is the main path: it builds a necessary list from the
 * settings or from the built-in defaults, keeps only entries declared in the app's manifest,
 * appends the caller's names, then filters by SDK range and grant state. Each entry carries a
 * minimum and maximum SDK, and -1 on either side means no bound. savePermissions and
 * getPermissionsState only move name lists in and out of storage.
 */
package vng.com.sdk.internal.core

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.core.data.models.PassPermissionModel
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.extensions.launchWithCoroutine
import vng.com.sdk.internal.core.helper.extensions.logException
import app.guard.rhla

class PassPermissionHelper {
    companion object {

        /**
         * Built-in entries with minSdk, maxSdk and an isNecessary flag; the third entry is the
         * only one marked not necessary. findByName looks up entries here.
         */
        private val defaultPermissions = mutableListOf(
            PassPermissionModel(rhla.htr(5188), -1, Build.VERSION_CODES.P, true),
            PassPermissionModel(rhla.htr(5189), -1, Build.VERSION_CODES.S_V2, true),
            PassPermissionModel(
                rhla.htr(5190),
                Build.VERSION_CODES.TIRAMISU,
                -1,
                false
            ),
        )

        /**
         * Only getMissingPermissions reads this list; it holds the first two default entries.
         */
        private val fallbackPermissions = mutableListOf(
            PassPermissionModel(rhla.htr(5188), -1, Build.VERSION_CODES.P, true),
            PassPermissionModel(rhla.htr(5189), -1, Build.VERSION_CODES.S_V2, true),
        )

        /**
         * Linear search by exact name; returns null when the name is not among the defaults.
         */
        fun findByName(permissionName: String): PassPermissionModel? {
            defaultPermissions.forEach {
                if (it.permissionName == permissionName) {
                    return it
                }
            }
            return null
        }

        /**
         * Returns fallback entries that are denied and inside their SDK range. For example, with
         * maxSdk P (28) on API 30, the check 30 > 28 skips the entry.
         */
        fun getMissingPermissions(activity: Activity): List<PassPermissionModel> {
            val ungrantedPermissionList = mutableListOf<PassPermissionModel>()
            fallbackPermissions.forEach {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        it.permissionName
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    val minApi = it.minSdk
                    val maxApi = it.maxSdk
                    // Skip permissions outside their SDK range (-1 means unbounded)
                    if ((minApi > Build.VERSION.SDK_INT && minApi != -1) ||
                        (Build.VERSION.SDK_INT > maxApi && maxApi != -1)
                    ) {
                        return@forEach
                    }

                    // Check if the permission is not granted
                    ungrantedPermissionList.add(it)
                }
            }

            return ungrantedPermissionList
        }

        /**
         * Keeps each model whose name is in the manifest's requested permissions, in input order;
         * a missing package info logs the error and drops that entry.
         */
        fun getDeclaredPermissions(
            act: Activity,
            permissions: List<PassPermissionModel>
        ): MutableList<PassPermissionModel> {
            val permissionList = mutableListOf<PassPermissionModel>()
            val context = act

            for (check in permissions) {
                val packageManager: PackageManager = context.packageManager
                try {
                    val packageInfo =
                        packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    val requestedPermissions = packageInfo.requestedPermissions
                    if (requestedPermissions != null && requestedPermissions.contains(check.permissionName)) {
                        permissionList.add(check)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.logException()
                }
            }

            return permissionList
        }

        private fun containsPermission(
            permission: String,
            necessaryPermissionList: List<PassPermissionModel>
        ): Boolean {
            for (necessary in necessaryPermissionList) {
                if (necessary.permissionName == permission) {
                    return true
                }
            }

            return false
        }

        /**
         * The result holds names that are denied on this device, and it can be empty.
         */
        fun getPermissionsToRequest(
            act: Activity,
            permissions: List<String>,
            gameConfig: SdkSettings
        ): MutableList<String> {
            val necessaryPermissionList = mutableListOf<PassPermissionModel>()
            val ungrantedPermissionList = mutableListOf<String>()
            val necessaryPermissions = getNecessaryPermissions(gameConfig)
            // A null settings list uses every default, including the entry marked not necessary.
            // An empty list is first filled with the defaults and then filtered by isNecessary,
            // which drops that entry.
            if (necessaryPermissions == null) {
                necessaryPermissionList.addAll(defaultPermissions)
            } else {
                if (necessaryPermissions.isEmpty()) {
                    // This fills the list returned by getNecessaryPermissions.
                    necessaryPermissions.addAll(defaultPermissions)
                }
                for (permission in necessaryPermissions) {
                    if (permission.isNecessary) {
                        necessaryPermissionList.add(permission)
                    }
                }
            }

            val declaredPermissions = getDeclaredPermissions(act, necessaryPermissionList)

            // Caller names are checked against the growing list, so a repeated name is added only
            // once. The added entries are unbounded and do not need to be declared in the
            // manifest.
            for (permission in permissions) {
                if (!containsPermission(permission, declaredPermissions)) {
                    declaredPermissions.add(
                        PassPermissionModel(
                            permission,
                            -1,
                            -1,
                            true
                        )
                    )
                }
            }

            for (check in declaredPermissions) {
                val minApi = check.minSdk
                val maxApi = check.maxSdk
                // The same range rule applies here. On API 31, an entry with minSdk TIRAMISU (33)
                // is skipped because 33 > 31.
                if ((minApi > Build.VERSION.SDK_INT && minApi != -1) || (Build.VERSION.SDK_INT > maxApi && maxApi != -1)) {
                    continue
                }

                // Check if the permission is not granted
                if (ContextCompat.checkSelfPermission(act, check.permissionName) == PackageManager.PERMISSION_DENIED) {
                    ungrantedPermissionList.add(check.permissionName)
                }
            }

            return ungrantedPermissionList
        }

        fun savePermissions(permissions: List<String>, key: String = rhla.htr(11120)) {
            val infoRepo = SdkCore.instanceHolder.getInstance().getInfoRepository()
            // The lambda copies the names into a new ArrayList before storing them and returns the
            // repository it was given.
            infoRepo.launchWithCoroutine({ it ->
                val permissionList: ArrayList<String> = ArrayList()
                permissionList.addAll(permissions)
                it.putDenyPermissions(key, permissionList)
                return@launchWithCoroutine it
            })
        }

        fun getPermissionsState(key: String = rhla.htr(11117), gameConfig: SdkSettings): List<String> {
            // A null stored list becomes an empty list.
            return gameConfig.getDenyPermissions(key).orEmpty()
        }

        /**
         * Returns null only when the settings hold no list under this key. Known names keep their
         * default SDK bounds but are kept only if necessary. Unknown names become unbounded
         * necessary entries. If every name is a known optional default, the result is empty, and
         * the caller then falls back to the defaults.
         */
        private fun getNecessaryPermissions(gameConfig: SdkSettings): MutableList<PassPermissionModel>? {
            val necessaryPermissionList = mutableListOf<PassPermissionModel>()
            val necessaryPermissions =
                gameConfig.getDenyPermissions(rhla.htr(11118))
                    ?: return null
            for (permission in necessaryPermissions) {
                val necessaryPermission = findByName(permission)
                if (necessaryPermission != null) {
                    if (necessaryPermission.isNecessary) {
                        necessaryPermissionList.add(necessaryPermission)
                    }
                } else {
                    necessaryPermissionList.add(
                        PassPermissionModel(
                            permission,
                            -1,
                            -1,
                            true
                        )
                    )
                }
            }

            return necessaryPermissionList
        }
    }
}
