/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraDevice;

/** Takes the opened device, hands back the lock that open and close hold, and drops a lost device. */
final class DeviceStateCallback extends CameraDevice.StateCallback {
    private final CameraController owner;

    DeviceStateCallback(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(CameraDevice device) {
        owner.cameraDevice = device;
        CameraController.cameraLock.release();
    }

    @Override
    public void onClosed(CameraDevice device) {
        CameraController.cameraLock.release();
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        owner.closeDevice(device);
    }

    @Override
    public void onError(CameraDevice device, int error) {
        owner.closeDevice(device);
    }
}
