/*
 * Declares what a platform billing helper offers, and the five callback types through which it
 * reports: debug text, error text, the loaded products, the outcome of a purchase, and a custom
 * check on a purchase. The context and the activity-result data are typed Object, so the interface
 * itself depends on no platform class.
 */
package com.alvilin.mafiaonline.Purchase;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.util.Purchase;

/**
 * Platform-neutral in-app billing helper and the callbacks it answers through.
 */
public interface IAPHelperInterface {
    interface DebugHandler {
        void callback(String source, String message);
    }

    interface ErrorHandler {
        void callback(String source, String message);
    }

    interface RequestProductsCompletionHandler {
        void callback(boolean status, CommonProductDetails[] products);
    }

    interface RequestPurchaseProductsHandler {
        void callback(boolean status, String orderId, String token, String sku);
    }

    interface CustomVerifyPayloadHandler {
        boolean callback(Purchase purchase);
    }

    boolean canMakePayments();

    void setDebugHandler(DebugHandler handler);

    void setContext(Object context);

    void initHelper();

    void requestProductsWithCompletionHandler(RequestProductsCompletionHandler completionHandler);

    void purchaseProduct(CommonProductDetails product, RequestPurchaseProductsHandler purchaseHandler, String token);

    void Consume(String productId);

    /**
     * The boolean returned here is what ProductsStore.handleActivityResult passes straight back to
     * its caller.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Object data);

    void closeHelper();

    void config(Mafia game);

    String getProductPurchasedID(String productIdentifier);
}
