/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/** Reports the state of one pack, or its failure, to the download callback. */
final class PackStateListener implements OnCompleteListener<AssetPackStates> {
    private final IAssetPackManagerDownloadStatusCallback callback;
    private final String packName;

    PackStateListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
        this.callback = callback;
        this.packName = packName;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        if (!task.isSuccessful()) {
            callback.onStatusUpdate(packName, AssetPackStatus.FAILED, 0, 0, 0, AssetPackErrorCode.INTERNAL_ERROR);
            return;
        }
        AssetPackState state = task.getResult().packStates().get(packName);
        if (state == null) {
            callback.onStatusUpdate(packName, AssetPackStatus.UNKNOWN, 0, 0, 0, AssetPackErrorCode.PACK_UNAVAILABLE);
        } else {
            callback.onStatusUpdate(packName, state.status(), state.totalBytesToDownload(), state.bytesDownloaded(),
                    state.transferProgressPercentage(), state.errorCode());
        }
    }
}
