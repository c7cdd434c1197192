package com.alvilin.mafiaonline.Purchase;

/**
 * A product as the launcher's store lists it.
 */
public class ProductDetails implements CommonProductDetails {
    private final String productID;

    public ProductDetails(String productID) {
        this.productID = productID;
    }

    @Override
    public String getProductID() {
        return productID;
    }
}
