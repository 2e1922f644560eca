/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/** Hands the tag of each finished request to the controller, which moves its auto-focus on. */
final class CaptureListener extends CameraCaptureSession.CaptureCallback {
    private final CameraController owner;

    CaptureListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        owner.onAfTagChange(request.getTag());
    }
}
