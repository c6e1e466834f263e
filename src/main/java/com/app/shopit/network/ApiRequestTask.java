/*
 * Sends one HTTP call per get or post. The params are first folded into the URL, then request()
 * builds a Volley StringRequest, optionally moves it to the configured base, and queues it under
 * the tag so callers can match answers. Success and error both reach the same listener with that
 * tag. The base setting is read on each request, so it can change between calls within one run.
 */
package com.app.shopit.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Utils.ApplicationController;
import com.app.shopit.enums.HttpMethod;
import com.app.shopit.listeners.ResponseListener;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request through Volley: params go into the query string, the JSON body and the headers as
 * given. A 2xx answer is parsed into responseType and handed to onSuccess; any other answer or a
 * failure goes to onError as a BaseModel with the server's message, or the failure's.
 * With the system property shopit.api.base set, the request goes to that base plus the URL's path.
 * The context is not needed: the queue is the application's.
 */
public final class ApiRequestTask {
    public static final String BASE_URL_SETTING = "shopit.api.base";
    private final ResponseListener listener;
    /**
     * Raw Class used on success for Gson; it must be a BaseModel subclass, or the cast in the
     * success callback throws.
     */
    private final Class responseType;

    public ApiRequestTask(Context context, ResponseListener listener, Class responseType) {
        this.listener = listener;
        this.responseType = responseType;
    }

    public void get(String url, Map<String, String> headers, Map<String, String> params, Object tag) {
        request(withParams(url, params), null, headers, tag, HttpMethod.GET);
    }

    public void post(String url, String json, Map<String, String> headers, Map<String, String> params, Object tag) {
        request(withParams(url, params), json, headers, tag, HttpMethod.POST);
    }

    private void request(String url, final String body, final Map<String, String> headers, final Object tag, HttpMethod method) {
        final Gson gson = new Gson();
        // Any method other than POST is sent as GET.
        int volleyMethod = method == HttpMethod.POST ? Request.Method.POST : Request.Method.GET;
        StringRequest request = new StringRequest(volleyMethod, withBase(url),
                response -> listener.onSuccess((BaseModel) gson.fromJson(response, responseType), tag, response),
                error -> {
                    BaseModel model = null;
                    NetworkResponse answer = error.networkResponse;
                    // When the server answered, its body is decoded with the charset from its
                    // headers and parsed as a BaseModel to keep the server's message.
                    if (answer != null && answer.data != null) {
                        try {
                            model = gson.fromJson(new String(answer.data, HttpHeaderParser.parseCharset(answer.headers)), BaseModel.class);
                        } catch (Exception e) {
                            model = null;
                        }
                    }
                    // Falls back to the Volley error's own message, or to its toString when that
                    // is null. This guarantees onError a model with a message even when no answer
                    // arrived, as with a refused connection.
                    if (model == null || model.getMessage() == null) {
                        model = new BaseModel(error.getMessage() != null ? error.getMessage() : error.toString());
                    }
                    listener.onError(model, tag, error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley receives an empty map rather than null when the caller passed no headers.
                return headers != null ? headers : new HashMap<>();
            }

            @Override
            public String getBodyContentType() {
                // The JSON content type is declared for GET as well, although a GET carries no
                // body.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Params are appended as encoded query parameters. For example, /product/getall with name
     * "rose water" becomes /product/getall?name=rose%20water. A null or empty map leaves the URL
     * unchanged.
     */
    private static String withParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static String withBase(String url) {
        String base = System.getProperty(BASE_URL_SETTING);
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return base + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
    }
}
