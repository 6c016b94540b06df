// Stand-in for the AppLovin SDK (an ad service), only the members FragmentSpin calls: no network, no real ad.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
