// Stand-in for the AppLovin SDK (an ad service), only the members FragmentSpin calls: no network, no real ad.
package com.applovin.sdk;

public class AppLovinAdService {
    /** Every load succeeds: the listener is told on the main thread. */
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd() {
                });
            }
        });
    }
}
