/* Stand-in for the Zalo SDK: the outcome of a login. */
package com.zing.zalo.zalosdk.oauth;

import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;

public class OAuthCompleteListener {
    public void onAuthenError(ErrorResponse errorResponse) {
    }

    public void onGetOAuthComplete(OauthResponse response) {
    }
}
