/*
 * A singleton that gathers device and app details for callers: a Firebase push token, OS version,
 * device model, package name and a Base64 digest of the app's first signing certificate. It also
 * reads and writes a registration id in private SharedPreferences, stored together with the app
 * version code, so that an id saved under an older version counts as absent. It holds only the
 * application context of the activity passed to the first getInstance call.
 */
package io.thebackend.unity.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.guard.NativeCrypto;

public class OfferDeviceInfo extends UnityPlayerActivity {
    public static final String PROPERTY_REG_ID = null;
    private static final String PROPERTY_APP_VERSION = null;
    static final String TAG = null;
    private static OfferDeviceInfo Instance;


    BroadcastReceiver mRegistrationBroadcastReceiver;

    private static String version;
    private Context activity;

    public String getAARVersion() {
        return version;
    }

    /**
     * The activity passed to the first call fixes the context; later arguments are ignored.
     */
    public static OfferDeviceInfo getInstance(Activity act) {
        if (Instance == null) {
            Instance = new OfferDeviceInfo(act);
        }
        Log.d(NativeCrypto.getString(16757), NativeCrypto.getString(16758));
        return Instance;
    }

    private OfferDeviceInfo(Activity activity) {
        // The application context is kept instead of the activity itself.
        this.activity = activity.getApplicationContext();
        Log.d(NativeCrypto.getString(16753), NativeCrypto.getString(16754));
    }

    /**
     * Tries the FirebaseInstanceId token first; if that call throws, it blocks on the
     * FirebaseMessaging token. It returns null if both fail.
     */
    public String ccem() {
        String retoken = null;
        final String TAG = NativeCrypto.getString(16768);
        try {
            String instanceIdToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, NativeCrypto.getString(16770) + instanceIdToken);
            return instanceIdToken;
        } catch (Throwable t0) {
            Log.w(TAG, NativeCrypto.getString(16771) + t0);
            try {
                // fall back to the Firebase Messaging token and wait for it
                Task<String> token = FirebaseMessaging.getInstance().getToken();
                // This listener only logs a failure; the token that is returned comes from
                // Tasks.await below.
                token.addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(NativeCrypto.getString(1174), NativeCrypto.getString(1173), task.getException());
                            return;
                        }
                        String token = task.getResult();
                    }
                });
                // Tasks.await throws IllegalStateException on the main thread, so called from
                // there this fallback always ends in the catch and returns null.
                retoken = Tasks.await(token);
                Log.d(TAG, NativeCrypto.getString(16769) + retoken);
                return retoken;
            } catch (Throwable t1) {
                // Both errors are joined for the log only; callers just see null.
                retoken = t0.toString() + NativeCrypto.getString(16772) + t1.toString();
                Log.e(TAG, NativeCrypto.getString(16773)+ retoken);
                return null;
            }
        }
    }



    /**
     * Returns an empty string when nothing is stored or when the stored version differs from the
     * current one; for example, an id saved at version 12 reads as empty once the app is at 13.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences gcmPreferences = getGCMPreferences(context);
        String registrationId = gcmPreferences.getString(NativeCrypto.getString(16759), "");
        if (registrationId.isEmpty()) {
            Log.i(NativeCrypto.getString(16760), NativeCrypto.getString(16761));
            return "";
        }
        // A missing version defaults to Integer.MIN_VALUE, which no real version code matches.
        if (gcmPreferences.getInt(NativeCrypto.getString(16762), Integer.MIN_VALUE) != getAppVersion(context)) {
            Log.i(NativeCrypto.getString(16760), NativeCrypto.getString(16763));
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // Uses the stored application context, not the context argument.
        return activity.getSharedPreferences(NativeCrypto.getString(16756), Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry for the app's own package becomes an unchecked exception.
            throw new RuntimeException(NativeCrypto.getString(16755) + e);
        }
    }

    private void sendRegistrationIdToBackend() {
    }


    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        final int appVersion = getAppVersion(context);
        Log.i(NativeCrypto.getString(16765), NativeCrypto.getString(16764) + appVersion);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NativeCrypto.getString(16766), regId);
        editor.putInt(NativeCrypto.getString(16767), appVersion);
        // commit writes synchronously and returns false on failure; that result is not checked.
        editor.commit();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String returnPackageName() {
        return activity.getApplicationContext().getPackageName();
    }

    /**
     * Returns null at each failed step: no context, no package manager, package not found, no
     * signatures, or an unknown digest algorithm.
     */
    public String getHashString() {
        if (activity == null) {
            return null;
        }

        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return null;
        }

        String packageName = activity.getPackageName();
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return null;
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance(NativeCrypto.getString(16774));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // Only the first signature is hashed, even when the package has several.
        md.update(packageInfo.signatures[0].toByteArray());
        // Flag 0 is Base64.DEFAULT, which wraps long lines and ends the output with a newline.
        String sign = Base64.encodeToString(md.digest(), 0);
        Log.d(NativeCrypto.getString(16776), NativeCrypto.getString(16775) + sign);
        return sign;
    }

    static {
        NativeCrypto.initFields(OfferDeviceInfo.class, 37354, 37357);
    }
}
