/*
 * Wraps the list-loading GET shared by the record screens, so each screen supplies only an address
 * and what to do with the array. The request goes on RequestHandler's shared queue. Volley
 * delivers its callbacks on the main thread, where the OnDatas code can touch views.
 */
package app.jaldevex.spincashpro.utils;

import android.content.Context;
import android.widget.Toast;

import app.jaldevex.spincashpro.ErrorAndroidMan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs an API address that answers {"error":false,"datas":[...]} or {"error":true,"message":...}
 * and hands the datas on; the message is shown, and a network failure opens the error screen.
 */
public class DatasRequest {
    public interface OnDatas {
        /**
         * May throw JSONException while reading the array; load catches it together with its own
         * parse errors.
         */
        void onDatas(JSONArray datas) throws JSONException;
    }

    public static void load(final Context context, String url, final OnDatas onDatas) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without an error key, or with a non-boolean value, throws
                            // and is only printed.
                            if (!obj.getBoolean("error")) {
                                onDatas.onDatas(obj.getJSONArray("datas"));
                            } else {
                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Parse failures and exceptions thrown by the callback end here as a
                            // stack trace; the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new ErrorAndroidMan(context);
                    }
                });
        RequestHandler.getInstance(context).addToRequestQueue(stringRequest);
    }
}
