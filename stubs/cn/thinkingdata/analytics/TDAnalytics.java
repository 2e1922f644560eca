/*
 * Stand-in for the ThinkingData analytics SDK, not served here: it keeps the super properties, the
 * tracked events and the login's account and distinct ids in memory (there is no ThinkingData server
 * to send them to).
 */
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TDAnalytics {
    private static volatile JSONObject superProperties = new JSONObject();
    private static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    private static volatile String loginId;
    private static volatile String distinctId;

    private TDAnalytics() {
    }

    public static void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public static JSONObject getSuperProperties() {
        return superProperties;
    }

    public static void track(String eventName, JSONObject properties) {
        tracked.add(eventName + " " + properties);
    }

    public static void login(String loginId) {
        TDAnalytics.loginId = loginId;
    }

    public static void setDistinctId(String identity) {
        distinctId = identity;
    }

    public static String getDistinctId() {
        return distinctId;
    }

    /** The account id the last login set (null before any). */
    public static String getLoginId() {
        return loginId;
    }

    /** The tracked events, one line each. */
    public static List<String> getTracked() {
        return new ArrayList<>(tracked);
    }
}
