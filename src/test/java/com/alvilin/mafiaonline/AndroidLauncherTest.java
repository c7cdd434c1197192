/*
 * Robolectric tests for the launcher activity. Before each test a new launcher is built and run
 * through its setup lifecycle. Each test then calls launcher methods directly and checks the
 * result: the fields set in onCreate, the product store and a purchase, the background timer that
 * drops the socket, the toast's look, the device description, the update link and an activity
 * result handed to the store.
 */
package com.alvilin.mafiaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alvilin.mafiaonline.Purchase.ProductDetails;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidLauncher on Robolectric, the Android host here, with the platform stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    AndroidLauncher launcher;

    @Before
    public void create() {
        // setup() takes the activity through create, start and resume, so everything onCreate sets
        // is in place before each test.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void onCreateRunsToItsEndWithTheLicenceRefusedAndNoAd() {
        assertNotNull(launcher.game);
        assertNotNull(launcher.mFirebaseAnalytics);
        assertFalse(launcher.LVL);
        assertFalse(launcher.madReady);
        assertEquals("B", launcher.check());
    }

    @Test
    public void theStoreListsTheProductsAndAnswersAPurchaseUnpaid() {
        ProductsStore store = new ProductsStore(launcher, launcher.getString(R.string.magaz), launcher.game);
        AtomicBoolean listed = new AtomicBoolean();
        // The lambda sets listed synchronously, so the assertion right after it shows the listing
        // completed during the call.
        store.requestProductsWithCompletionHandler((status, productId, token, sku) -> listed.set(status));
        assertTrue(listed.get());
        assertEquals(18, store.getNumberOfProducts());
        ProductDetails coins = store.getProductAt(1);
        // Product 1 of the store converts to 250 through the connection's conversion.
        assertEquals(250, new Connection(false, launcher.game).convetPurchaseStringToInt(coins.getProductID()));
        assertFalse(store.isProductPurchased(coins.getProductID()));
        AtomicReference<Boolean> paid = new AtomicReference<>();
        store.purchaseProduct(coins, (status, productId, token, sku) -> paid.set(status), "payload");
        // An AtomicReference tells "never called" (null) apart from a false status, so this checks
        // that the callback ran and reported unpaid.
        assertEquals(Boolean.FALSE, paid.get());
    }

    @Test
    public void aMinuteInTheBackgroundDropsTheConnectionUnlessStopped() throws Exception {
        AtomicBoolean dropped = new AtomicBoolean();
        Connection connection = new Connection(false, launcher.game);
        // Overriding disconnect records the drop without any network traffic. The socket is never
        // connected to the loopback address.
        connection.socket = new Socket(new Manager(new URI("http://127.0.0.1:1")), "/") {
            @Override
            public Socket disconnect() {
                dropped.set(true);
                return this;
            }
        };
        launcher.timer(connection);
        launcher.stopTimer();
        // A cancel that returns false shows that stopTimer had already cancelled the scheduled
        // task.
        assertFalse(launcher.t.cancel());
        launcher.timer(connection);
        // Runs the task directly instead of waiting the minute.
        launcher.t.run();
        assertTrue(dropped.get());
    }

    @Test
    @Config(shadows = ShadowTextToast.class)
    public void aToastShowsItsTextInRedInTheMiddle() {
        launcher.toast("Нет соединения");
        // Drains the main looper so that a toast posted to it is actually shown before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Нет соединения", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, toast.getGravity());
        TextView message = toast.getView().findViewById(android.R.id.message);
        assertEquals(Color.RED, message.getCurrentTextColor());
    }

    @Test
    public void getIdDescribesTheDevice() {
        assertTrue(launcher.getID().contains(Build.MODEL));
    }

    @Test
    public void theUpdateAddressFromTheBundleIsOpened() {
        // Loads the Russian bundle so that urlForUpdate and the assertion read the same key.
        Mafia.local = I18NBundle.createBundle(Gdx.files.internal("Localization/Localization_ru"));
        launcher.urlForUpdate();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Mafia.local.get("url_for_update_Android"), opened.getDataString());
    }

    @Test
    public void anActivityResultGoesToTheStore() {
        launcher.store = new ProductsStore(launcher, launcher.getString(R.string.magaz), launcher.game);
        // Passes if the store takes request code 10001 with result 0 without throwing.
        launcher.onActivityResult(10001, 0, new Intent());
        assertNotNull(launcher.store);
    }
}
