package com.alvilin.mafiaonline.Purchase;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RoomsScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Credits a purchase once the store has consumed it: coin packs (the first six products) go onto the
 * logged-in player's balance, a chest product opens its chests, and the shop's button, locked while
 * the store works, answers again; other codes are only logged, the server grants them.
 */
public class LocalPurchaseControle {
    final Mafia game;

    public LocalPurchaseControle(Mafia game) {
        this.game = game;
    }

    public void acceptPurchase(final String playerName, final int purchaseCode, boolean flag) {
        boolean coins = false;
        for (int i = 0; i < 6; i++) coins |= ProductsStore.PRODUCT_CODES[i] == purchaseCode;
        // the chests (cat, vampire, ninja; one, five or ten of them) open for their buyer
        for (int i = 8; i < 17; i++) {
            if (ProductsStore.PRODUCT_CODES[i] != purchaseCode || !playerName.equals(RoomsScreen.Name)) continue;
            final int kind = (i - 8) / 3, count = new int[]{1, 5, 10}[(i - 8) % 3];
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.rooms.gameMaster.setTouchable(Touchable.enabled);
                    for (int n = 0; n < count; n++) game.rooms.openChest(kind).run();
                }
            });
            return;
        }
        if (!coins || !playerName.equals(RoomsScreen.Name)) {
            Gdx.app.log("Purchase", "not credited here: " + playerName + " " + purchaseCode);
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.rooms.gameMaster.setTouchable(Touchable.enabled);
                RoomsScreen.XYZ += purchaseCode;
                game.rooms.LabelMoney.setText(RoomsScreen.XYZ + "");
            }
        });
    }
}
