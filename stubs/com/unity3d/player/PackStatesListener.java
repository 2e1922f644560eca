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

/** Reports the states of the queried packs, in the order of their names, to the query callback. */
final class PackStatesListener implements OnCompleteListener<AssetPackStates> {
    private final IAssetPackManagerStatusQueryCallback callback;
    private final String[] packNames;

    PackStatesListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
        this.callback = callback;
        this.packNames = packNames;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        int[] statuses = new int[packNames.length];
        int[] errors = new int[packNames.length];
        long total = 0;
        for (int i = 0; i < packNames.length; i++) {
            AssetPackState state = task.isSuccessful() ? task.getResult().packStates().get(packNames[i]) : null;
            statuses[i] = state == null ? AssetPackStatus.UNKNOWN : state.status();
            errors[i] = state == null ? AssetPackErrorCode.INTERNAL_ERROR : state.errorCode();
        }
        if (task.isSuccessful()) {
            total = task.getResult().totalBytes();
        }
        callback.onStatusResult(total, packNames, statuses, errors);
    }
}
