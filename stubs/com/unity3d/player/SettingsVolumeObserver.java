/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/** Tells the callback the stream's volume whenever a system setting change has changed it. */
final class SettingsVolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final int streamType;
    private final VolumeChangeCallback callback;
    private int lastVolume;

    SettingsVolumeObserver(VolumeObserverRegistrar registrar, Handler handler, AudioManager audioManager,
            int streamType, VolumeChangeCallback callback) {
        super(handler);
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.callback = callback;
        this.lastVolume = volume();
    }

    private int volume() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(streamType);
    }

    @Override
    public void onChange(boolean selfChange) {
        int volume = volume();
        if (volume != lastVolume) {
            lastVolume = volume;
            callback.onVolumeChanged(volume);
        }
    }
}
