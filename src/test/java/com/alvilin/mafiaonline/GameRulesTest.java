/*
 * JUnit tests that drive the real Mafia game through GdxTestSupport. setUp installs an unopened
 * connection if none exists, names the player Ivan, marks his hints seen, shows the lobby and then
 * resets it. Most steps run inside onGdx on the game thread. Assertions made after onGdx read the
 * static state that this work left behind. fullRoom builds the room data that WaitPlayers parses.
 * The tests cover the waiting rooms, vote outcomes, daily tasks, classic access, coin purchases,
 * the wardrobe, seating, the deal animation, the camera shake, chest rewards and texture release.
 */
package com.alvilin.mafiaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.mafiaonline.Animation.Shake;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.alvilin.mafiaonline.ChestReward.NingaChest.NingaChestReward;
import com.alvilin.mafiaonline.ChestReward.VampChest.VampChestInfo;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the screens run on this device, through the real Mafia under the headless backend.
 */
public class GameRulesTest {
    Mafia game;

    @Before
    public void setUp() throws Exception {
        game = GdxTestSupport.game();
        GdxTestSupport.onGdx(() -> {
            // a connection that is never opened: what the screens send stays in its buffer
            if (MainMenuScreen.Connect_Class == null) MainMenuScreen.Connect_Class = new Connection(false, game);
            RoomsScreen.Name = "Ivan";
            GdxTestSupport.hintsSeen("Ivan");
            game.setScreen(game.rooms);
        });
        GdxTestSupport.freshLobby();
    }

    /** The room as the server sends it when it is full (as the scripted first game builds it). */
    static JSONObject fullRoom(Object... roles) {
        // One zero array is put under several keys. Sharing it is harmless because the room is
        // only read.
        JSONArray names = new JSONArray(), role = new JSONArray(), zero = new JSONArray(), vip = new JSONArray();
        String[] all = {"Ivan", "Masha", "Petr", "Toha", "Borya", "Katya"};
        for (int i = 0; i < roles.length; i++) {
            // Seats after the six names become "Player6", "Player7" and so on.
            names.put(i < all.length ? all[i] : "Player" + i);
            role.put(roles[i]);
            zero.put(0);
            vip.put(1);
        }
        // No skin or vision arrays are included, so the optional reads return null and setGame
        // uses the plain cards.
        return new JSONObject().put("NamePlayers", names).put("RolePlayers", role).put("MMRPlayers", zero)
                .put("HatPlayers", zero).put("MedalPlayers", zero).put("PercentWin", zero).put("VipPlayers", vip)
                .put("LikePlayers", zero).put("DisLikePlayers", zero);
    }

    @Test
    public void theWaitingRoomFillsAndTheMatchStartsWhenEverySeatIsReady() throws Exception {
        GdxTestSupport.onGdx(() -> {
            game.setScreen(game.wait);
            // enter(5) starts the count at 1; three joins make 4 and one leave makes 3.
            game.wait.enter(5);
            for (int i = 0; i < 3; i++) game.wait.updateRoom(1, null);
            game.wait.updateRoom(0, null);
            assertEquals(3, game.wait.numberPlayersInRoom);
            assertTrue(game.wait.ready.isDisabled());
            game.wait.updateRoom(2, fullRoom(1, 2, 3, 4, 2));
            assertFalse(game.wait.ready.isDisabled());
            // Four ready players out of five keep the waiting screen. The fifth meets numberReady
            // >= numberPlayers and switches to the match.
            for (int i = 0; i < 4; i++) game.wait.updateRoom(3, null);
            assertSame(game.wait, game.getScreen());
            game.wait.updateRoom(3, null);
            assertSame(game.game, game.getScreen());
        });
        assertEquals(5, Setting.carts.size());
        assertEquals("Masha", Setting.carts.get(1).getFullName());
        // Seat 3 was dealt role 4, and seats 2 and 3 (roles 3 and 4) set med and sherif while
        // maniac stays off.
        assertEquals(4, Setting.carts.get(3).getMafia());
        assertEquals(1, Setting.numberMafia);
        assertTrue(Setting.med && Setting.sherif && !Setting.maniac);
        assertNotNull(Setting.carts.get(0).getSkinShirt());
    }

