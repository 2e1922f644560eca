/*
 * Hands each YUV frame from the controller's ImageReader to the wrapper. The newest image stays
 * open in lastImage and the one before it is closed.
 */
package com.unity3d.player;

import android.media.Image;
import android.media.ImageReader;

import app.guard.NativeCrypto;

class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
   final CameraController owner;

   ImageAvailableHandler(CameraController owner) {
      this.owner = owner;
   }

   @Override
   public void onImageAvailable(ImageReader reader) {
      // Does not block. While open or close holds the permit, the frame is left in the reader and
      // not processed.
      if (CameraController.cameraLock.tryAcquire()) {
         Image image = reader.acquireNextImage();
         if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            // 35 is ImageFormat.YUV_420_888, delivered as three planes
            if (image.getFormat() == 35 && planes != null && planes.length == 3) {
               ((Camera2Wrapper)this.owner.wrapper).processFrame(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(), planes[0].getRowStride(), planes[1].getRowStride(), planes[1].getPixelStride());
            } else {
               PlayerLog.Log(6, NativeCrypto.htr(6720));
            }

            // The previous image is closed only after the new one is processed, so at most two are
            // held, matching the reader's limit of two.
            Image previousImage = this.owner.lastImage;
            if (previousImage != null) {
               previousImage.close();
            }

            this.owner.lastImage = image;
         }

         CameraController.cameraLock.release();
      }

   }
}
