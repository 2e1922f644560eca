/*
 * Stand-in for the protection's native loader. load(n) loads the n-th library of the protection; here
 * every one is the stand-in library that the build makes (see README), named by the system property
 * nativebridge.library, "appguard" when unset.
 */
package nativebridge;

public final class NativeLibrary {
    private NativeLibrary() {
    }

    public static void load(int index) {
        System.loadLibrary(System.getProperty("nativebridge.library", "appguard"));
    }
}
