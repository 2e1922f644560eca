/*
 * Drives one camera2 device for frame capture. openCamera picks an output size and a frame rate
 * from the device's characteristics and opens the device. startPreview then builds a YUV
 * ImageReader and an optional SurfaceTexture-backed surface and asks for a capture session. After
 * that, the session, image, frame and capture listeners carry setup and frames onward, with each
 * image going to the wrapper. The static one-permit Semaphore cameraLock is shared by opening,
 * closing and per-frame image handling. Camera callbacks are delivered on a private HandlerThread,
 * and sessionLock guards captureSession between caller threads and those callbacks.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.unity3d.player.camera.CameraWrapper;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.guard.NativeCrypto;

public class CameraController {
   public static final String noFpsRangesMessage = null;
   public static final String cameraErrorPrefix = null;
   public static final String openTimeoutMessage = null;
   public static final String legacyHardwareMessage = null;
   public static final String interruptedOpenWaitMessage = null;
   public static final String interruptedAcquireMessage = null;
   /**
    * Shared by all instances and fetched once, from the first Context passed to getCameraManager.
    */
   private static CameraManager cameraManager;
   /**
    * Cached id list. A failed lookup caches an empty array, so later calls never retry.
    */
   private static String[] cameraIds;
   private HandlerThread handlerThread;
   private Handler handler;
   /**
    * The newest image from the reader, held open until the next one arrives or the camera closes.
    */
   Image lastImage;
   ImageReader imageReader;
   CameraCaptureSession captureSession;
   /**
    * Guards captureSession, and the requests sent on it, between caller threads and the camera
    * callbacks.
    */
   Object sessionLock;
   /**
    * Half the side of the square autofocus region, equal to one twentieth of the sensor's shorter
    * side.
    */
   private int meteringSize;
   private int textureId;
   /**
    * The sensor's active array; together with the crop offsets it places focus regions inside the
    * part that the preview shows.
    */
   private Rect sensorRect;
   private int cropOffsetY;
   private int cropOffsetX;
   CameraDevice cameraDevice;
   Surface previewSurface;
   private Rect previewRect;
   /**
    * Zero means the device accepts no autofocus regions, which turns off tap-to-focus.
    */
   private int maxAfRegions;
   /**
    * Normalized focus point in 0..1. The initial -1 counts as no point set, so applyFocusRequest
    * falls back to continuous autofocus.
    */
   private float focusX;
   private float focusY;
   private CameraState cameraState;
   /**
    * Set when a focus trigger is sent. While it is set, setFocusPoint refuses new points.
    */
   private boolean focusLocked;
   CaptureRequest.Builder requestBuilder;
   private CameraCaptureSession.CaptureCallback captureCallback;
   private final CameraDevice.StateCallback stateCallback;
   private final ImageReader.OnImageAvailableListener imageListener;
   private final SurfaceTexture.OnFrameAvailableListener frameListener;
   /**
    * A range whose two ends are the same value, chosen by openCamera and applied to the preview
    * request.
    */
   Range fpsRange;
   private SurfaceTexture surfaceTexture;
   CameraWrapper wrapper = null;
   /**
    * One permit, created in the static initializer.
    */
   static Semaphore cameraLock;
   public static final String cameraOpenWaitTimeoutMessage = null;

   /**
    * Releases the session, device, surfaces and image buffers, then stops the background thread.
    * The thread is stopped even when no device was open.
    */
   public void closeCamera() {
      if (this.cameraDevice != null) {
         this.stopPreview();

         boolean locked;
         try {
            // Waits up to four seconds for the permit. If it never comes, the device is left open
            // and only the surfaces and buffers below are released.
            locked = cameraLock.tryAcquire(4L, TimeUnit.SECONDS);
            if (!locked) {
               PlayerLog.Log(5, NativeCrypto.htr(7402));
            }
         } catch (InterruptedException e) {
            PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7405))).append(e).toString());
            locked = false;
         }

         if (locked) {
            this.cameraDevice.close();

            // the device callback releases the lock once the close has gone through
            try {
               // A second acquire blocks until the permit taken above comes back, so the device
               // field is cleared only after that or after four more seconds.
               if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                  PlayerLog.Log(5, NativeCrypto.htr(7403));
               }
            } catch (InterruptedException e) {
               PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7404))).append(e).toString());
            }

            this.cameraDevice = null;
            cameraLock.release();
         }

         this.captureCallback = null;
         if (this.previewSurface != null) {
            this.previewSurface.release();
         }
         this.previewSurface = null;
         if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
         }
         this.surfaceTexture = null;
         Image image = this.lastImage;
         if (image != null) {
            image.close();
            this.lastImage = null;
         }

         ImageReader reader = this.imageReader;
         if (reader != null) {
            reader.close();
            this.imageReader = null;
         }
      }

      this.handlerThread.quit();

      try {
         // join waits at most four seconds. On interruption the thread is interrupted and the
         // handler fields are left set.
         this.handlerThread.join(4000L);
         this.handlerThread = null;
         this.handler = null;
      } catch (InterruptedException e) {
         this.handlerThread.interrupt();
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7406))).append(e).toString());
      }

   }

   /**
    * Returns false on an access error, a legacy-level device, no YUV output sizes, no frame-rate
    * ranges, or a permit that cannot be taken within four seconds. Otherwise it returns whether
    * cameraDevice is set once the wait ends. An index past the id list throws.
    */
   public boolean openCamera(Context context, int cameraIndex, int width, int height, int fps, int textureId) {
      String errorPrefix = cameraErrorPrefix;
      CameraCharacteristics characteristics;
      try {
         characteristics = cameraManager.getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
         return false;
      }

      // hardware level 2 is INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
      if (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == 2) {
         PlayerLog.Log(5, legacyHardwareMessage);
         return false;
      }

      Size[] sizes = getOutputSizes(characteristics);
      if (sizes == null || sizes.length == 0) {
         return false;
      }

      // pick the output size closest to the requested one on a log scale
      double requestedWidth = width;
      double requestedHeight = height;
      int bestHeight = 0;
      int bestWidth = 0;
      double bestScore = Double.MAX_VALUE;

      for(int index = 0; index < sizes.length; ++index) {
         int sizeWidth = sizes[index].getWidth();
         int sizeHeight = sizes[index].getHeight();
         // The score is |ln(reqW/w)| + |ln(reqH/h)|, so ratios count equally in either direction.
         // For a request of 1280x720, 1920x1080 scores 2·ln1.5 ≈ 0.81 and 640x480 scores ln2+ln1.5
         // ≈ 1.10, so 1920x1080 wins. Ties keep the earlier size.
         double score = Math.abs(Math.log(requestedWidth / sizeWidth)) + Math.abs(Math.log(requestedHeight / sizeHeight));
         if (score < bestScore) {
            bestHeight = sizeHeight;
            bestScore = score;
            bestWidth = sizeWidth;
         }
      }

      this.previewRect = new Rect(0, 0, bestWidth, bestHeight);
      Range[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
      if (ranges == null || ranges.length == 0) {
         PlayerLog.Log(6, noFpsRangesMessage);
         return false;
      }

      // keep the requested rate if a range covers it, otherwise snap to the nearest range bound
      int closestIndex = -1;
      int index = 0;
      double closestDistance = Double.MAX_VALUE;
      while (true) {
         if (index >= ranges.length) {
            // Reached only when no range covered fps, and since ranges is non-empty, closestIndex
            // is set by then. With fps 60 and the single range [15,30], 60 > 30 gives 30; with fps
            // 5 the lower bound 15 is picked.
            fps = fps > (Integer)ranges[closestIndex].getUpper() ? (Integer)ranges[closestIndex].getUpper() : (Integer)ranges[closestIndex].getLower();
            break;
         }

         int lower = (Integer)ranges[index].getLower();
         int upper = (Integer)ranges[index].getUpper();
         float target = fps;
         // A rate within 0.1 of a range counts as covered. For fps 30 and range [15,30], 30.1 > 15
         // and 29.9 < 30, so 30 is kept.
         if (target + 0.1F > lower && target - 0.1F < upper) {
            break;
         }

         double distance = (float)Math.min(Math.abs(fps - lower), Math.abs(fps - upper));
         if (distance < closestDistance) {
            closestIndex = index;
            closestDistance = distance;
         }

         ++index;
      }

      // Equal lower and upper bounds pin auto-exposure to one rate.
      this.fpsRange = new Range(fps, fps);

      try {
         // Takes the single permit before opening the device, and hands it back here only if
         // openCamera itself throws.
         if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            PlayerLog.Log(5, openTimeoutMessage);
            return false;
         }
      } catch (InterruptedException e) {
         PlayerLog.Log(6, (new StringBuilder(interruptedAcquireMessage)).append(e).toString());
         return false;
      }

      try {
         cameraManager.openCamera(getCameraIds(context)[cameraIndex], this.stateCallback, this.handler);
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
         cameraLock.release();
         return false;
      }

      // wait for the device callback to release the lock
      try {
         if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            PlayerLog.Log(5, cameraOpenWaitTimeoutMessage);
            return false;
         }

         // The permit regained after the open is returned straight away.
         cameraLock.release();
      } catch (InterruptedException e) {
         PlayerLog.Log(6, (new StringBuilder(interruptedOpenWaitMessage)).append(e).toString());
      }

      this.textureId = textureId;
      this.maxAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
      // The autofocus geometry is computed only when the device accepts AF regions. Otherwise
      // sensorRect and the offsets stay unset, and applyFocusRequest never reads them.
      if (this.maxAfRegions > 0) {
         this.sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
         float sensorAspect = (float)this.sensorRect.width() / this.sensorRect.height();
         float previewAspect = (float)this.previewRect.width() / this.previewRect.height();
         // The offsets trim the sensor to the preview's aspect ratio. For a 4000x3000 sensor
         // (1.33) and a 1920x1080 preview (1.78), the preview is wider, so cropOffsetX = 0 and
         // cropOffsetY = (3000 − 4000/1.78)/2 ≈ 375.
         if (previewAspect > sensorAspect) {
            this.cropOffsetX = 0;
            this.cropOffsetY = (int)((this.sensorRect.height() - this.sensorRect.width() / previewAspect) / 2.0F);
         } else {
            this.cropOffsetY = 0;
            this.cropOffsetX = (int)((this.sensorRect.width() - this.sensorRect.height() * previewAspect) / 2.0F);
         }

         // For a 4000x3000 sensor this gives 150, which makes 300-pixel square focus regions.
         this.meteringSize = Math.min(this.sensorRect.width(), this.sensorRect.height()) / 20;
      }

      return this.cameraDevice != null;
   }

   /**
    * Starts the background thread straight away, so each controller owns a running thread until
    * closeCamera quits it.
    */
   protected CameraController(CameraWrapper wrapper) {
      this.cameraState = CameraState.CLOSED;
      this.imageListener = new ImageAvailableHandler(this);
      this.frameListener = new FrameAvailableListener(this);
      this.previewSurface = null;
      this.imageReader = null;
      this.captureSession = null;
      this.sessionLock = new Object();
      this.focusX = -1.0F;
      this.focusY = -1.0F;
      this.focusLocked = false;
      this.captureCallback = new CaptureListener(this);
      this.stateCallback = new DeviceStateCallback(this);
      this.wrapper = wrapper;
      this.startBackgroundThread();
   }

   public static int getCameraCount(Context context) {
      return getCameraIds(context).length;
   }

   public static int getFocalLength35mm(Context context, int cameraIndex) {
      try {
         CameraCharacteristics characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
         float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
         SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
         if (focalLengths.length > 0) {
            // Scales the first focal length to a 35 mm equivalent using a 36 mm frame width: a 4.0
            // mm lens on a 6.0 mm-wide sensor gives 24. Returns 0 on an empty list or an access
            // error.
            return (int)(focalLengths[0] * 36.0F / sensorSize.getWidth());
         }
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7384))).append(e).toString());
      }

      return 0;
   }

   void closeDevice(CameraDevice device) {
      // The session is cleared under sessionLock before the close, so the focus and preview code
      // see no session while the device goes away.
      synchronized(this.sessionLock) {
         this.captureSession = null;
      }

      device.close();
      this.cameraDevice = null;
   }

   /**
    * Acts on the tag of a finished autofocus request. One tag clears focusLocked and restarts the
    * repeating request with the trigger set back to 0 (idle). Another tag applies the focus
    * request again.
    */
   void onAfTagChange(Object tag) {
      String errorPrefix = NativeCrypto.htr(7385);
      if (tag == NativeCrypto.htr(7386)) {
         this.focusLocked = false;
         synchronized(this.sessionLock) {
            if (this.captureSession != null) {
               try {
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                  this.requestBuilder.setTag(NativeCrypto.htr(7387));
                  this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.handler);
               } catch (CameraAccessException e) {
                  PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
               }
            }
         }
      } else if (tag == NativeCrypto.htr(7388)) {
         synchronized(this.sessionLock) {
            if (this.captureSession != null) {
               this.applyFocusRequest();
            }
         }
      }
   }

   private static Size[] getOutputSizes(CameraCharacteristics characteristics) {
      StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      if (configurationMap == null) {
         PlayerLog.Log(6, NativeCrypto.htr(7389));
         return null;
      } else {
         // 35 is ImageFormat.YUV_420_888. An empty array is turned into null.
         Size[] outputSizes = configurationMap.getOutputSizes(35);
         return outputSizes != null && outputSizes.length != 0 ? outputSizes : null;
      }
   }

   public static int[] getSupportedSizes(Context context, int cameraIndex) {
      CameraCharacteristics characteristics;
      try {
         characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7390))).append(e).toString());
         return null;
      }

      Size[] sizes = getOutputSizes(characteristics);
      if (sizes != null) {
         // Flattens the sizes into width, height pairs: 1920x1080 and 640x480 give [1920, 1080,
         // 640, 480]. Returns null on an access error or when there are no YUV sizes.
         int[] dimensions = new int[sizes.length * 2];

         for(int index = 0; index < sizes.length; ++index) {
            dimensions[index * 2] = sizes[index].getWidth();
            dimensions[index * 2 + 1] = sizes[index].getHeight();
         }

         return dimensions;
      } else {
         return null;
      }
   }

   private static String[] getCameraIds(Context context) {
      if (cameraIds == null) {
         String[] ids;
         try {
            ids = getCameraManager(context).getCameraIdList();
         } catch (CameraAccessException e) {
            PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7391))).append(e).toString());
            ids = new String[0];
         }

         cameraIds = ids;
      }

      return cameraIds;
   }

   public static int getSensorOrientation(Context context, int cameraIndex) {
      try {
         // The clockwise rotation, in degrees, that makes the sensor image upright. Returns 0 on
         // an access error.
         return getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.SENSOR_ORIENTATION);
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7392))).append(e).toString());
         return 0;
      }
   }

   private static CameraManager getCameraManager(Context context) {
      if (cameraManager == null) {
         cameraManager = (CameraManager)context.getSystemService(NativeCrypto.htr(7393));
      }

      return cameraManager;
   }

   private void startBackgroundThread() {
      this.handlerThread = new HandlerThread(NativeCrypto.htr(7394));
      this.handlerThread.start();
      // The Handler is bound to the new thread's Looper, so callbacks registered with handler run
      // on that thread.
      this.handler = new Handler(this.handlerThread.getLooper());
   }

   public static boolean supportsAutoFocus(Context context, int cameraIndex) {
      try {
         // A camera supports tap-to-focus only if it accepts at least one AF region.
         return getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7395))).append(e).toString());
         return false;
      }
   }

   /**
    * Stops the repeating request, then sends a single capture with trigger 2 (cancel) and AF mode
    * 0 (off). The tag lets the capture callback tell this request apart. Callers hold sessionLock.
    */
   private void cancelAutoFocus() {
      try {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            session.stopRepeating();
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
            this.requestBuilder.setTag(NativeCrypto.htr(7396));
            this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.handler);
         }
      } catch (CameraAccessException e) {
         String errorPrefix = NativeCrypto.htr(7397);
         PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
      }

   }

   public static boolean isFrontFacing(Context context, int cameraIndex) {
      try {
         // LENS_FACING value 0 is LENS_FACING_FRONT.
         return getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.LENS_FACING) == 0;
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7398))).append(e).toString());
         return false;
      }
   }

   /**
    * When AF regions are supported and both coordinates lie in 0..1, sends one focus trigger on a
    * region around the point. Otherwise it switches to AF mode 4 (continuous picture) as a
    * repeating request. Both callers hold sessionLock.
    */
   final void applyFocusRequest() {
      try {
         if (this.maxAfRegions != 0) {
            float x = this.focusX;
            if (!(x < 0.0F) && !(x > 1.0F)) {
               float y = this.focusY;
               if (!(y < 0.0F) && !(y > 1.0F)) {
                  this.focusLocked = true;
                  // map the normalized focus point into the cropped sensor area, y axis flipped
                  int sensorWidth = this.sensorRect.width();
                  int offsetX = this.cropOffsetX;
                  int centerX = (int)((sensorWidth - offsetX * 2) * this.focusX + offsetX);
                  int sensorHeight = this.sensorRect.height();
                  int offsetY = this.cropOffsetY;
                  // Example for a 4000x3000 sensor with cropOffsetY 375 and focus (0.5, 0.25):
                  // centerX = 4000·0.5 = 2000, and centerY = 2250·0.75 + 375 ≈ 2062.
                  int centerY = (int)((sensorHeight - offsetY * 2) * (1.0D - this.focusY) + offsetY);
                  // Clamping keeps the whole square inside the sensor: with meteringSize 150, a
                  // centerX of 3950 becomes 4000 − 151 = 3849.
                  int clampedX = Math.max(this.meteringSize + 1, Math.min(centerX, this.sensorRect.width() - this.meteringSize - 1));
                  int clampedY = Math.max(this.meteringSize + 1, Math.min(centerY, this.sensorRect.height() - this.meteringSize - 1));
                  int size = this.meteringSize;
                  // Weight 999 is one below the maximum metering weight of 1000. AF mode 1 is auto
                  // and trigger 1 starts the focus scan.
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(clampedX - size, clampedY - size, size * 2, size * 2, 999)});
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                  this.requestBuilder.setTag(NativeCrypto.htr(7399));
                  this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.handler);
                  return;
               }
            }
         }

         // 4 is CONTROL_AF_MODE_CONTINUOUS_PICTURE.
         this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
         this.requestBuilder.setTag(NativeCrypto.htr(7400));
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            session.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.handler);
         }
      } catch (CameraAccessException e) {
         String errorPrefix = NativeCrypto.htr(7401);
         PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
      }
   }

   /**
    * Stores the point and returns true when AF regions are supported and no trigger is in flight.
    * If a session is live and not stopped, it first cancels autofocus. With no session the point
    * waits for the next applyFocusRequest. Otherwise returns false and the point is dropped.
    */
   public boolean setFocusPoint(float x, float y) {
      if (this.maxAfRegions > 0) {
         if (!this.focusLocked) {
            this.focusX = x;
            this.focusY = y;
            synchronized(this.sessionLock) {
               if (this.captureSession != null && this.cameraState != CameraState.STOPPED) {
                  this.cancelAutoFocus();
               }

               return true;
            }
         }

         PlayerLog.Log(5, NativeCrypto.htr(7407));
      }

      return false;
   }

   public Rect getPreviewRect() {
      return this.previewRect;
   }

   /**
    * Keeps the session but marks it STOPPED. That state makes startPreview restart the repeating
    * request and makes setFocusPoint skip cancelling.
    */
   public void stopRepeatingRequests() {
      String errorPrefix = NativeCrypto.htr(7408);
      synchronized(this.sessionLock) {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            try {
               session.stopRepeating();
               this.cameraState = CameraState.STOPPED;
            } catch (CameraAccessException e) {
               PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
            }
         }
      }
   }

   /**
    * Creates the reader and the preview surface only while imageReader is null. Then it resumes a
    * stopped session, or asks the device for a new one that CaptureSessionCallback completes
    * later. cameraState becomes PREVIEW straight away either way.
    */
   public void startPreview() {
      if (this.imageReader == null) {
         // Format 35 (YUV_420_888) with at most two images buffered, so the image listener has to
         // close old images for frames to keep coming.
         this.imageReader = ImageReader.newInstance(this.previewRect.width(), this.previewRect.height(), 35, 2);
         this.imageReader.setOnImageAvailableListener(this.imageListener, this.handler);
         this.lastImage = null;
         // A texture id of 0 means there is no GL texture, so only the reader's surface is used.
         if (this.textureId != 0) {
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            this.surfaceTexture.setDefaultBufferSize(this.previewRect.width(), this.previewRect.height());
            this.surfaceTexture.setOnFrameAvailableListener(this.frameListener, this.handler);
            this.previewSurface = new Surface(this.surfaceTexture);
         }
      }

      try {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            if (this.cameraState == CameraState.STOPPED) {
               session.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.handler);
            }
         } else {
            CameraDevice device = this.cameraDevice;
            Surface surface = this.previewSurface;
            device.createCaptureSession(surface != null ? Arrays.asList(new Surface[]{surface, this.imageReader.getSurface()}) : Arrays.asList(new Surface[]{this.imageReader.getSurface()}), new CaptureSessionCallback(this), this.handler);
         }

         this.cameraState = CameraState.PREVIEW;
      } catch (CameraAccessException e) {
         PlayerLog.Log(6, (new StringBuilder(NativeCrypto.htr(7409))).append(e).toString());
      }
   }

   public void stopPreview() {
      String errorPrefix = NativeCrypto.htr(7410);
      synchronized(this.sessionLock) {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            try {
               // abortCaptures drops requests that are in flight. An access error there is only
               // logged, and the session is still closed.
               session.abortCaptures();
            } catch (CameraAccessException e) {
               PlayerLog.Log(6, (new StringBuilder(errorPrefix)).append(e).toString());
            }

            this.captureSession.close();
            this.captureSession = null;
            this.cameraState = CameraState.CLOSED;
         }
      }
   }

   static {
      NativeCrypto.pqvdq(CameraController.class, 24524, 24530);
      // Open, close and the image listener all share this single permit.
      cameraLock = new Semaphore(1);
   }
}
