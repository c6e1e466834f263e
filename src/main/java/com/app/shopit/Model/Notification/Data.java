/*
 * Holds a push message's title and body. Both are written through setters, and the class offers no
 * getters.
 */
package com.app.shopit.Model.Notification;

import androidx.annotation.Keep;

@Keep
public class Data {

    private String title;
    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
