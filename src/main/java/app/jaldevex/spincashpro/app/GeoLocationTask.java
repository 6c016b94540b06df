/*
 * Sends a single GET request to a public IP geolocation service through RequestHandler's shared
 * queue, then checks the country in the reply against blockedCountries. A match shows a warning
 * dialog that cannot be cancelled, and its confirm button ends the process. A network error hands
 * the context to ErrorAndroidMan instead. The constructor returns at once and the callbacks run
 * later, so the context must still be able to show a dialog when the reply arrives.
 */
package app.jaldevex.spincashpro.app;

import android.content.Context;
import android.graphics.Color;

import app.jaldevex.spincashpro.ErrorAndroidMan;
import app.jaldevex.spincashpro.utils.RequestHandler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocationTask {
    // Countries in this list are shown a "Not Allowed!" dialog that exits the app
    private String blockedCountries[] = {"Bangladesh"};
    public GeoLocationTask(final Context mCtx) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://ip-api.com/json/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than "success" skips the country check, so the app
                            // keeps running.
                            if (object.getString("status").equals("success")) {
                                if (Arrays.asList(blockedCountries).contains(object.getString("country"))) {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(mCtx, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                    pDialog.setTitleText(" ");
                                    pDialog.setContentText(object.getString("country") + " Not Allowed!");
                                    // Since the dialog cannot be cancelled, the back key and
                                    // outside taps do not dismiss it, and the only way out is the
                                    // confirm button.
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // System.exit ends the whole process, not only the
                                            // current screen.
                                            System.exit(0);
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply, or one missing the status or country key, is only
                            // logged, and the app carries on as if the country were allowed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new ErrorAndroidMan(mCtx);
                    }
                });
        // Nothing is sent until the request is added to the queue.
        RequestHandler.getInstance(mCtx).addToRequestQueue(stringRequest);
    }
}
