/*
 * Wraps the default EventBus so that screens post EventBean events and pick them out by sign and
 * action. The one shared instance keeps no state of its own, since every subscription lives in the
 * default bus.
 */
package com.zenbefen.android.factory.util.event;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

/**
 * Posts EventBean events; registered objects receive them in onEventMainThread(EventBean).
 */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // Checking first makes a repeated register call for the same object do nothing, rather
        // than register it with the bus a second time.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // A null event is never a match.
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
