/* Stand-in for the Zalo SDK: the answer of a Zalo API call. */
package com.zing.zalo.zalosdk.oauth;

import org.json.JSONObject;

public interface ZaloOpenAPICallback {
    void onResult(JSONObject data);
}
