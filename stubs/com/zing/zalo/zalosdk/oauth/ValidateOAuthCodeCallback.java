/* Stand-in for the Zalo SDK: whether a refresh token is still valid. */
package com.zing.zalo.zalosdk.oauth;

public interface ValidateOAuthCodeCallback {
    void onValidateComplete(boolean validated, int errorCode, OauthResponse response);
}
