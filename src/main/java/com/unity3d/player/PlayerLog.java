/*
 * Writes messages to the platform log under one tag unless loggingDisabled is set. Only priorities
 * 6 and 5 are written, as error and warning, and any other value is dropped.
 */
package com.unity3d.player;

import android.util.Log;

import app.guard.NativeCrypto;

abstract class PlayerLog {
   protected static boolean loggingDisabled;

   protected static void Log(int priority, String message) {
      if (!loggingDisabled) {
         String tag = NativeCrypto.htr(7426);
         if (priority == 6) {
            Log.e(tag, message);
         }

         if (priority == 5) {
            Log.w(tag, message);
         }

      }
   }

   static {
      NativeCrypto.pqvdq(PlayerLog.class, 24532, 24532);
   }
}
