/*
 * Holds the process-wide Volley queue that every request goes through. The queue is built once
 * from the application context, so the spincash.server property is read only when the first
 * getInstance runs. Setting the property later has no effect until mInstance is cleared.
 */
package app.jaldevex.spincashpro.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's one Volley queue. When the system property spincash.server names an origin (such as
 * http://127.0.0.1:8765), every request goes there with its path and query kept.
 */
public class RequestHandler {
    private static RequestHandler mInstance;
    private final RequestQueue mRequestQueue;

    private RequestHandler(Context context) {
        final String server = System.getProperty("spincash.server");
        if (server == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        } else {
            mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    try {
                        return server + new URL(originalUrl).getFile();
                    } catch (MalformedURLException e) {
                        // An address that URL cannot parse is sent unchanged.
                        return originalUrl;
                    }
                }
            }));
        }
    }

    public static synchronized RequestHandler getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept rather than the caller's, so the queue does not hold
            // on to an activity.
            mInstance = new RequestHandler(context.getApplicationContext());
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
