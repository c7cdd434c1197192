/*
 * Connects Android in-app billing, through IabHelper, to the game's purchase interface. setContext
 * must come first, then initHelper; once setup succeeds the helper is marked ready and the
 * inventory is queried at once. Until then, requestProductsWithCompletionHandler and the
 * purchaseProduct overloads only store their handler and return. The inventory and purchase
 * listeners record owned purchases in two lists, one of SKUs and one of Purchase records. Consume
 * later works on the Purchase records, and config must already have supplied the game for a
 * successful consume to be credited.
 */
package com.alvilin.mafiaonline.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.Purchase.AbstractIAPHelper;
import com.alvilin.mafiaonline.Purchase.CommonProductDetails;
import com.alvilin.mafiaonline.Purchase.IAPHelperInterface;
import com.alvilin.mafiaonline.util.IabHelper;
import com.alvilin.mafiaonline.util.IabResult;
import com.alvilin.mafiaonline.util.Inventory;
import com.alvilin.mafiaonline.util.Purchase;
import com.alvilin.mafiaonline.util.SkuDetails;

import java.util.ArrayList;

public class PlatformIAPHelper extends AbstractIAPHelper {
    private Context ctx = null;
    private Mafia game;
    /**
     * Purchase records collected from inventory queries and finished purchase flows, searched by
     * SKU in Consume and getProductPurchasedID; nothing in this class removes entries.
     */
    protected ArrayList<Purchase> purchasedProductForConsume = new ArrayList<Purchase>();

    @Override
    public boolean canMakePayments() {
        return true;
    }

    private boolean helperInitialized = false;
    public void requestProductsWithCompletionHandler(IAPHelperInterface.RequestProductsCompletionHandler completionHandler) {
        // The handler is stored before the readiness check, so a request made before setup
        // finishes is still answered by the inventory query that successful setup starts.
        this.completionHandler = completionHandler;

        if (!helperInitialized) return;
        mHelper.queryInventoryAsync(true, productIdentifiers, mGotAllProductListener);
    }

    private IabHelper mHelper;
    private static final int RC_REQUEST = 10001;
    /**
     * Runs after each inventory query, whether it was started by setup or by
     * requestProductsWithCompletionHandler.
     */
    private IabHelper.QueryInventoryFinishedListener mGotAllProductListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    if (null != debugHandler) {
                        debugHandler.callback("android/PlatformIAPHelper [QueryInventoryFinishedListener]", "Query inventory finished.");
                    }

                    if (result.isFailure()) {
                        if (null != debugHandler) {
                            debugHandler.callback("android/PlatformIAPHelper [QueryInventoryFinishedListener]", "Failed to query inventory: " + result);
                        }
                        Log.d("Setup", "Failed to query inventory: " );
                        return;
                    } else {
                        if (null != debugHandler) {
                            debugHandler.callback("android/PlatformIAPHelper [QueryInventoryFinishedListener]", "Query inventory was successful.");
                            Log.d("Setup", "Query inventory was successful " );
                        }
                    }
                    Log.d("Setup", "Inventory = " +  inventory.hasPurchase("android.test.purchased"));
                    // One slot per product identifier, in the same order as productIdentifiers.
                    SkuDetails[] products = new SkuDetails[productIdentifiers.size()];

                    for (int i = 0; i < productIdentifiers.size(); ++i) {
                        products[i] = inventory.getSkuDetails(productIdentifiers.get(i));
                        Purchase purchase = inventory.getPurchase(productIdentifiers.get(i));

                        // Only purchases that pass payload verification are recorded, and an SKU
                        // already in purchasedProductIdentifiers is skipped, so repeated queries
                        // add no second entry to either list.
                        if (purchase != null && verifyDeveloperPayload(purchase)) {
                            if (!purchasedProductIdentifiers.contains(products[i].getSku())) {
                                purchasedProductIdentifiers.add(products[i].getSku());
                                purchasedProductForConsume.add(purchase);
                                Log.d("Setup", "Size = " + purchasedProductForConsume.size());
                            }
                        }
                    }

