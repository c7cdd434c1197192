package com.alvilin.mafiaonline.Purchase;

/**
 * A product of the store, whatever the platform.
 */
public interface CommonProductDetails {
    String getProductID();
}
