/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.app.Activity;

import com.google.android.play.core.tasks.OnSuccessListener;

/** Tells the callback whether the user accepted the download over mobile data. */
final class MobileDataConfirmationListener implements OnSuccessListener<Integer> {
    private final IAssetPackManagerMobileDataConfirmationCallback callback;

    MobileDataConfirmationListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer resultCode) {
        callback.onMobileDataConfirmationResult(resultCode != null && resultCode == Activity.RESULT_OK);
    }
}
