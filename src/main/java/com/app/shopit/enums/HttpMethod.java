/*
 * Names the two request verbs that ApiRequestTask maps onto Volley's GET and POST.
 */
package com.app.shopit.enums;

public enum HttpMethod {
    GET, POST
}
