/*
 * Wraps an asset pack manager from the Play Core asset delivery library behind the
 * AssetPackService interface, and getInstance hands out one shared instance. Each request method
 * passes pack names to the manager and attaches a listener object built around the caller's
 * callback. Results therefore arrive later through those listeners, not as return values. A
 * download listener goes back to the caller as a plain Object, and that handle must be passed to
 * unregisterListener to stop updates.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.guard.NativeCrypto;

class AssetPackHandler implements AssetPackService {
   /**
    * Created lazily by getInstance, and the constructor refuses to run once this is set.
    */
   static AssetPackHandler instance;
   Object pendingListener;
   AssetPackManager manager;
   /**
    * Created empty in the constructor; no method in this class reads it or adds to it.
    */
   HashSet knownPacks;

   /**
    * The listener is bound to the calling thread's Looper, which is null on a thread that has
    * none. The returned object is the handle that unregisterListener expects.
    */
   public Object registerDownloadListener(final IAssetPackManagerDownloadStatusCallback callback) {
      AssetPackStatusListener listener = new AssetPackStatusListener(this, callback, Looper.myLooper());
      this.manager.registerListener(listener);
      return listener;
   }

   private AssetPackHandler(Context context) {
      if (instance != null) {
         // The constructor throws if an instance already exists, so getInstance stays the only way
         // to obtain one.
         throw new RuntimeException(NativeCrypto.htr(6768));
      } else {
         this.manager = AssetPackManagerFactory.getInstance(context);
         this.knownPacks = new HashSet();
      }
   }

   // Walks the cause chain looking for an AssetPackException; -100 when none is found.
   private static int errorCodeOf(Throwable error) {
      // For a wrapper exception whose cause is an AssetPackException, the first pass fails the
      // instanceof check and the second pass returns the cause's code.
      do {
         if (error instanceof AssetPackException) {
            return ((AssetPackException)error).getErrorCode();
         }

         error = error.getCause();
      } while (error != null);

      return -100;
   }

   /**
    * Only the first call's context is used, and later calls return the existing instance whatever
    * context they pass.
    */
   public static AssetPackService getInstance(Context context) {
      if (instance == null) {
         instance = new AssetPackHandler(context);
      }

      return instance;
   }

   public String getPackPath(String packName) {
      AssetPackLocation location = this.manager.getPackLocation(packName);
      // An empty string stands in for a pack that the manager reports no location for.
      return location == null ? "" : location.assetsPath();
   }

   public void showDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback) {
      this.manager.showCellularDataConfirmation(activity).addOnSuccessListener(new MobileDataConfirmationListener(callback));
   }

   public void unregisterListener(Object listener) {
      if (listener instanceof AssetPackStatusListener) {
         this.manager.unregisterListener((AssetPackStatusListener)listener);
      }
   }

   public void cancelPacks(String[] packNames) {
      this.manager.cancel(Arrays.asList(packNames));
   }

   /**
    * Sends one state query per pack, so the callback fires once per name with that pack's result.
    * queryPackStates instead sends all names in one request and reports once.
    */
   public void requestPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback) {
      int count = packNames.length;

      for(int index = 0; index < count; ++index) {
         String packName = packNames[index];
         this.manager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new PackStateListener(callback, packName));
      }

   }

   public void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback) {
      this.manager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(new PackStatesListener(callback, packNames));
   }

   public void removePack(String packName) {
      this.manager.removePack(packName);
   }
}
