/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player.a;

/** Reports every permission of an unanswered request as denied, on the requester's looper. */
final class b implements Runnable {
    private final d fragment;
    private final String[] permissions;

    b(d fragment, String[] permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        for (String permission : permissions) {
            fragment.a.onPermissionDenied(permission);
        }
    }
}
