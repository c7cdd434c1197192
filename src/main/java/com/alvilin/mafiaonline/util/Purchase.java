package com.alvilin.mafiaonline.util;

/**
 * An owned product: the store's order id, the product id, the purchase token and the payload the
 * purchase flow was started with.
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String orderId, String sku, String token, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase " + sku + " order " + orderId;
    }
}
