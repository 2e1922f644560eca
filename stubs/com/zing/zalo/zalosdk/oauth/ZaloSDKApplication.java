/* Stand-in for the Zalo SDK: the application hook the SDK installs; nothing to install here. */
package com.zing.zalo.zalosdk.oauth;

import android.app.Application;

public final class ZaloSDKApplication {
    private ZaloSDKApplication() {
    }

    public static void wrap(Application application) {
    }
}
