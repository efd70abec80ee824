// Small working replacement for xUtils3's HTTP manager, written for this project from its callers: real HTTP with
// HttpURLConnection on a background thread, callbacks on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public final class HttpManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    /** GET: every parameter goes to the query string. */
    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("GET", params, callback);
    }

    /**
     * POST: named parameters as a form-urlencoded body; with a raw body (addBodyParameter("", json)) that body is
     * sent as JSON and the named parameters go to the query string.
     */
    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("POST", params, callback);
    }

    private Callback.Cancelable request(final String method, final RequestParams params,
                                        final Callback.CommonCallback<String> callback) {
        final Task task = new Task();
        // Each request gets its own new thread, with no pool and no limit on parallel requests,
        // unlike the task executor in xUtils3.
        new Thread(() -> {
            String result = null;
            Throwable error = null;
            try {
                result = execute(method, params);
            } catch (Throwable e) {
                error = e;
            }
            final String r = result;
            final Throwable ex = error;
            MAIN.post(() -> deliver(task, callback, r, ex));
        }, "xutils-http").start();
        return task;
    }

    private static void deliver(Task task, Callback.CommonCallback<String> callback, String result, Throwable error) {
        try {
            // Cancelling only sets this flag. The request still runs to its end, and onCancelled
            // comes only after that, whereas xUtils3 stops the running request.
            if (task.cancelled) {
                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
            } else if (error == null) {
                try {
                    callback.onSuccess(result);
                } catch (Throwable inCallback) {
                    callback.onError(inCallback, true);
                }
            } else {
                callback.onError(error, false);
            }
        } finally {
            callback.onFinished();
        }
    }

    private static String execute(String method, RequestParams params) throws IOException {
        String named = encode(params.getBodyParams());
        String raw = params.getBodyContent();
        boolean formBody = "POST".equals(method) && raw == null;
        String url = params.getUri();
        if (!formBody && !named.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + named;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(15 * 1000);
            c.setReadTimeout(15 * 1000);
            if ("POST".equals(method)) {
                byte[] body = (formBody ? named : raw).getBytes("UTF-8");
                c.setRequestProperty("Content-Type", formBody
                        ? "application/x-www-form-urlencoded;charset=UTF-8" : "application/json;charset=UTF-8");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code / 100 == 2 ? c.getInputStream() : c.getErrorStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream s = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = s.read(buf)) != -1; ) bytes.write(buf, 0, n);
                }
                text = bytes.toString("UTF-8");
            }
            // An error status comes back here as a plain IOException carrying the code, the URL
            // and the body, whereas xUtils3 reports it as an HttpException.
            if (code / 100 != 2) throw new IOException("HTTP " + code + " " + url + ": " + text);
            return text;
        } finally {
            c.disconnect();
        }
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (p[1] == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static final class Task implements Callback.Cancelable {
        volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
