/*
 * Runs a prize-wheel screen: a button starts a random rotation, and the end of each rotation shows
 * an AppLovin interstitial whose display advances the persisted counter. A background thread ticks
 * once a second and, while the visibility flags allow it, asks the spin API whether spinning is
 * open, then enables or disables the button and may change its label. The button's enabled state
 * is written by the animation callbacks, the ad display and video callbacks, an ad load failure
 * and the poll, so whichever runs last decides it. A new interstitial is loaded each time one is
 * hidden.
 */
package app.jaldevex.spincashpro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.jaldevex.spincashpro.CallBacks;
import app.jaldevex.spincashpro.ErrorAndroidMan;
import app.jaldevex.spincashpro.R;
import app.jaldevex.spincashpro.utils.RequestHandler;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wheel screen. Each finished spin shows an interstitial, and spinCount counts displayed
 * interstitials up to spinTarget before resetting. The count is persisted so it survives
 * recreation.
 */
public class FragmentSpin extends Fragment implements Animation.AnimationListener {

    /**
     * blnButtonRotation is false while the wheel turns, so taps during a rotation are ignored.
     * lngDegrees holds the wheel's resting angle modulo 360, so the next rotation starts where the
     * last one ended.
     */
    boolean blnButtonRotation = true;
    long lngDegrees = 0;

