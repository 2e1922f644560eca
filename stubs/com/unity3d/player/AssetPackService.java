/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.app.Activity;

/** The engine's asset-pack calls. */
interface AssetPackService {
    Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback callback);

    String getPackPath(String packName);

    void showDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void unregisterListener(Object listener);

    void cancelPacks(String[] packNames);

    void requestPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void removePack(String packName);
}
