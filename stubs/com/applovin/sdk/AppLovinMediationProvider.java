// Stand-in for the AppLovin SDK (an ad mediation service, not served here): initialisation completes
// and calls back; nothing else is served.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
