/*
 * Watches the system settings table through a content observer built with the audio manager, a
 * stream type and a callback. registerObserver creates that observer and subscribes it to
 * Settings.System, including child URIs. unregisterObserver detaches it and clears the field.
 */
package com.unity3d.player;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.guard.NativeCrypto;

class VolumeObserverRegistrar {
   private SettingsVolumeObserver settingsObserver;
   private final AudioManager audioManager;
   private final Context context;

   public VolumeObserverRegistrar(Context context) {
      this.context = context;
      this.audioManager = (AudioManager)context.getSystemService(NativeCrypto.htr(6746));
   }

   public void unregisterObserver() {
      // Once the field is cleared, a repeated call does nothing.
      if (this.settingsObserver != null) {
         this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
         this.settingsObserver = null;
      }

   }

   public void registerObserver(int streamType, VolumeChangeCallback callback) {
      // new Handler() binds to the calling thread's Looper, so this must be called on a thread
      // that has one.
      Handler handler = new Handler();
      this.settingsObserver = new SettingsVolumeObserver(this, handler, this.audioManager, streamType, callback);
      ContentResolver resolver = this.context.getContentResolver();
      Uri uri = Settings.System.CONTENT_URI;
      resolver.registerContentObserver(uri, true, this.settingsObserver);
   }
}
