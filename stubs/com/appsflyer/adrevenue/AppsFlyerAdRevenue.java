/*
 * Stand-in for AppsFlyer's ad revenue connector, not served here: it keeps each logged revenue in
 * memory (there is no AppsFlyer server to send it to).
 */
package com.appsflyer.adrevenue;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public final class AppsFlyerAdRevenue {
    private static final List<String> logged = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerAdRevenue() {
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
            double revenue, Map<String, String> nonMandatory) {
        logged.add(monetizationNetwork + " " + mediationNetwork + " " + revenue + " " + currency.getCurrencyCode()
                + " " + nonMandatory);
    }

    /** What was logged, one line each. */
    public static List<String> getLogged() {
        return new ArrayList<>(logged);
    }
}
