/*
 * Application subclass that stores itself as a static instance in onCreate and builds a single
 * Volley RequestQueue on the first request added, with a disk cache in the app cache directory and
 * an HttpURLConnection-based stack. Every later request reuses that queue.
 */
package com.app.shopit.Utils;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class ApplicationController extends Application {

    private static ApplicationController instance;
    /**
     * Request queue for network calls.
     */
    private RequestQueue requestQueue;

    private Activity currentActivity = null;

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    /**
     * Relies on onCreate having run, since building the queue reads instance.getCacheDir(); the
     * tag lets callers cancel matching requests later.
     */
    public final <T> void addToRequestQueue(Request<T> req, Object tag) {
        req.setTag(tag); // Set request tag.
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(instance.getCacheDir());
            HurlStack stack = new HurlStack();
            BasicNetwork network = new BasicNetwork(stack);
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        requestQueue.add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
