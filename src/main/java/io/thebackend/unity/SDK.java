/*
 * An activity subclass kept as a lazily created singleton. The first call to getInstance builds it
 * around the given activity; later calls return that same object, ignore their argument and log at
 * error level each time.
 */
package io.thebackend.unity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import app.guard.NativeCrypto;

public class SDK extends UnityPlayerActivity {
    private Activity activity;
    private Context context;

    private static SDK Instance;

    public SDK() {
    }

    public static SDK getInstance(Activity act) {
        if (Instance == null) {
            // Only the activity from the first call is kept.
            Instance = new SDK(act);
        }
        Log.e(NativeCrypto.getString(8759), NativeCrypto.getString(8760));
        return Instance;
    }

    public SDK(Activity activity) {
        this.activity = activity;
        Log.e(NativeCrypto.getString(8757), NativeCrypto.getString(8758));
    }
}
