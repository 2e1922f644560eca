package com.ironsource.mediationsdk.integration;

import android.app.Activity;

/** Stand-in for IronSource's integration checker: the stand-in SDK has no adapters to check. */
public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
    }
}
