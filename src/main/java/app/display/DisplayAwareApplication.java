/*
 * An Application that also listens for displays being added, changed or removed, with all its
 * lifecycle and listener methods in native code. The static initializer loads the native library
 * when the class is initialized, so the native methods are bound before onCreate or any display
 * callback runs. The public dialogs map, keyed by integer, is open to other classes to read and
 * change.
 */
package app.display;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.hardware.display.DisplayManager;

import java.util.HashMap;
import java.util.Map;

import nativebridge.NativeLibrary;

public class DisplayAwareApplication extends Application implements DisplayManager.DisplayListener {
    /**
     * Public and mutable with no synchronization of its own, so any access from another thread
     * needs outside locking.
     */
    public Map<Integer, Dialog> dialogs = new HashMap<>();

    public native void aqe(Activity activity);
    public native boolean pgjut();
    public native void uocef(Activity activity);

    private native void itxyq(long j);
    private native void ckdbqs();
    private native void ctwgx();
    public static native String zrih();

    @Override // android.app.Application
    public native void onCreate();
    @Override // android.hardware.display.DisplayManager.DisplayListener
    public native void onDisplayAdded(int i);
    @Override // android.hardware.display.DisplayManager.DisplayListener
    public native void onDisplayChanged(int i);
    @Override // android.hardware.display.DisplayManager.DisplayListener
    public native void onDisplayRemoved(int i);

    static {
        // Runs once, at class initialization; if loading fails, the error surfaces here and no
        // native method of this class can be called.
        NativeLibrary.load(2);
    }
}
