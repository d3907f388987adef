package com.zenbefen.android.factory;

import android.os.Looper;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while worker threads (requests, the servers) answer.
 */
public class TestSupport {
    private static ContentServer server;

    /**
     * Starts the content server stand-in once, on a free port, and points this test's
     * configuration (api_host) at it.
     */
    public static synchronized ContentServer startServer() throws Exception {
        if (server == null) {
            server = ContentServer.start(0);
        }
        server.setStopped(false);
        ConfigureUtils.config_map.put(ConfigureUtils.API_HOST, server.getBase());
        return server;
    }

    /** Lets the main looper and its clock run for about that long. */
    public static void runFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return;
            }
            runFor(50);
        }
        throw new AssertionError("condition not reached");
    }
}
