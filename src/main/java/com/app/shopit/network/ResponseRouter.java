/*
 * Sends GET and POST calls by building a new ApiRequestTask per call with the stored context,
 * listener and response type, and passes error and success callbacks on to the stored listener
 * when one is set.
 */
package com.app.shopit.network;

import android.content.Context;

import com.app.shopit.Model.BaseModel;
import com.app.shopit.listeners.ResponseListener;

import java.util.Map;

public final class ResponseRouter implements ResponseListener {
    public ResponseListener listener;
    public Context context;

    public ResponseRouter(Context context, ResponseListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Headers and params reach the task in the reverse order of this method's own parameters. The
     * task gets the stored listener itself, not this router.
     */
    public final void post(String url, String sendingJson, Map<String, String> parms, Map<String, String> headers, Object tag, Class responseType) {
        ApiRequestTask task = new ApiRequestTask(context, listener, responseType);
        task.post(url, sendingJson, headers, parms, tag);
    }

    public final void get(String url, Map<String, String> params, Map<String, String> headers, Object tag, Class responseType) {
        ApiRequestTask task = new ApiRequestTask(context, listener, responseType);
        task.get(url, headers, params, tag);
    }

    @Override
    public final void onError(BaseModel errorResponse, Object tag, Object responsesModel) {
        // A null listener turns the callback into a no-op.
        if (listener != null) {
            listener.onError(errorResponse, tag, responsesModel);
        }
    }

    @Override
    public final void onSuccess(BaseModel successResponse, Object tag, Object responsesModel) {
        if (listener != null) {
            listener.onSuccess(successResponse, tag, responsesModel);
        }
    }
}
