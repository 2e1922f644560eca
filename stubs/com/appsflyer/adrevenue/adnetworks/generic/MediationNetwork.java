/* Stand-in for AppsFlyer's ad revenue connector, not served here: the mediation networks it names. */
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    ironsource, googleadmob, applovinmax, fyber, appodeal, Admost, Topon, Tradplus, Yandex, chartboost, Unity,
    customMediation
}
