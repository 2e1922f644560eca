/* Stand-in for the Zalo SDK, not served here: no Zalo app or server is reachable, so every login answers unavailable. */
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZaloSDK {
    public static final ZaloSDK Instance = new ZaloSDK();

    /** The error code of every answer: Zalo is not available on this device. */
    public static final int ERROR_UNAVAILABLE = -1;
    private static final String MESSAGE_UNAVAILABLE = "Zalo is not available";

    private final OauthStorage oauthStorage = new OauthStorage();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ZaloSDK() {
    }

    public OauthStorage getOauthStorage() {
        return oauthStorage;
    }

    public void authenticateZaloWithAuthenType(Activity activity, LoginVia loginVia, String codeChallenge,
                                               OAuthCompleteListener listener) {
        handler.post(() -> listener.onAuthenError(new ErrorResponse(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE)));
    }

    public void getAccessTokenByOAuthCode(Context context, String oauthCode, String codeVerifier,
                                          ZaloOpenAPICallback callback) {
        answerUnavailable(callback);
    }

    public void getAccessTokenByRefreshToken(Context context, String refreshToken, ZaloOpenAPICallback callback) {
        answerUnavailable(callback);
    }

    public void isAuthenticate(String refreshToken, ValidateOAuthCodeCallback callback) {
        handler.post(() -> callback.onValidateComplete(false, ERROR_UNAVAILABLE, null));
    }

    public void getProfile(Context context, String accessToken, ZaloOpenAPICallback callback, String[] fields) {
        answerUnavailable(callback);
    }

    /** Nothing is signed in, so there is nothing to sign out. */
    public void unauthenticate() {
    }

    private void answerUnavailable(ZaloOpenAPICallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("error", ERROR_UNAVAILABLE);
            data.put("message", MESSAGE_UNAVAILABLE);
        } catch (JSONException ignored) {
            // put only throws for a null name or a non-finite number
        }
        handler.post(() -> callback.onResult(data));
    }

    /** The login channel last used; no login has happened, so none. */
    public static final class OauthStorage {
        public String getLatestLoginChannel() {
            return null;
        }
    }
}
