/*
 * Moves a Crashlytics FileStore's storage into a per-process directory under the app's files dir.
 * The init block builds the directory name from a fixed v2 prefix, the platform path separator and
 * the sanitized process name. It then creates that directory and four subdirectories and writes
 * them into the superclass's directory fields by reflection. Cleanup also removes the older bare
 * ".pass" directory.
 */
package com.google.firebase.crashlytics.internal.persistence

import android.app.Application
import android.content.Context
import com.google.firebase.crashlytics.internal.Logger
import java.io.File
import vng.com.sdk.internal.setFieldValue

class PassFileStore(context: Context) : FileStore(context) {
    companion object {
        /**
         * Always true, so init always takes the per-process name and cleanup always deletes the
         * old directory.
         */
        private fun useV2FileSystem(): Boolean = true
    }


    @JvmField
    val passSuffix = ".pass"

    @JvmField
    val baseDir: File = context.filesDir

    init {
        val dirName =
            if (useV2FileSystem())
                ".v2.pass" + File.pathSeparator + FileStore.sanitizeName(Application.getProcessName())
            else
                passSuffix
        // fi is the parent of all four subdirectories below.
        val fi = prepareBaseDir(File(baseDir, dirName))
        // Point the inherited directory fields at this store's own directories.
        setFieldValue(PassFileStore::class.java, "crashlyticsDir", this, prepareBaseDir(File(baseDir, dirName)))
        setFieldValue(PassFileStore::class.java, "sessionsDir", this, prepareBaseDir(File(fi, "open-sessions")))

        setFieldValue(PassFileStore::class.java, "reportsDir", this, prepareBaseDir(File(fi, "reports")))

        setFieldValue(PassFileStore::class.java, "priorityReportsDir", this, prepareBaseDir(File(fi, "priority-reports")))

        setFieldValue(PassFileStore::class.java, "nativeReportsDir", this, prepareBaseDir(File(fi, "native-reports")))
    }

    @Synchronized
    private fun prepareBaseDir(file: File): File {
        // An existing directory is reused, while a plain file at that path is deleted so mkdirs
        // can create the directory.
        if (file.exists()) {
            if (file.isDirectory) {
                return file
            }
            Logger.getLogger()
                .d("Unexpected non-directory file: $file; deleting file and creating new directory.")
            file.delete()
        }
        // A failed mkdirs is only logged; the path is returned anyway.
        if (!file.mkdirs()) {
            Logger.getLogger().e("Could not create Crashlytics-specific directory: $file")
        }
        return file
    }

    override fun cleanupPreviousFileSystems() {
        super.cleanupPreviousFileSystems()
        if (useV2FileSystem()) {
            val previousFileSystem: File = File(baseDir, passSuffix)
            if (previousFileSystem.exists() && recursiveDelete(previousFileSystem)) {
                Logger.getLogger().d("Deleted previous Crashlytics file system: " + previousFileSystem.path)
            }
        }
    }

}
