/*
 * Gathers the server calls and device actions that several screens share: claiming a spin round's
 * reward, sending the push token, opening the app's store page and reading the device id.
 * getInstance stores the caller's context in a static field, and every instance method and the
 * static getDeviceId then read that field, so getInstance must run before getDeviceId. Both POST
 * calls go through the private post helper. It queues a form request on RequestHandler's shared
 * queue, shows the JSON message of a reply as a toast and opens ErrorAndroidMan when the request
 * fails.
 */
package app.jaldevex.spincashpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.jaldevex.spincashpro.constant.Constants;
import app.jaldevex.spincashpro.utils.RequestHandler;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the screens share: the spin claim, the push token, the store page and the device id. Each
 * getInstance call takes the caller's context, which the static getDeviceId reads too.
 */
public class CallBacks {
    @SuppressLint("StaticFieldLeak")
    private static Context mCtx;

    private CallBacks() {
    }

    /**
     * Each call replaces the stored context. Instances hold no context of their own, so the latest
     * caller's context serves every instance, including ones made earlier.
     */
    public static CallBacks getInstance(Context context) {
        mCtx = context;
        return new CallBacks();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Claims the reward of a finished round of spins for the logged-in user. */
    public void addThisSpinView(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        // The stored hash already carries its ?hash= prefix, so appending it straight after the
        // address builds the full query.
        post(Constants.SPIN_VIEW_API + SharedPrefManager.getInstance(mCtx).getUsernameHash(), params);
    }

    public void rateUs() {
        mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mCtx.getPackageName())));
    }

    public String getFCMPID() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public void updateFCMPID(String token, String usernameHash) {
        Map<String, String> params = new HashMap<>();
        params.put("fcm", token);
        post(Constants.APP_API + usernameHash, params);
    }

    private void post(String url, final Map<String, String> params) {
        // Captured now so that the reply callbacks use this call's context even if a later
        // getInstance replaces the static one before the answer arrives.
        final Context context = mCtx;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON or lacks message throws JSONException,
                            // which is only printed, so no toast appears.
                            Toast.makeText(context, new JSONObject(response).getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new ErrorAndroidMan(context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        RequestHandler.getInstance(context).addToRequestQueue(stringRequest);
    }
}
