/*
 * Wraps one PlatformIAPHelper for the launcher. The constructor hands it the context, the key, the
 * full PRODUCT_IDS list and the game, then starts it; the other methods forward to it. Loaded
 * products are copied into ProductDetails and cached, so getNumberOfProducts and getProductAt see
 * nothing until a product request has answered. Helper callbacks are adapted to the launcher's own
 * handler types.
 */
package com.alvilin.mafiaonline.Purchase;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.android.PlatformIAPHelper;

import java.util.Arrays;

/**
 * The store the launcher talks to: it sets up a PlatformIAPHelper for the activity and answers
 * through the launcher's handlers. Products come in the order of PRODUCT_IDS, whose codes are
 * PRODUCT_CODES.
 */
public class ProductsStore {
    /**
     * Index i of PRODUCT_IDS and index i of PRODUCT_CODES name the same product, so both arrays
     * must keep the same length and order. LocalPurchaseControle reads coin packs at positions 0
     * to 5 and chests at positions 8 to 16.
     */
    public static final String[] PRODUCT_IDS = {"coins_100", "coins_250", "coins_400", "coins_600",
            "coins_1000", "coins_1350", "color_nick", "change_nick", "cat_chest", "cat_chest_five",
            "cat_chest_ten", "vamp_chest", "vamp_chest_five", "vamp_chest_ten", "ninga_chest",
            "ninga_chest_five", "ninga_chest_ten", "game_master"};
    public static final int[] PRODUCT_CODES = {100, 250, 400, 600, 1000, 1350, 777, 888, 889, 898,
            900, 901, 902, 903, 904, 905, 906, 907};

    public interface RequestProductsCompletionHandler {
        void callback(boolean status, String productId, String token, String sku);
    }

    public interface RequestPurchaseProductsHandler {
        void callback(boolean status, String productId, String token, String sku);
    }

    private final PlatformIAPHelper helper = new PlatformIAPHelper();
    private ProductDetails[] products = new ProductDetails[0];

    public ProductsStore(Object context, String base64PublicKey, Mafia game) {
        helper.setContext(context);
        helper.setPublicKey(base64PublicKey);
        // Everything is set on the helper before initHelper, so it starts with the ids, the key
        // and the game already in place.
        helper.setProductIdentifiers(Arrays.asList(PRODUCT_IDS));
        helper.config(game);
        helper.initHelper();
    }

    public void requestProductsWithCompletionHandler(final RequestProductsCompletionHandler handler) {
        helper.requestProductsWithCompletionHandler(new IAPHelperInterface.RequestProductsCompletionHandler() {
            @Override
            public void callback(boolean status, CommonProductDetails[] list) {
                // Each entry is rebuilt as a ProductDetails from its id alone, and the cache is
                // then swapped in whole. The launcher's handler receives only the status; its
                // three other arguments are null.
                ProductDetails[] loaded = new ProductDetails[list.length];
                for (int i = 0; i < list.length; i++) loaded[i] = new ProductDetails(list[i].getProductID());
                products = loaded;
                handler.callback(status, null, null, null);
            }
        });
    }

    public int getNumberOfProducts() {
        return products.length;
    }

    public ProductDetails getProductAt(int index) {
        // Throws for any index that is not below getNumberOfProducts, including every index before
        // the first product request has answered.
        return products[index];
    }

    public boolean isProductPurchased(String productId) {
        return helper.isProductPurchased(productId);
    }

    public String getProductPurchasedID(String productId) {
        return helper.getProductPurchasedID(productId);
    }

    public void Consume(String productId) {
        helper.Consume(productId);
    }

    public void purchaseProduct(ProductDetails product, final RequestPurchaseProductsHandler handler, String developerPayload) {
        helper.purchaseProduct(product, new IAPHelperInterface.RequestPurchaseProductsHandler() {
            @Override
            public void callback(boolean status, String orderId, String token, String sku) {
                handler.callback(status, orderId, token, sku);
            }
        }, developerPayload);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Object data) {
        return helper.handleActivityResult(requestCode, resultCode, data);
    }
}
