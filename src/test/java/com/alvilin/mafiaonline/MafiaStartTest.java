package com.alvilin.mafiaonline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MafiaStartTest {
    @Test
    public void createLoadsEveryAssetAndShowsTheMainMenu() throws Exception {
        Mafia game = GdxTestSupport.game();
        assertSame(Mafia.menu, game.getScreen());
        assertNotNull(game.rooms);
        assertNotNull(game.waitClassic);
        assertNotNull(game.purchaseControle);
        assertNotNull(game.fontBig);
    }
}
