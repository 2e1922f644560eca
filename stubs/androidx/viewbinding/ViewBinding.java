/*
 * Stand-in for androidx.viewbinding (the Android Gradle plugin's view binding library, not served as
 * a package here): the type of the binding classes, which the project writes by hand.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
