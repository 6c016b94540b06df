// Stand-in for the AppLovin SDK (an ad service), only the members FragmentSpin calls: no network, no real ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
