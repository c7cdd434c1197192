/*
 * Checks the one shared headless game from GdxTestSupport: that create() ends on the main menu
 * with the lobby, waiting screen, purchase control and big font built, and that pressing Enter
 * with a login and password typed in shows err_incorrectAPP on the menu instead of logging in.
 */
package com.alvilin.mafiaonline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MafiaStartTest {
    @Test
    public void createLoadsEveryAssetAndShowsTheMainMenu() throws Exception {
        Mafia game = GdxTestSupport.game();
        assertSame(Mafia.menu, GdxTestSupport.firstScreen);
        assertNotNull(game.rooms);
        assertNotNull(game.waitClassic);
        assertNotNull(game.purchaseControle);
        assertNotNull(game.fontBig);
    }

    @Test
    public void enterRefusesWithTheLicenceMessageHere() throws Exception {
        Mafia game = GdxTestSupport.game();
        GdxTestSupport.onGdx(() -> {
            game.setScreen(Mafia.menu);
            Mafia.menu.login.setText("Ivan");
            Mafia.menu.password.setText("secret");
        });
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(Mafia.menu.stage.getRoot(), Mafia.local.get("enter"))));
        Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_incorrectAPP")));
    }
}
