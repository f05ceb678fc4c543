package com.dratetia.support.clwebview;

/**
 * Posted on EventBus when a page sends a notification through the bridge (host
 * "notification"): {@code action} names it, {@code data} is what the page sent with it.
 */
public class WebEvent {
    public final String action;
    public final String data;

    public WebEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
