/*
 * Runs HTTP requests on a shared thread pool and delivers each reply body, or the exception, to
 * the callback on the main thread. excute sends a GET when params is null, else a form-encoded
 * POST. request sets the timeouts, writes any form, turns a status of 400 or more into an
 * IOException, reads the body as UTF-8 and always disconnects. The callback is read only when the
 * result is posted, so it must be set by then or the result is dropped.
 */
package com.mivanix.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the shop server off the main thread and hands the reply body, or the error, to the
 * callback on the main thread. A reply with an HTTP error status is an error.
 */
public class FetchData {
    /**
     * Static, so every instance shares it; a cached pool adds threads while several requests
     * overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so onDone and onError run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onComplete callBack;

    public interface onComplete {
        void onDone(String response);

        void onError(Exception error);
    }

    public FetchData(Context context) {
    }

    public void setCallBack(onComplete callBack) {
        this.callBack = callBack;
    }

    public void excute(String url) {
        excute(url, null);
    }

    /** POSTs params as a form when they are given, else GETs. */
    public void excute(String url, ArrayList<NameValuePair> params) {
        EXECUTOR.execute(() -> {
            try {
                String body = request(url, params);
                // callBack is read at delivery, not when the request started, so a later
                // setCallBack still applies.
                handler.post(() -> { if (callBack != null) callBack.onDone(body); });
            } catch (Exception e) {
                handler.post(() -> { if (callBack != null) callBack.onError(e); });
            }
        });
    }

    private static String request(String url, ArrayList<NameValuePair> params) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        try {
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair p : params) {
                    // '&' goes only between pairs, e.g. a=1 and b="x y" give "a=1&b=x+y"; a null
                    // value is sent as empty.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Sends the request; with no params this is a plain GET.
            int code = con.getResponseCode();
            // Error statuses never reach onDone.
            if (code >= 400)
                throw new java.io.IOException("HTTP " + code + " for " + url);
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs on success and on any exception.
            con.disconnect();
        }
    }
}
