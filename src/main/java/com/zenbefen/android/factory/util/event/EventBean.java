package com.zenbefen.android.factory.util.event;

/**
 * An app event: which module sent it (sign), what happened (action) and its value.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