                    // A failed query returns earlier without calling the handler, so here it
                    // always receives true together with the products array.
                    if (completionHandler != null) {
                        completionHandler.callback(true, products);
                    }
                }
            };
    /**
     * This overload passes the caller's token as the last argument of launchPurchaseFlow, while
     * the other overload passes an empty string.
     */
    public void purchaseProduct(CommonProductDetails product, IAPHelperInterface.RequestPurchaseProductsHandler purchaseHandler, String token) {
        this.purchaseHandler = purchaseHandler;

        if (!helperInitialized) return;
        String sku =  product.getProductID();
        mHelper.launchPurchaseFlow(ctx, sku , RC_REQUEST,
                mPurchaseFinishedListener, token);
    }

    public void purchaseProduct(CommonProductDetails product, IAPHelperInterface.RequestPurchaseProductsHandler purchaseHandler) {
        this.purchaseHandler = purchaseHandler;

        if (!helperInitialized) return;
        Log.d("purchaseProduct","launchPurchaseFlow");
        String sku =  product.getProductID();
        mHelper.launchPurchaseFlow(ctx, sku , RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("PurchaseFinish!!!", " "  +  result);

            if (null != debugHandler) {
                debugHandler.callback("android/PlatformIAPHelper [OnIabPurchaseFinishedListener]", "Purchase finished: " + result + ", purchase: " + purchase);
            }

            // A failed flow is reported to purchaseHandler with success false.
            if (result.isFailure()) {
                if (null != purchaseHandler) {
                    purchaseHandler.callback(false, "Failor!", "token", "sku" );
                }
                return;
            }

            // A purchase that fails payload verification stops here, and no handler is called.
            if (!verifyDeveloperPayload(purchase)) {
                return;
            }

            String orderId = purchase.getOrderId();

            // Only order IDs starting with "GPA." are treated as completed: "GPA.1234" is recorded
            // and reported as true, while an ID such as "abc" is passed back with success false
            // and nothing is recorded.
            if (!orderId.startsWith("GPA.")) {
                if (null != purchaseHandler) {
                    purchaseHandler.callback(false, purchase.getOrderId(),  "token" , "sku");
                }
            }
            else {
                // Records both the SKU and the Purchase so that Consume and getProductPurchasedID
                // can find it later.
                purchasedProductIdentifiers.add(purchase.getSku());
                purchasedProductForConsume.add(purchase);

                if (null != debugHandler) {
                    debugHandler.callback("android/PlatformIAPHelper [OnIabPurchaseFinishedListener]", "Purchase successful.");
                    debugHandler.callback("android/PlatformIAPHelper [OnIabPurchaseFinishedListener]", "Purchase for " + purchase.getSku() + " done. Congratulating user.");
                }

                if (null != purchaseHandler) {
                    purchaseHandler.callback(true, purchase.getOrderId(), purchase.getToken(), purchase.getSku());
                }
            }
        }
    };

    /**
     * Starts an async consume for every recorded purchase whose SKU equals the argument, so two
     * matching entries start two consumes. initHelper must have created mHelper first.
     */
    public void Consume(String String){
        Log.d("TryConsume", "OK " );
        for (int i =0 ; i<purchasedProductForConsume.size();i++) {

            if (purchasedProductForConsume.get(i).getSku().equals(String)) {
                mHelper.consumeAsync(purchasedProductForConsume.get(i), mConsumeFinishedListener);
                Log.d("Consume", purchasedProductForConsume.get(i).getSku());
            }
        }
    }
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                // On success the purchase is credited through the game's purchase controller with
                // the room name and the SKU converted to an int; config must have set game before
                // this runs.
                public void onConsumeFinished(Purchase purchase, IabResult result) {

                    if (result.isSuccess()) {
                        game.purchaseControle.acceptPurchase(game.rooms.Name, MainMenuScreen.Connect_Class.convetPurchaseStringToInt(purchase.getSku()),false);
                    }
                    else {
                        Log.d("ConsumeResult", ""  + result);

                    }
                }
            };
    /**
     * Forwards the purchase flow's activity result to IabHelper. data must be an Intent, and
     * mHelper must exist.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Object data) {
        return mHelper.handleActivityResult(requestCode, resultCode, (Intent)data);
    }

    /**
     * Leaves mHelper null, so calls that use it need initHelper to run again first.
     */
    public void closeHelper() {
        if (null != mHelper) mHelper.dispose();
        mHelper=null;
    }

    public void config(Mafia game)
    {
        this.game = game;
    }

    /**
     * Returns the order ID of the first recorded purchase with this SKU, or null when none
     * matches.
     */
    public String getProductPurchasedID(String productIdentifier){
        Log.d("log","getProductPurchasedID " + purchasedProductForConsume.size());
        for (int i=0 ; i<purchasedProductForConsume.size();i++) {
            Log.d("log","purchasedProductForConsume.get(i).getSku() " + purchasedProductForConsume.get(i).getSku() + "    productIdentifier = "  + productIdentifier );
            if (purchasedProductForConsume.get(i).getSku().equals(productIdentifier)){
                return purchasedProductForConsume.get(i).getOrderId();
            }
        }

        return null;
    }

    @Override
    public void setDebugHandler(IAPHelperInterface.DebugHandler handler) {
        debugHandler = handler;
        // Debug logging is on only while a handler is set, so passing null turns it off; mHelper
        // must already exist.
        mHelper.enableDebugLogging((null != handler));
    }

    @Override
    public void setContext(Object context) {
        ctx = (Context)context;
    }

    @Override
    public void initHelper() {

        // Cleared first, so requests and purchases return early until this setup reports success.
        helperInitialized = false;

        // Without a context from setContext, or with an empty public key, no helper is created and
        // the class stays not ready.
        if ((null == ctx) || IAPHelperProductPurchasedPublicKey.isEmpty()) return;

        mHelper = new IabHelper(ctx, IAPHelperProductPurchasedPublicKey);
        mHelper.enableDebugLogging(false);
        Log.d("Start", "Setup: " );
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               Log.d("Setup", "Fail " );
                                               if (null != errorHandler) {
                                                   errorHandler.callback("android/PlatformIAPHelper [initHelper]", "In-app Billing setup failed: " + result);
                                               }

                                               if (null != debugHandler) {
                                                   debugHandler.callback("android/PlatformIAPHelper [initHelper]", "In-app Billing setup failed: " + result);
                                               }

                                           } else {
                                               Log.d("Setup", "OK " );
                                               if (null != debugHandler) {
                                                   debugHandler.callback("android/PlatformIAPHelper [initHelper]", "In-app Billing is set up OK");
                                               }

                                               helperInitialized = true;
                                               // A successful setup queries the inventory straight
                                               // away with SKU details. This fills the purchase
                                               // lists and answers any completion handler stored
                                               // earlier.
                                               mHelper.queryInventoryAsync(true, productIdentifiers, mGotAllProductListener);
                                           }
                                       }
                                   });
    }

    /**
     * A custom handler decides when one is set; otherwise every purchase is accepted.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        if (null != customVerifyPayloadHandler) {
            return customVerifyPayloadHandler.callback(p);
        }

        p.getDeveloperPayload();

        return true;
    }

	public void restoreCompletedTransactions() {}

}
