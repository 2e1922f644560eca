/*
 * Checks where PassFileStore puts Crashlytics files: a root directly under the app's files dir
 * whose name starts with .v2.pass, with sessions and reports beneath it. It also checks that
 * cleanup deletes an older .pass tree. Each test starts SdkTestHost, and stop runs after each one.
 */
package com.google.firebase.crashlytics.internal.persistence

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.SdkTestHost

@RunWith(RobolectricTestRunner::class)
class PassFileStoreTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `Crashlytics files go to the SDK's own tree under the app's files`() {
        SdkTestHost.start()
        val files = RuntimeEnvironment.getApplication().filesDir
        val store = PassFileStore(RuntimeEnvironment.getApplication())
        // Only the parent matters here: any common file name leads to the store's root.
        val root = store.getCommonFile("x").parentFile!!
        assertEquals(files, root.parentFile)
        assertTrue(root.name, root.name.startsWith(".v2.pass"))
        assertEquals(File(root, "open-sessions/session/file"), store.getSessionFile("session", "file"))
        assertEquals(File(root, "reports/report"), store.getReport("report"))
    }

    @Test
    fun `the cleanup removes the old flat tree`() {
        SdkTestHost.start()
        // mkdirs builds both .pass and .pass/reports, so the assertion checks that the outer .pass
        // directory itself is gone, not just reports.
        val old = File(RuntimeEnvironment.getApplication().filesDir, ".pass/reports").apply { mkdirs() }
        PassFileStore(RuntimeEnvironment.getApplication()).cleanupPreviousFileSystems()
        assertFalse(old.parentFile!!.exists())
    }
}
