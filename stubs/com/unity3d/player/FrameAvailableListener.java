/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.graphics.SurfaceTexture;

final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private final CameraController owner;

    FrameAvailableListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        if (owner.wrapper instanceof Camera2Wrapper) {
            ((Camera2Wrapper) owner.wrapper).onTextureFrameAvailable();
        }
    }
}
