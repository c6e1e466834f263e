package com.app.shopit.listeners;

import com.app.shopit.Model.BaseModel;

/**
 * Answers of a request: onSuccess with the parsed 2xx answer, onError with the server's or the
 * failure's message. The tag is the one the request was sent with.
 */
public interface ResponseListener {
    void onSuccess(BaseModel successResponse, Object tag, Object responsesModel);

    void onError(BaseModel errorResponse, Object tag, Object responsesModel);
}
