/*
 * Checks under Robolectric that the application class is DisplayAwareApplication and that aqe
 * gives an activity a showing dialog only while a second display is attached. Removing that
 * display makes pgjut false and empties the dialogs map.
 */
package app.display

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
class DisplayAwareApplicationTest {
    @Test
    fun `the app starts through the shell, which covers activities while another display is present`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is DisplayAwareApplication)
        app as DisplayAwareApplication
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        app.aqe(activity)
        assertTrue(app.dialogs.isEmpty())

        // The qualifier string attaches a 640dp by 480dp second display, after which pgjut reports
        // true.
        val mirror = ShadowDisplayManager.addDisplay("w640dp-h480dp")
        assertTrue(app.pgjut())
        app.aqe(activity)
        val dialog = app.dialogs.values.single()
        assertTrue(dialog.isShowing)
        app.uocef(activity)
        assertFalse(dialog.isShowing)

        // The dialog is created again before the display goes, so the empty map shows that
        // removing the display drops it.
        app.aqe(activity)
        ShadowDisplayManager.removeDisplay(mirror)
        assertFalse(app.pgjut())
        assertEquals(0, app.dialogs.size)
    }
}
