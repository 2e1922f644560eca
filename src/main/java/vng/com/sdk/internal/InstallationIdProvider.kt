/*
 * Supplies an identifier tied to this installation, stored as a file in the app's files directory
 * and created on first use from the package's first-install time. getInstallationId is
 * synchronized and keeps the value read from the file in memory, so later calls skip disk access.
 * An existing file is never rewritten, so the id stays the same across launches while the file
 * survives.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import vng.com.sdk.internal.core.helper.extensions.logException
import app.guard.rhla

object InstallationIdProvider {

    init {
        rhla.pqvdq(InstallationIdProvider::class.java, 27433, 27433)
    }

    // The loader above fills the first String field: NO_ID, not the cached id.
    private val NO_ID: String? = null
    private var cachedId: String? = null

    @Synchronized
    fun getInstallationId(context: Context): String? {
        // Only a null cache triggers disk work; if anything here throws, the fallback from
        // rhla.htr(9931) is returned without being cached, so the next call tries again.
        if (cachedId == null) {
            val installation = File(context.filesDir, rhla.htr(9930))
            try {
                if (!installation.exists()) writeInstallationFile(installation, context)
                cachedId = readInstallationFile(installation)
            } catch (e: Exception) {
                return rhla.htr(9931)
            }
        }
        return cachedId
    }

    private fun readInstallationFile(installation: File): String? {
        var result: String
        try {
            val file = RandomAccessFile(installation, rhla.htr(9925))
            // The buffer is sized to the file length, so readFully fills it exactly with the whole
            // file.
            val bytes = ByteArray(file.length().toInt())
            file.readFully(bytes)
            file.close()

            // String(bytes) decodes with the platform default charset; the stored text is decimal
            // digits, which decode to what was written.
            result = String(bytes)
        } catch (e: Exception) {
            // A read error yields the fallback from rhla.htr(9926) instead of throwing, and
            // getInstallationId caches that fallback like a real id.
            result = rhla.htr(9926)
        }

        return result
    }

    private fun writeInstallationFile(installation: File, context: Context) {
        try {
            FileOutputStream(installation).use { out ->
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // The content is the first-install time in epoch milliseconds as decimal text,
                // e.g. 1700000000000 is written as the 13 characters 1700000000000.
                val baseInfo = getFirstInstallTime(pInfo)
                out.write(baseInfo?.toByteArray())
            }
        } catch (e: java.lang.Exception) {
            // Write errors are logged and swallowed; getInstallationId then reads whatever file
            // state results.
            e.logException()
        }
    }

    private fun getApkModifiedTime(pm: PackageManager, packageName: String): String? {
        var modifiedTime: String? = null
        var info: ApplicationInfo? = null
        var sourceDir: String? = null

        try {
            info = pm.getApplicationInfo(packageName, 0)
            sourceDir = info.sourceDir
            val apkFile = File(sourceDir)
            val mTime = apkFile.lastModified()
            modifiedTime = mTime.toString()
            if (!apkFile.exists()) modifiedTime = null
        } catch (nameNotFoundException: Exception) {
            modifiedTime = null
        }

        return modifiedTime
    }

    private fun getFirstInstallTime(pInfo: PackageInfo): String? {
        var baseInfo: String? = null
        try {
            baseInfo = pInfo.firstInstallTime.toString()
        } catch (e: Exception) {
            baseInfo = null
        }

        return baseInfo
    }
}
