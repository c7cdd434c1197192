package com.alvilin.mafiaonline.util;

import com.alvilin.mafiaonline.Purchase.CommonProductDetails;

/**
 * One product of the store, as the inventory query lists it.
 */
public class SkuDetails implements CommonProductDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String getProductID() {
        return sku;
    }
}