    void accused(int votes) throws Exception {
        GdxTestSupport.onGdx(() -> {
            // Seat 0 is the only mafia. It gets two votes and seat 2 gets one before the vote
            // screen opens at stage 5.
            game.wait.getSettingOfPlayers(fullRoom(1, 2, 2, 3, 2));
            game.wait.setGame();
            Setting.carts.get(0).setVote();
            Setting.carts.get(0).setVote();
            Setting.carts.get(2).setVote();
            Setting.setEtap(5);
            game.setScreen(game.voteCart);
        });
    }

    @Test
    public void theAccusedDiesOnAMajorityForExecution() throws Exception {
        accused(2);
        GdxTestSupport.onGdx(() -> {
            // After four answers seat 0 is still alive. The fifth completes the count for five
            // seats.
            for (int vote : new int[]{0, 0, 0, 1}) game.voteCart.NewGolos(new JSONObject().put("KazPomilRevote", vote));
            assertFalse(Setting.carts.get(0).getDie());
            game.voteCart.NewGolos(new JSONObject().put("KazPomilRevote", 2));
        });
        assertTrue(Setting.carts.get(0).getDie());
        assertFalse(Setting.carts.get(2).getDie());
        // The dead mafia drops numberMafia_real from 1 to 0, and the accused's votes are reset.
        assertEquals(0, Setting.numberMafia_real);
        assertEquals(0, Setting.carts.get(0).getVote());
    }

    @Test
    public void aTieOrMorePardonsKeepsTheAccusedAlive() throws Exception {
        accused(2);
        GdxTestSupport.onGdx(() -> {
            // This mix of five answers leaves seat 0 alive and the mafia count at 1.
            for (int vote : new int[]{0, 0, 1, 1, 2}) game.voteCart.NewGolos(new JSONObject().put("KazPomilRevote", vote));
        });
        assertFalse(Setting.carts.get(0).getDie());
        assertEquals(1, Setting.numberMafia_real);
    }

    @Test
    public void aDailyTaskPaysItsRewardOnceWhenDone() throws Exception {
        GdxTestSupport.onGdx(() -> {
            // Code 3 is sent four times with an 8 in between. After the first two 3s nothing has
            // been paid; after four the reward of 20 arrives, and the 8 counts toward nothing.
            RoomsScreen.XYZ = 0;
            ArrayList<Integer> vote = new ArrayList<>(Arrays.asList(3));
            game.rooms.UpdateTask(vote);
            game.rooms.UpdateTask(new ArrayList<>(Arrays.asList(8)));
            game.rooms.UpdateTask(vote);
            assertEquals(0, RoomsScreen.XYZ);
            game.rooms.UpdateTask(vote);
            game.rooms.UpdateTask(vote);
        });
        // One more pass on the game thread before XYZ and the reward window are read.
        GdxTestSupport.onGdx(() -> { });
        assertEquals(20, RoomsScreen.XYZ);
        assertNotNull(game.rooms.rewardTask);
        assertTrue(game.rooms.stage.getActors().contains(game.rooms.rewardTask, true));
    }

    @Test
    public void classicModeNeedsATicket() throws Exception {
        GdxTestSupport.onGdx(() -> {
            RoomsScreen.Mod = 0;
            // -1 with no super access makes setMod(1) refuse: the mode stays 0 and the need_ticket
            // message shows. With 0 the switch goes through.
            RoomsScreen.MMRclassic = -1;
            game.rooms.SuperAccessToClassic = false;
            game.rooms.setMod(1);
            assertEquals(0, RoomsScreen.Mod);
            assertTrue(Ui.shows(game.rooms.stage, Mafia.local.get("need_ticket")));
            RoomsScreen.MMRclassic = 0;
            game.rooms.setMod(1);
            assertEquals(1, RoomsScreen.Mod);
            // Returns to mode 0 so later tests start from the usual mode.
            game.rooms.setMod(0);
        });
    }

