/*
 * Pairs an HTTP status code with a message to show; ResponseResolver uses code 0 when no HTTP
 * answer came back.
 */
package com.mivalio.retrofit2;

public class APIError {
    private final int statusCode;
    private final String message;

    public APIError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
