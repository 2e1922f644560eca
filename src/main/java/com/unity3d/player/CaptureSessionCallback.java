/*
 * Finishes capture-session setup for a CameraController once the device has configured the
 * surfaces that startPreview passed. On success, under the owner's sessionLock, it publishes the
 * session and builds the preview request. That request targets the optional preview surface and
 * always the image reader, and pins the frame rate. applyFocusRequest then sends the first
 * request.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import app.guard.NativeCrypto;

class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
   final CameraController owner;

   CaptureSessionCallback(CameraController owner) {
      this.owner = owner;
   }

   @Override
   public void onConfigureFailed(CameraCaptureSession session) {
      PlayerLog.Log(6, NativeCrypto.htr(6750));
   }

   @Override
   public void onConfigured(CameraCaptureSession session) {
      String stateErrorPrefix = NativeCrypto.htr(6751);
      String accessErrorPrefix = NativeCrypto.htr(6752);
      // Skips setup if the device was closed while the session was being configured.
      if (this.owner.cameraDevice == null) {
         return;
      }

      synchronized(this.owner.sessionLock) {
         this.owner.captureSession = session;
         StringBuilder message;
         try {
            // Template 1 is TEMPLATE_PREVIEW.
            this.owner.requestBuilder = this.owner.cameraDevice.createCaptureRequest(1);
            Surface previewSurface = this.owner.previewSurface;
            if (previewSurface != null) {
               this.owner.requestBuilder.addTarget(previewSurface);
            }

            this.owner.requestBuilder.addTarget(this.owner.imageReader.getSurface());
            this.owner.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.owner.fpsRange);
            this.owner.applyFocusRequest();
            return;
         } catch (CameraAccessException e) {
            message = (new StringBuilder(accessErrorPrefix)).append(e);
         } catch (IllegalStateException e) {
            message = (new StringBuilder(stateErrorPrefix)).append(e);
         }

         // Either failure is only logged, and captureSession stays set to the new session.
         PlayerLog.Log(6, message.toString());
      }
   }
}
