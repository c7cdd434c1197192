package com.alvilin.mafiaonline.Purchase;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RoomsScreen;
import com.badlogic.gdx.Gdx;

/**
 * Credits a purchase once the store has consumed it: coin packs (the first six products) go onto the
 * logged-in player's balance; other codes are only logged, the server grants them.
 */
public class LocalPurchaseControle {
    final Mafia game;

    public LocalPurchaseControle(Mafia game) {
        this.game = game;
    }

    public void acceptPurchase(final String playerName, final int purchaseCode, boolean flag) {
        boolean coins = false;
        for (int i = 0; i < 6; i++) coins |= ProductsStore.PRODUCT_CODES[i] == purchaseCode;
        if (!coins || !playerName.equals(RoomsScreen.Name)) {
            Gdx.app.log("Purchase", "not credited here: " + playerName + " " + purchaseCode);
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                RoomsScreen.XYZ += purchaseCode;
                game.rooms.LabelMoney.setText(RoomsScreen.XYZ + "");
            }
        });
    }
}
