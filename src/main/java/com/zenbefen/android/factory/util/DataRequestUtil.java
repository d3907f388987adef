/*
 * Runs each GET on a cached thread pool and posts the outcome to the main looper, so both
 * listeners run on the main thread; either listener may be null. get does the blocking work and
 * can also be called directly from any thread other than the main one. One instance serves the
 * whole app.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests on a worker thread, answered on the main thread: the body on success, the error
 * otherwise (no answer, or an HTTP error status).
 */
public class DataRequestUtil {
    public interface SuccessResponseListener {
        void successResponse(String result);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get one
     * object.
     */
    private static DataRequestUtil instance;
    /**
     * Cached pool: idle threads are reused and new ones are made as needed, so several requests
     * can run in parallel.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any throw from get goes to the error branch, including the HTTP status check
                    // and timeouts.
                    final String body = get(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) {
                                // String.valueOf turns a null exception message into the text
                                // "null" instead of passing null on.
                                error.errorResponse(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    /** The body of a GET on url, read on the calling thread. */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s per read; a timeout throws and is reported as an error.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            // getResponseCode performs the request; 4xx and 5xx codes become an exception, so an
            // error body is never read.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new Exception("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Util.copy(in, out);
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on every path, the failed-status throw included.
            connection.disconnect();
        }
    }
}
