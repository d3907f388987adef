/*
 * Stand-in for xUtils 2's HttpHandler, which no registry serves: only its State enum, by which
 * the app records a download's state as an int.
 */
package com.lidroid.xutils.http;

public class HttpHandler {
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        public static State valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : WAITING;
        }
    }
}
