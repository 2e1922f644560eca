/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import com.unity3d.player.camera.CameraWrapper;

import java.nio.ByteBuffer;

/** The engine's side of a Camera2 capture: takes each YUV_420_888 frame. */
public abstract class Camera2Wrapper extends CameraWrapper {
    public abstract void processFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int yRowStride, int uvRowStride,
            int uvPixelStride);

    /** A new frame is in the preview texture. */
    public abstract void onTextureFrameAvailable();
}
