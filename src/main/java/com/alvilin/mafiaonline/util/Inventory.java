/*
 * Keeps two HashMaps keyed by product id, one for store listings and one for owned purchases.
 * Adding an entry with an id already present replaces the earlier one. Looking up an unknown id
 * returns null, and hasPurchase returns false for it.
 */
package com.alvilin.mafiaonline.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Products of the store and the purchases the player owns, by product id.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