    @Test
    public void aConsumedCoinPackIsCreditedToItsBuyerOnly() throws Exception {
        GdxTestSupport.onGdx(() -> RoomsScreen.XYZ = 10);
        // These calls run off the game thread; the empty onGdx below lets their effects arrive
        // before the checks.
        game.purchaseControle.acceptPurchase("Ivan", MainMenuScreen.Connect_Class.convetPurchaseStringToInt(ProductsStore.PRODUCT_IDS[1]), false);
        game.purchaseControle.acceptPurchase("Other", 100, false);
        game.purchaseControle.acceptPurchase("Ivan", 777, false);
        GdxTestSupport.onGdx(() -> { });
        // Only the first credit counts: 10 + 250 = 260. Another buyer's 100 and Ivan's 777 add
        // nothing, and the money label shows the same sum.
        assertEquals(260, RoomsScreen.XYZ);
        assertEquals("260", game.rooms.LabelMoney.getText().toString());
    }

    @Test
    public void theClassicWaitingRoomNamesWhoComesAndShowsItsChat() throws Exception {
        GdxTestSupport.onGdx(() -> {
            game.setScreen(game.waitClassic);
            // enter(10) puts Masha's join at 2 in the room. Both the notice and the chat message
            // must appear as labels on the stage.
            game.waitClassic.enter(10);
            game.waitClassic.updateRoom(1, null, "Masha");
            game.waitClassic.NewMessage(new JSONObject().put("author", "Masha").put("message", "кто готов?"));
            assertEquals(2, game.waitClassic.numberPlayersInRoom);
            assertTrue(Ui.shows(game.waitClassic.stage, "Masha: " + Mafia.local.get("join")));
            assertTrue(Ui.shows(game.waitClassic.stage, "Masha: кто готов?"));
        });
    }

    /** The latest image of the texture under root. */
    static Image card(Group root, Texture texture) {
        // Keeps the last match in traversal order and returns null when there is none.
        Image found = null;
        for (Image image : Ui.all(root, Image.class)) {
            if (image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == texture) found = image;
        }
        return found;
    }

    /** Шкаф, then a role by its plain card. */
    void wardrobeOf(SkinTexture plain) throws Exception {
        GdxTestSupport.onGdx(() -> Ui.press(game.rooms.garderob));
        GdxTestSupport.onGdx(() -> Ui.press(card(game.rooms.stage.getRoot(), plain)));
    }

    @Test
    public void theWardrobeShowsAWonSkinBesideThePlainCardAndSwitchesBetweenThem() throws Exception {
        // a new player's wardrobe: each role's plain card alone
        GdxTestSupport.onGdx(() -> game.rooms.skinMirn.subList(1, game.rooms.skinMirn.size()).clear());
        wardrobeOf(MyGame.MirnI);
        GdxTestSupport.onGdx(() -> {
            // nothing to pick yet, and the window closes
            assertNull(card(game.rooms.roleInfo, MyGame.MirnI));
            Ui.press(Ui.all(game.rooms.roleInfo, TextButton.class).get(0));
        });
        GdxTestSupport.onGdx(() -> {
            assertNull(game.rooms.roleInfo.getStage());
            // Role reward 2 from the chest adds the cat card that the next opening of the wardrobe
            // offers.
            new ChestReward(ChestReward.TypeReward.Cart, new ArrayList<>(Arrays.asList(2)), game, new ArrayList<Integer>(), 1)
                    .acceptReward(game);
        });
        wardrobeOf(MyGame.MirnI);
        // Touching a card stores its texture name as the role's current skin. The next step
        // touches the plain card again to switch back.
        GdxTestSupport.onGdx(() -> Ui.touch(card(game.rooms.roleInfo, MyGame.CatMirnI)));
        assertTrue(game.rooms.actualSkins.containsValue(MyGame.CatMirnI.getNameOfTexture()));
        wardrobeOf(MyGame.MirnI);
        GdxTestSupport.onGdx(() -> Ui.touch(card(game.rooms.roleInfo, MyGame.MirnI)));
        assertTrue(game.rooms.actualSkins.containsValue(MyGame.MirnI.getNameOfTexture()));
    }

