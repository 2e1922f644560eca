/*
 * A headless Fragment that asks for the permissions named in its arguments as soon as it is
 * created, then hands each outcome to the callbacks it was built with. Callbacks of the modal-wait
 * type are invoked directly; all others are posted as work items to a Handler on the looper
 * captured in the constructor. After handling a result for its own request code, the fragment
 * removes itself from the activity's fragment manager.
 */
package com.unity3d.player.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.IPermissionRequestCallbacks;
import com.unity3d.player.UnityPermissions;

import app.guard.NativeCrypto;

public class d extends Fragment {
    private final Activity b;
    final IPermissionRequestCallbacks a;
    /**
     * Looper of the thread that built the fragment; posting results there brings the callbacks
     * back onto that thread.
     */
    private final Looper c;

    @Override
    public void onRequestPermissionsResult(int reqcode, String[] permissions, int[] results) {
        // Results for any other request code are ignored, and the fragment then stays attached.
        if(reqcode != 96489)
            return;
        // An empty permissions array means the request ended without answers, so every name from
        // the arguments is reported as denied or handed to b.
        if(permissions.length == 0) {
            if(this.a != null && this.b != null && this.c != null) {
                String[] permArray = getArguments().getStringArray(NativeCrypto.getString(14163));
                if(this.a instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                    for(String permission : permArray) {
                        this.a.onPermissionDenied(permission);
                    }
                } else {
                    new Handler(c).post(new b(this, permArray));
                }
            }
        } else {
            // Bounded by both arrays, so arrays of different lengths never index past the shorter
            // one.
            for(int i = 0; i < permissions.length && i < results.length; ++i) {
                int result = results[i];
                if(this.a != null && this.b != null && this.c != null) {
                    if(this.a instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                        this.a.onPermissionGranted(permissions[i]);
                    } else {
                        String permission = permissions[i];
                        // A null permission name is swapped for a fixed string before being
                        // posted.
                        permission = (permission == null ? NativeCrypto.getString(14164) : permission);

                        // The rationale flag is computed now, on the host activity, rather than
                        // when the posted work runs.
                        new Handler(c).post(
                                new c(this,
                                        this.a,
                                        permission,
                                        results[i],
                                        b.shouldShowRequestPermissionRationale(permission))
                        );
                    }
                }
            }
        }
        // Reached after both branches, so the fragment is removed once its own request has been
        // handled.
        FragmentManager fragman = getActivity().getFragmentManager();
        FragmentTransaction trans = fragman.beginTransaction();
        trans.remove(this);
        trans.commit();
    }

    public d(Activity hostActivity, IPermissionRequestCallbacks callbacks) {
        this.a = callbacks;
        this.b = hostActivity;
        // Looper.myLooper() returns null on a thread without a looper; then the null checks on c
        // skip every callback.
        this.c = Looper.myLooper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 96489 is the request code checked in onRequestPermissionsResult
        requestPermissions(getArguments().getStringArray(NativeCrypto.getString(14162)), 96489);
    }
}
