/*
 * Holds the fields that every billing helper extending it shares: the callbacks it was given, the
 * product ids to ask the store for, the ids found owned, and the public key. The setters only
 * replace references. isProductPurchased answers from the owned list, so it returns false for
 * every id until something adds to that list.
 */
package com.alvilin.mafiaonline.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the billing helpers: the handlers, the product ids to ask for and the owned ones.
 */
public abstract class AbstractIAPHelper implements IAPHelperInterface {
    protected IAPHelperInterface.DebugHandler debugHandler;
    protected IAPHelperInterface.ErrorHandler errorHandler;
    protected IAPHelperInterface.RequestProductsCompletionHandler completionHandler;
    protected IAPHelperInterface.RequestPurchaseProductsHandler purchaseHandler;
    protected IAPHelperInterface.CustomVerifyPayloadHandler customVerifyPayloadHandler;
    protected List<String> productIdentifiers = new ArrayList<String>();
    protected List<String> purchasedProductIdentifiers = new ArrayList<String>();
    protected String IAPHelperProductPurchasedPublicKey = "";

    public void setProductIdentifiers(List<String> ids) {
        // Keeps the caller's list object itself, so the helper sees any later change made to that
        // list.
        productIdentifiers = ids;
    }

    public void setPublicKey(String key) {
        IAPHelperProductPurchasedPublicKey = key;
    }

    public boolean isProductPurchased(String productId) {
        return purchasedProductIdentifiers.contains(productId);
    }
}
