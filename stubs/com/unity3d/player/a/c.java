/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player.a;

import android.content.pm.PackageManager;

import com.unity3d.player.IPermissionRequestCallbacks;

/** Reports one answered permission on the requester's looper. */
final class c implements Runnable {
    private final IPermissionRequestCallbacks callbacks;
    private final String permission;
    private final int result;
    private final boolean showRationale;

    c(d fragment, IPermissionRequestCallbacks callbacks, String permission, int result, boolean showRationale) {
        this.callbacks = callbacks;
        this.permission = permission;
        this.result = result;
        this.showRationale = showRationale;
    }

    @Override
    public void run() {
        if (result == PackageManager.PERMISSION_GRANTED) {
            callbacks.onPermissionGranted(permission);
        } else if (showRationale) {
            callbacks.onPermissionDenied(permission);
        } else {
            callbacks.onPermissionDeniedAndDontAskAgain(permission);
        }
    }
}