    @Test
    public void everyCardHasASeatOfItsOwnClearOfTheTablesButtons() throws Exception {
        // The fixed areas are the chat frame at 175,115 (450x250) and four corner buttons.
        Rectangle[] fixed = {new Rectangle(175, 115, 450, 250), new Rectangle(5, 405, 70, 70), new Rectangle(5, 5, 40, 40),
                new Rectangle(740, 10, 50, 50), new Rectangle(750, 430, 40, 40)};
        // For each size from 5 to 12, with every role 2, each card must be 70x100, lie inside
        // 800x480 and overlap neither another card nor a fixed area.
        for (int n = 5; n <= 12; n++) {
            Object[] roles = new Object[n];
            Arrays.fill(roles, 2);
            JSONObject room = fullRoom(roles);
            GdxTestSupport.onGdx(() -> {
                game.wait.getSettingOfPlayers(room);
                game.wait.setGame();
            });
            List<Rectangle> seats = new ArrayList<>();
            for (RectCart cart : Setting.carts) {
                Rectangle seat = new Rectangle(cart.getX(), cart.getY(), cart.getWidth(), cart.getHeight());
                assertTrue(n + ": " + seat, seat.width == 70 && seat.height == 100 && seat.x >= 0 && seat.y >= 0
                        && seat.x + 70 <= 800 && seat.y + 100 <= 480);
                for (Rectangle other : seats) assertFalse(n + ": " + seat + " " + other, seat.overlaps(other));
                for (Rectangle button : fixed) assertFalse(n + ": " + seat + " " + button, seat.overlaps(button));
                seats.add(seat);
            }
        }
    }

    @Test
    public void theDealFliesOneCardBackToEachSeat() throws Exception {
        GdxTestSupport.onGdx(() -> {
            game.wait.getSettingOfPlayers(fullRoom(1, 2, 2, 2, 2));
            // Starts the match directly, without the ready sequence, so the deal runs on five
            // seats.
            WaitPlayers.startGame(game);
        });
        Table deal = game.game.AnimStartWindow;
        Texture back = Setting.carts.get(0).getSkinShirt();
        int[] backs = new int[1];
        // the four peaceful cards reach the middle together, and then the backs are dealt
        Ui.await(() -> (backs[0] = (int) Ui.all(deal, Image.class).stream()
                .filter(image -> ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == back).count()) > 0);
        assertEquals(5, backs[0]);
    }

    @Test
    public void theShakeMovesTheTableSmoothlyAndOutlastsALongFrame() {
        Shake shake = new Shake();
        OrthographicCamera camera = new OrthographicCamera(800, 480);
        Vector2 centre = new Vector2(400, 240);
        shake.shake(10);
        // a frame of five seconds, as after the game comes back from the background
        shake.update(5, camera, centre);
        float x = camera.position.x, most = 0;
        // 1000 frames of a millisecond each; the largest jump in x between frames must stay under
        // 2.
        for (int i = 0; i < 1000; i++) {
            shake.update(0.001f, camera, centre);
            most = Math.max(most, Math.abs(camera.position.x - x));
            x = camera.position.x;
        }
        // amplitude 20, a thirty-fifth of a second from one sample to the next
        assertTrue("jump of " + most, most < 2);
    }

    @Test
    public void aJapaneseHatFromTheNinjaChestIsOwned() throws Exception {
        GdxTestSupport.onGdx(() -> {
            // Cleared first so that only the reward of hat 14 can set it.
            game.rooms.HatJapan2 = false;
            new NingaChestReward(ChestReward.TypeReward.Hat, new ArrayList<>(), game, new ArrayList<>(Arrays.asList(14))).acceptReward(game);
        });
        assertTrue(game.rooms.HatJapan2);
    }

    @Test
    public void theVampireChestsDescriptionDimsTheShopInGrey() throws Exception {
        GdxTestSupport.onGdx(() -> {
            Texture backdrop = ((TextureRegionDrawable) new VampChestInfo(game.game.skin, game).getBackground()).getRegion().getTexture();
            // Reads the first pixel of the backdrop's pixmap and compares it with the expected
            // RGBA value.
            assertEquals(0x4c4c4cf2, ((PixmapTextureData) backdrop.getTextureData()).consumePixmap().getPixel(0, 0));
        });
    }

    @Test
    public void leavingTheRatingReleasesItsBackground() throws Exception {
        // Records the count of managed textures after each of two round trips from the rating to
        // the lobby. Equal counts mean a visit to the rating leaves no texture behind.
        int[] textures = new int[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            GdxTestSupport.onGdx(() -> game.setScreen(game.top));
            GdxTestSupport.onGdx(() -> {
                game.setScreen(game.rooms);
                textures[n] = Texture.getNumManagedTextures();
            });
        }
        assertEquals(textures[0], textures[1]);
    }
}
