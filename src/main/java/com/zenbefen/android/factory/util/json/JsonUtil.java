package com.zenbefen.android.factory.util.json;

/**
 * Turns the server's JSON answers into the app's beans.
 */
public class JsonUtil {
}
