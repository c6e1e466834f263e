package com.app.shopit.Model;

import androidx.annotation.Keep;

/**
 * Fields every answer of the server may carry; the answers' own models extend it.
 */
@Keep
public class BaseModel {

    private String message;
    private String error;

    public BaseModel() {
    }

    public BaseModel(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
