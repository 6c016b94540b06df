// Stand-in for the AppLovin SDK (an ad service), only the members FragmentSpin calls: no network, no real ad.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdkUtils;

/** The ad is "displayed" and then "hidden" at once, on the main thread; it has no video and takes no click. */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }

    public void show() {
        final AppLovinAd ad = new AppLovinAd() {
        };
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
            }
        });
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayListener.adHidden(ad);
            }
        });
    }
}
