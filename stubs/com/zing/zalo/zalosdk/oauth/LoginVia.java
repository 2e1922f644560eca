/* Stand-in for the Zalo SDK: where the login may run. */
package com.zing.zalo.zalosdk.oauth;

public enum LoginVia {
    APP,
    WEB,
    APP_OR_WEB
}
