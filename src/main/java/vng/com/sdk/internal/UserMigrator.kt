/*
 * Thin wrapper over UserInfoMigration: migrate starts it with the callback, and
 * isMigrationRequired returns its migrated flag as is.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserMigrator @Inject constructor(private val userMigrator: UserInfoMigration){
    fun migrate(callback: () -> Unit) {
        userMigrator.start(callback)
    }

    fun isMigrationRequired(): Boolean = userMigrator.migrated
}
