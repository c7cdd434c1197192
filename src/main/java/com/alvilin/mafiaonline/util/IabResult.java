/*
 * An immutable billing outcome of a response code and a message. Only code 0 counts as success, so
 * every other code, including the named cancel (1) and not-owned (8), is a failure.
 */
package com.alvilin.mafiaonline.util;

/**
 * Outcome of a billing operation: a response code (0 is success) and a readable message.
 */
public class IabResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example, new IabResult(1, "canceled") prints "IabResult: canceled (response 1)".
        return "IabResult: " + message + " (response " + response + ")";
    }
}