    /**
     * spinCount is replaced from SharedPrefManager in onCreateView; spinTarget is the cycle length
     * used for the label and the reset.
     */
    protected int spinCount = 0;
    protected int spinTarget = 11;
    /**
     * setMenuVisibility always sets these two as an opposite pair. Both are false until its first
     * call, and in that state a poll tick sends nothing.
     */
    private boolean stopTheT = false;
    private boolean startTheT = false;
    private ImageView imageRoulette;
    private Button spinNow;
    private AppLovinInterstitialAdDialog interstitial;
    private Thread t;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_spin, container, false);
        // With no active network, ErrorAndroidMan is constructed, but setup carries on in the same
        // way.
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() == null) {
            new ErrorAndroidMan(getActivity());
        }
        imageRoulette = root.findViewById(R.id.rouletteImage);
        spinNow = root.findViewById(R.id.buttonSpin);
        
        // The SDK is initialised before the interstitial is created and before the first ad load.
        AppLovinSdk.initializeSdk(getActivity());
        interstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivity()), getActivity());
        
        // The stored count is restored before the label update; at 0 the label is left for the
        // poll to set.
        spinCount = SharedPrefManager.getInstance(getActivity()).getSpinView();
        updateSpinBtnText();
        
        spinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButtonRotation();
            }
        });
        
        interstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // The button stays disabled until adHidden or videoPlaybackEnded turns it back on.
                spinNow.setEnabled(false);
                spinCount++;
                SharedPrefManager.getInstance(getActivity()).updateSpinView(spinCount);
                updateSpinBtnText();
                Log.d("Interstitial Ads", "Interstitial Displayed");
                // Example: spinCount goes from 10 to 11, the label shows "Spin 11/11", and then the
                // stored count returns to 0. At 0 the poll may replace that label.
                if (spinCount >= spinTarget) {
                    spinCount = 0;
                    SharedPrefManager.getInstance(getActivity()).updateSpinView(spinCount);
                }
            }
            
            @Override
            public void adHidden(AppLovinAd ad) {
                // The next ad is requested as soon as one closes, so the following spin has one
                // ready.
                loadInterestial();
                spinNow.setEnabled(true);
                Log.d("Interstitial Ads", "Interstitial Hidden");
            }
            
        });
        
        interstitial.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Log.d("Interstitial Ads", "Interstitial Clicked");
            }
        });
        
        interstitial.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                spinNow.setEnabled(false);
                Log.d("Interstitial Ads", "Video Started");
                
            }
            
            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                spinNow.setEnabled(true);
                Log.d("Interstitial Ads", "Video Ended");
            }
        });
        
        // The first ad is requested here; until it arrives, a finished spin has no loaded ad to
        // show.
        loadInterestial();
        
        // Polls the spin API once a second while this fragment is visible
        t = new Thread() {
            @Override
            public void run() {
                try {
                    // onDestroyView interrupts the thread, and a tick already posted does nothing
                    // once the fragment is detached. The flags are read on the UI thread, the same
                    // thread setMenuVisibility writes them on.
                    while (!isInterrupted()) {
                        // The thread sleeps before the first poll, so the first request goes out
                        // one second after creation. An interrupt during the sleep throws
                        // InterruptedException and ends the loop.
                        Thread.sleep(1000);
                        // Each tick queues a new request even if the previous reply has not
                        // arrived.
                        AppLovinSdkUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!stopTheT) {
                                    if (startTheT && isAdded()) {
                                        loadSpinAPI();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                
                }
            }
        };
        
        t.start();
        
        return root;
    }
    
    @SuppressLint("SetTextI18n")
    private void updateSpinBtnText() {
        if (spinCount != 0) {
            spinNow.setText("Spin " + spinCount + "/" + spinTarget);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clearing the gate and disabling the button together stop a second rotation from starting
        // mid-spin.
        blnButtonRotation = false;
        spinNow.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        blnButtonRotation = true;
        spinNow.setEnabled(true);
        // With spinTarget 11 this fires at 10, the spin whose ad will complete the cycle. The
        // dialog must be confirmed before addThisSpinView runs and the ad is shown.
        if (spinCount == spinTarget - 1) {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), -1);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Notifications");
            pDialog.setContentText("Install and Open The Apps Form The Ads");
            pDialog.setCancelable(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // addThisSpinView receives the device id before the ad is shown, and only on
                    // the spin that completes the cycle.
                    CallBacks.getInstance(getActivity()).addThisSpinView(CallBacks.getDeviceId());
                    sweetAlertDialog.dismissWithAnimation();
                    interstitial.show();
                }
            });
            pDialog.show();
        } else {
            // Every other spin goes straight to the interstitial without a prompt.
            interstitial.show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void onClickButtonRotation() {
        if (blnButtonRotation) {
            // The random value is used both as degrees and as milliseconds: 8000 to 8359. For
            // example, from 0 with 8100 the wheel turns to 8100 degrees over 8.1 s, and lngDegrees
            // becomes 8100 % 360 = 180.
            int intDuration = new Random().nextInt(360) + 8000;
            RotateAnimation rotateAnimation = new RotateAnimation(lngDegrees, lngDegrees + intDuration, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            lngDegrees = (lngDegrees + intDuration) % 360;
            rotateAnimation.setDuration(intDuration);
            // fillAfter keeps the wheel at its final angle, which matches the stored lngDegrees
            // for the next start.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new DecelerateInterpolator());
            rotateAnimation.setAnimationListener(this);
            imageRoulette.setAnimation(rotateAnimation);
            imageRoulette.startAnimation(rotateAnimation);
        }
    }

    /**
     * Requests the next interstitial from the SDK ad service. On failure the button is re-enabled
     * so the user can spin again, and a toast is shown.
     */
    private void loadInterestial() {
        AppLovinSdk.getInstance(getActivity()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.d("Interstitial Ads", "Interstitial loaded");
            }
            
            @Override
            public void failedToReceiveAd(int i) {
                Log.d("Interstitial Ads", "Interstitial failed to load with error code " + i);
                spinNow.setEnabled(true);
                Toast.makeText(getActivity(), "Try AGain!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * The reply holds "error", "work", "work_message" and, on error, "message". When "work" is
     * true the button is enabled and the label is replaced only at count 0, so a "Spin n/11" label
     * survives. When "work" is false the button is disabled and the label is always overwritten.
     */
    protected void loadSpinAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://service.example/api/v1/spin-api.php" + SharedPrefManager.getInstance(getActivity()).getUsernameHash(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                if (obj.getBoolean("work")) {
                                    spinNow.setEnabled(true);
                                    if (spinCount == 0) {
                                        spinNow.setText(obj.getString("work_message"));
                                    }
                                } else {
                                    spinNow.setEnabled(false);
                                    spinNow.setText(obj.getString("work_message"));
                                }
                            } else {
                                Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        // A network failure disables the button until a later tick gets a reply
                        // with "work" true.
                        spinNow.setEnabled(false);
                        new ErrorAndroidMan(getActivity());
                    }
                });
        
        RequestHandler.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    
    @Override
    public void onDestroyView() {
        // The interrupt comes before super, so the polling thread stops at its next sleep or loop
        // check.
        t.interrupt();
        super.onDestroyView();
    }
    
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Visible turns polling on and hidden turns it off; the thread keeps ticking either way,
        // but hidden ticks send nothing.
        if (menuVisible) {
            stopTheT = false;
            startTheT = true;
        } else {
            stopTheT = true;
            startTheT = false;
        }
    }
    
}
