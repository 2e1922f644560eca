/*
 * Drives the com.unity3d.player helpers the way the engine calls them: camera capture, asset
 * packs, volume observing, the input bar and PlayerLog. Robolectric stands in for the platform.
 * Two shadows fill the gaps the camera path needs: YUV planes for frames and a capture session
 * that can abort. Camera work finishes on its own schedule, so the camera test polls with waitFor.
 */
package com.unity3d.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.AudioManager
import android.media.Image
import android.provider.Settings
import android.util.Log
import android.util.Range
import android.util.SizeF
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowLog
import java.nio.ByteBuffer

/** The jobs the Unity engine hands to com.unity3d.player, each from the call the engine makes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnityPlayerJobsTest.YuvPlanes::class, UnityPlayerJobsTest.AbortableSession::class])
class UnityPlayerJobsTest {
    /**
     * The application context is the source of every system service used below.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Robolectric's images have no planes: these give each frame three YUV planes. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage")
    class YuvPlanes : ShadowImageReader.ShadowSurfaceImage() {
        @Implementation
        protected fun getPlanes(): Array<Image.Plane> = Array(3) { index ->
            object : Image.Plane() {
                // Plane 0 gets row stride 8 and pixel stride 1, and the other two planes get 4 and
                // 2, which is why the first frame is recorded as "8/4/2".
                override fun getRowStride() = if (index == 0) 8 else 4
                override fun getPixelStride() = if (index == 0) 1 else 2
                override fun getBuffer(): ByteBuffer = ByteBuffer.allocate(16)
            }
        }
    }

    /** Robolectric's capture sessions can't abort their captures: here aborting has nothing to stop. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    class AbortableSession : ShadowCameraCaptureSessionImpl() {
        @Implementation
        protected fun abortCaptures() {}
    }

    /**
     * Stands in for the engine: it records each frame's Y row stride, UV row stride and UV pixel
     * stride as one string and ignores texture frames.
     */
    private class Engine : Camera2Wrapper() {
        val frames = mutableListOf<String>()
        override fun processFrame(y: ByteBuffer, u: ByteBuffer, v: ByteBuffer, yRowStride: Int, uvRowStride: Int,
                uvPixelStride: Int) { frames += "$yRowStride/$uvRowStride/$uvPixelStride" }
        override fun onTextureFrameAvailable() {}
    }

    /**
     * Polls every 10 ms for up to 4000 ms, then asserts once more so that a timeout fails the test
     * rather than falling through.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 4000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }

    @Test
    fun `camera capture opens, reports the camera, hands frames to the engine and closes`() {
        // One front camera at full hardware level with two format-35 sizes, one format-34 size, a
        // single 15 to 30 fps range, one AF region, a 4 mm lens on a 6 by 4.5 mm sensor, and
        // orientation 270.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMap(
                arrayOf(StreamConfiguration(35, 1920, 1080, false), StreamConfiguration(35, 640, 480, false),
                    StreamConfiguration(34, 640, 480, false)),
                arrayOf<StreamConfigurationDuration>(), arrayOf<StreamConfigurationDuration>(),
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false))
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30)))
            set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
            set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(4f))
            set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, SizeF(6f, 4.5f))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        }
        val cameras = context.getSystemService(CameraManager::class.java)!!
        shadowOf(cameras).addCamera("0", characteristics)

        assertEquals(1, CameraController.getCameraCount(context))
        // The result lists the format-35 sizes in their given order, each once, as flat width and
        // height pairs.
        assertArrayEquals(intArrayOf(1920, 1080, 640, 480), CameraController.getSupportedSizes(context, 0))
        // 24 equals 4 mm times 36 over the 6 mm sensor width, the full-frame width scaled down to
        // this sensor.
        assertEquals(24, CameraController.getFocalLength35mm(context, 0))
        assertEquals(270, CameraController.getSensorOrientation(context, 0))
        // The single advertised AF region is all it takes for autofocus to be reported.
        assertTrue(CameraController.supportsAutoFocus(context, 0))
        assertTrue(CameraController.isFrontFacing(context, 0))

        val engine = Engine()
        val camera = CameraController(engine)
        // The request is 1280 by 720 at 60 fps. The expected 1920 by 1080 preview is the larger
        // format-35 size, and 30 to 30 sits at the top of the only advertised range, 15 to 30.
        assertTrue(camera.openCamera(context, 0, 1280, 720, 60, 0))
        assertEquals(Rect(0, 0, 1920, 1080), camera.previewRect)
        assertEquals(Range(30, 30), camera.fpsRange)

        camera.startPreview()
        // The capture session arrives asynchronously after startPreview, and setFocusPoint is only
        // tried once it is set.
        waitFor { camera.captureSession != null }
        assertTrue(camera.setFocusPoint(0.5f, 0.5f))

        val surface = camera.imageReader.surface
        // Drawing and posting one empty canvas pushes a frame into the image reader's surface;
        // with YuvPlanes that frame reaches processFrame.
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        waitFor { engine.frames.isNotEmpty() }
        assertEquals("8/4/2", engine.frames.first())

        // Repeating requests are stopped, the preview is restarted and stopped again, and then
        // stopPreview must leave no session and closeCamera no device.
        camera.stopRepeatingRequests()
        camera.startPreview()
        camera.stopPreview()
        assertNull(camera.captureSession)
        camera.closeCamera()
        assertNull(camera.cameraDevice)
    }

    @Test
    fun `asset packs answer through the play core manager`() {
        // The handler comes from getInstance, and every call below goes through the same instance.
        val packs = AssetPackHandler.getInstance(context)
        val updates = mutableListOf<String>()
        val listener = packs.registerDownloadListener { name, status, _, _, _, error -> updates += "$name $status $error" }
        // A pack the device does not hold yields an empty path, not null.
        assertEquals("", packs.getPackPath("textures"))
        var query: String? = null
        packs.queryPackStates(arrayOf("textures")) { _, names, statuses, errors -> query = "${names[0]} ${statuses[0]} ${errors[0]}" }
        packs.requestPackStates(arrayOf("textures")) { name, status, _, _, _, error -> updates += "$name $status $error" }
        packs.cancelPacks(arrayOf("textures"))
        packs.removePack("textures")
        var confirmed: Boolean? = null
        packs.showDataConfirmation(Robolectric.buildActivity(Activity::class.java).setup().get()) { confirmed = it }
        packs.unregisterListener(listener)
        // Idling the main looper delivers all the queued callbacks before the assertions run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Without a Play Store to bind to, the manager's queries fail: the query reports the pack
        // unknown (0) and the request failed (5), both with the internal error (-100).
        assertEquals("textures 0 -100", query)
        // updates holds a single entry, so the download listener, unregistered before the looper
        // ran, added nothing.
        assertEquals(listOf("textures 5 -100"), updates)
        // and the confirmation dialog can't be shown, so no answer comes.
        assertNull(confirmed)
    }

    @Test
    fun `a volume change reaches the callback`() {
        val volumes = mutableListOf<Int>()
        val audio = context.getSystemService(AudioManager::class.java)!!
        val registrar = VolumeObserverRegistrar(context)
        registrar.registerObserver(AudioManager.STREAM_MUSIC) { volumes += it }
        // Setting the music volume to 3 and announcing a change on Settings.System's URI stands
        // for the system's own notification; idling delivers it, and the callback gets 3 exactly
        // once.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        registrar.unregisterObserver()
        assertEquals(listOf(3), volumes)
    }

    @Test
    fun `the input bar puts the text field beside its button and the player logs errors and warnings`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The button's text is looked up by hidden names, which under the stand-in name no resource.
        assertThrows(Resources.NotFoundException::class.java) { w(activity, EditText(activity)) }
        // A host whose resources hold the text gets the bar.
        @Suppress("DEPRECATION")
        val resources = object : Resources(activity.assets, activity.resources.displayMetrics, activity.resources.configuration) {
            // Every identifier lookup resolves to android.R.string.ok, whatever name or type is
            // asked for.
            override fun getIdentifier(name: String, type: String, pkg: String) = android.R.string.ok
        }
        val host = object : ContextWrapper(activity) {
            override fun getResources() = resources
        }
        val field = EditText(activity)
        val bar = w(host, field)
        // The expected text is that same string, so the bar took its label from the looked-up
        // resource.
        assertEquals(activity.getString(android.R.string.ok), bar.a.text.toString())
        var clicks = 0
        bar.setOnClickListener { clicks++ }
        // Exactly one counted click shows that the bar's listener is reached through its child a.
        bar.a.performClick()
        assertEquals(1, clicks)
        assertEquals(2, bar.childCount)

        // Priority 6 is Log.ERROR and 4 is Log.INFO; only the error entry appears under
        // PlayerLog's tag, so info messages are not logged.
        PlayerLog.Log(6, "open failed")
        PlayerLog.Log(4, "ignored")
        assertEquals(listOf(Log.ERROR), ShadowLog.getLogsForTag(app.guard.NativeCrypto.htr(7426)).map { it.type })
    }
}
