/*
 * Each execute call runs request on a new thread and posts the outcome to the main looper. request
 * chooses GET or POST from the URL, open sets the timeouts, post writes the form body, and read
 * checks the status and drains the reply. Subclasses override request to send a different body, as
 * WebServicePost does.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request off the main thread. A URL with a query is sent as a form-encoded POST of that
 * query, so that the password and PIN it carries stay out of the URL; one without is a GET.
 * The reply body goes to onTaskDone, a failure to onError, both on the main thread.
 * It may be started from any thread.
 */
public class WebService {
    protected final String url;
    private final OnTaskDoneListener listener;

    public WebService(Context context, String url, OnTaskDoneListener listener) {
        // Android's own HTTP stack sends a space in the URL as %20; the JVM's sends it raw.
        this.url = url.replace(" ", "%20");
        this.listener = listener;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskDone(body);
                        }
                    });
                } catch (IOException e) {
                    // Only an IOException is reported here, and that includes the non-2xx status
                    // that read turns into one.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    protected HttpURLConnection open(String target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        // Connecting may take up to 15 s and each read up to 30 s before an IOException, which
        // ends in onError.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    protected String request() throws IOException {
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? read(open(url)) : post(url.substring(0, queryStart), url.substring(queryStart + 1));
    }

    protected String post(String target, String form) throws IOException {
        byte[] body = form.getBytes("UTF-8");
        HttpURLConnection connection = open(target);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return read(connection);
    }

    protected static String read(HttpURLConnection connection) throws IOException {
        try {
            // Integer division keeps only the hundreds digit: 200 and 204 give 2 and pass, while
            // 404 gives 4 and becomes an IOException.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                // The whole body is buffered and decoded as UTF-8, whatever charset the server
                // declares.
                return out.toString("UTF-8");
            }
        } finally {
            // disconnect runs on every path, including the status error thrown above.
            connection.disconnect();
        }
    }
}
