/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

/** Hands each pack state update to the callback, on the looper of the thread that registered it. */
final class AssetPackStatusListener implements AssetPackStateUpdateListener {
    private final IAssetPackManagerDownloadStatusCallback callback;
    private final Looper looper;

    AssetPackStatusListener(AssetPackHandler handler, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
        this.callback = callback;
        this.looper = looper;
    }

    @Override
    public void onStateUpdate(AssetPackState state) {
        if (looper == null) {
            return;
        }
        new Handler(looper).post(() -> callback.onStatusUpdate(state.name(), state.status(), state.totalBytesToDownload(),
                state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode()));
    }
}
