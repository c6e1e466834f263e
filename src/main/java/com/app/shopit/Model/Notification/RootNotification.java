package com.app.shopit.Model.Notification;

import androidx.annotation.Keep;

/**
 * The push message sent to fcm/send: a topic, a collapse key and the data shown.
 */
@Keep
public class RootNotification {

    private String to;
    private String collapse_key;
    private Data data;

    public void setCollapse_key(String collapse_key) {
        this.collapse_key = collapse_key;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
