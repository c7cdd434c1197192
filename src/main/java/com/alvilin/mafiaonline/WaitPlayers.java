/*
 * A libGDX screen for the rated waiting room, built on an 800x480 stretched stage with a count
 * label and leave and ready buttons. Server events arrive through updateRoom. Code 2 loads the
 * per-seat arrays into Setting's static fields and enables ready. Code 3 counts ready players and,
 * when the count reaches numberPlayers, calls startGame. startGame builds the cards through
 * game.wait.setGame, which needs getSettingOfPlayers to have run first; setGame places the cards
 * with seat, picks their skins with roleSkin and sets the role flags with countRoles.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ActorListener.ActorListener;
import com.alvilin.mafiaonline.Help.HelpWindow;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waiting room of a rated room. The server reports joins (updateRoom 1), leaves (0), the full room
 * with every seat's data and dealt role (2) and each ready player (3); when every seat is ready the
 * match is built from the room's data (setGame) and starts.
 */
public class WaitPlayers implements Screen {
    /**
     * Static so that the static leaveRoom and the ready button can both read it without an
     * instance.
     */
    public static String RoomID = "";
    public int numberPlayersInRoom;
    public int numberPlayers;
    /**
     * These three counters are reset by enter and changed only by updateRoom and
     * getSettingOfPlayers.
     */
    public int numberReady;
    public MafiaStage stage;

    final Mafia game;
    OrthographicCamera camera;
    Label info;
    TextButton ready;

    public WaitPlayers(final Mafia gam) {
        game = gam;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
        stage.name = "wait";
        Image fon = new Image(MyGame.FonI);
        fon.setFillParent(true);
        stage.addActor(fon);

        Table table = new Table();
        table.setFillParent(true);
        info = new Label("", game.game.skin, "chat");
        ready = new TextButton(Mafia.local.get("ready"), game.game.skin, "login");
        // Stays disabled until code 2 reports a full room.
        ready.setDisabled(true);
        ready.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Disabling on the first press means only one ReadyToStart is sent per full room;
                // only a later code 2 enables the button again.
                if (ready.isDisabled()) return;
                ready.setDisabled(true);
                JSONObject set = new JSONObject();
                set.put("room", RoomID);
                set.put("name", RoomsScreen.Name);
                MainMenuScreen.Connect_Class.socket.emit("ReadyToStart", set);
            }
        });
        TextButton leave = new TextButton(Mafia.local.get("leave"), game.game.skin, "login");
        leave.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                leaveRoom();
            }
        });
        table.add(info).colspan(2).pad(10);
        table.row();
        table.add(leave).width(170).height(50).pad(5);
        table.add(ready).width(170).height(50).pad(5);
        stage.addActor(table);
    }

    /**
     * Asks the server to take the player out of the room; LeaveRoomDone brings back the lobby.
     */
    static void leaveRoom() {
        JSONObject set = new JSONObject();
        set.put("id", RoomID);
        set.put("name", RoomsScreen.Name);
        MainMenuScreen.Connect_Class.socket.emit("LeaveRoom", set);
    }

    /**
     * Entering a room of the given size: the counters start again.
     */
    public void enter(int players) {
        numberPlayers = players;
        // The entering player counts as the first one in the room.
        numberPlayersInRoom = 1;
        numberReady = 0;
        ready.setDisabled(true);
        showInfo();
    }

    void showInfo() {
        // For example, 3 of 5 in the room with 0 ready shows the localized label then "3/5". The
        // ready count is appended only once it is above 0.
        info.setText(Mafia.local.get("players_in_room") + " " + numberPlayersInRoom + "/" + numberPlayers
                + (numberReady > 0 ? "  " + Mafia.local.get("ready") + " " + numberReady : ""));
    }

    /**
     * Any code other than 0 to 3 changes nothing except refreshing the label.
     */
    public void updateRoom(int code, JSONObject data) {
        switch (code) {
            case 0:
                numberPlayersInRoom--;
                break;
            case 1:
                numberPlayersInRoom++;
                break;
            case 2:
                // The room count takes the size given to enter. getSettingOfPlayers then sets
                // numberPlayers from the length of the name array.
                numberPlayersInRoom = numberPlayers;
                getSettingOfPlayers(data);
                ready.setDisabled(false);
                break;
            case 3:
                numberReady++;
                // With 5 seats, the fifth code 3 makes numberReady 5, which is at least 5, so the
                // match starts. The return skips showInfo because the screen has been replaced.
                if (numberReady >= numberPlayers) {
                    startGame(game);
                    return;
                }
                break;
        }
        showInfo();
    }

    /**
     * Builds the match and shows it with the deal animation.
     */
    static void startGame(Mafia game) {
        game.sett.loadmusic();
        // Called through game.wait, so this also works when the full room arrived on the classic
        // room's screen. setGame reads only Setting's static arrays, which getSettingOfPlayers
        // filled.
        game.wait.setGame();
        Setting.inGame = true;
        Setting.setEtap(3);
        game.setScreen(game.game);
        // The deal animation is created after the screen switch and added to the match's stage.
        game.game.AnimStartWindow = new AnimStart("", game.game.skin, game);
        MyGame.stage.addActor(game.game.AnimStartWindow);
    }

    /**
     * Reads the per-seat arrays of the room into Setting.
     */
    public void getSettingOfPlayers(JSONObject room) throws JSONException {
        // The first nine arrays are required, and getJSONArray throws JSONException if one is
        // missing. The last three use optJSONArray and are null when absent, which setGame checks.
        Setting.PlayersName = room.getJSONArray("NamePlayers");
        Setting.PlayersRole = room.getJSONArray("RolePlayers");
        Setting.PlayersMMR = room.getJSONArray("MMRPlayers");
        Setting.PlayersHat = room.getJSONArray("HatPlayers");
        Setting.PlayersMedal = room.getJSONArray("MedalPlayers");
        Setting.PlayersPercentWin = room.getJSONArray("PercentWin");
        Setting.PlayersVip = room.getJSONArray("VipPlayers");
        Setting.PlayersLike = room.getJSONArray("LikePlayers");
        Setting.PlayersDisLike = room.getJSONArray("DisLikePlayers");
        Setting.PlayersSkinRole = room.optJSONArray("SkinRolePlayers");
        Setting.PlayersSkinShirt = room.optJSONArray("SkinShirtPlayers");
        Setting.PlayersisHaveVisionOfPaint = room.optJSONArray("VisionOfPaintPlayers");
        numberPlayers = Setting.PlayersName.length();
    }

    private static int intAt(JSONArray array, int i) {
        // A null array gives 0. Otherwise the element is parsed from its string form, so 3 and "3"
        // both give 3. A non-numeric element throws NumberFormatException, and an index past the
        // end throws JSONException.
        return array == null ? 0 : Integer.parseInt(array.get(i).toString());
    }

    /**
     * One card a seat, in seat order, from the arrays getSettingOfPlayers read; the role counts of
     * Setting follow the dealt roles.
     */
    public void setGame() throws JSONException {
        // A new list on every call, so the cards of an earlier deal are dropped.
        Setting.carts = new ArrayList<RectCart>();
        Setting.numberPlayer = Setting.PlayersName.length();
        for (int i = 0; i < Setting.PlayersName.length(); i++) {
            RectCart cart = new RectCart();
            cart.copyFullName(Setting.PlayersName.get(i).toString());
            cart.setNamed(!Sett.Incognito);
            cart.setRole(intAt(Setting.PlayersRole, i));
            // Seats are numbered from 1. The player's own seat is the one whose full name equals
            // RoomsScreen.Name.
            cart.setNumberInc(i + 1);
            if (cart.getFullName().equals(RoomsScreen.Name)) RoomsScreen.Number = cart.getNumberInc();
            cart.setRang(intAt(Setting.PlayersMMR, i));
            cart.setHat(intAt(Setting.PlayersHat, i));
            cart.setMedal(intAt(Setting.PlayersMedal, i));
            cart.setPercentOfWin(intAt(Setting.PlayersPercentWin, i));
            cart.setVIP(intAt(Setting.PlayersVip, i));
            cart.setLike(intAt(Setting.PlayersLike, i));
            cart.setDislike(intAt(Setting.PlayersDisLike, i));
            // The plain role card comes first; a skin from the optional array then replaces it.
            cart.skinRole = roleSkin(game, cart.getMafia());
            cart.skinShirt = MyGame.CartI;
            // If an optional array is shorter than the name array, getString or getBoolean throws
            // partway through the deal.
            if (Setting.PlayersSkinRole != null) cart.setSkinRole(Setting.PlayersSkinRole.getString(i), game);
            if (Setting.PlayersSkinShirt != null) cart.setSkinShirt(Setting.PlayersSkinShirt.getString(i), game);
            if (Setting.PlayersisHaveVisionOfPaint != null)
                cart.setHaveVisionOfPaint(Setting.PlayersisHaveVisionOfPaint.getBoolean(i));
            cart.addListener(new ActorListener(game));
            seat(cart, i, Setting.numberPlayer);
            Setting.carts.add(cart);
        }
        // Counts roles only once all cards exist, because countRoles reads Setting.carts.
        countRoles();
    }

    /**
     * Seat i of n round the table, clockwise from the top left: a row above the chat frame
     * (175,115-625,365), up to two cards right of it, a row below it and up to two left of it, clear
     * of the timer, sound, roles and last-speech buttons in the corners.
     */
    static void seat(RectCart cart, int i, int n) {
        // Cards per side column: 0 for up to 6 players, 1 for 7 to 10, 2 beyond that. The top row
        // takes the larger half of the rest. For n = 9: side 1, top (9-2+1)/2 = 4, bottom 3. Seats
        // 0-3 go on top, 4 on the right, 5-7 at the bottom and 8 on the left.
        int side = n <= 6 ? 0 : n <= 10 ? 1 : 2, top = (n - 2 * side + 1) / 2, bottom = n - 2 * side - top;
        float x, y;
        if (i < top) {
            // Each top card sits centred in an equal share of the 450-wide frame starting at x
            // 175; 35 is half a card's width. For top = 4, seat 0 gets 175 + 450*0.5/4 - 35 =
            // 196.25.
            x = 175 + 450 * (i + 0.5f) / top - 35;
            y = 370;
        } else if (i < top + side) {
            x = 640;
            // A single side card sits at y 190. With two, the first is at 250 and the second at
            // 125, so the right side runs downward.
            y = side == 1 ? 190 : 250 - 125 * (i - top);
        } else if (i < top + side + bottom) {
            // The slot index is reversed so the bottom row runs right to left. For n = 9, seat 5
            // gets x 515 and seat 7 gets x 215.
            x = 175 + 450 * (top + side + bottom - i - 0.5f) / bottom - 35;
            y = 10;
        } else {
            x = 90;
            // The left column runs upward: 125 for the first card and 250 for the second, which
            // closes the clockwise circle.
            y = side == 1 ? 190 : 125 + 125 * (i - top - side - bottom);
        }
        cart.setBounds(x, y, 70, 100);
    }

    /**
     * The plain card of a role (1 mafia ... 12 ninja).
     */
    static SkinTexture roleSkin(Mafia game, int role) {
        SkinTexture[] skins = {MyGame.MafiaI, MyGame.MirnI, MyGame.MedI, MyGame.SherifI, MyGame.ManiakI, MyGame.DonI,
                MyGame.PutanaI, MyGame.BessmertI, MyGame.TwofaceI, game.game.VorI, game.game.VampI, game.game.NingaI};
        // Role r takes entry r-1; for example, 4 gives SherifI. Any role outside 1..12 falls back
        // to MirnI.
        return role >= 1 && role <= skins.length ? skins[role - 1] : MyGame.MirnI;
    }

    /**
     * Sets Setting's role flags and counts from the cards as dealt.
     */
    static void countRoles() {
        // The loop below only ever sets flags true and never clears them, so it relies on
        // Setting.restart running first.
        Setting.restart();
        int mafia = 0;
        for (RectCart cart : Setting.carts) {
            switch (cart.getMafia()) {
                // Only role 1 counts toward numberMafia. Roles 2 and 6, like unknown codes, add
                // nothing to it, so roles 1,2,3,4,2 give one mafia.
                case 1: mafia++; break;
                case 3: Setting.med = Setting.med_real = true; break;
                case 4: Setting.sherif = Setting.sherif_real = true; break;
                case 5: Setting.maniac = Setting.maniac_real = true; break;
                case 6: Setting.don = Setting.don_real = true; break;
                case 7: Setting.putana = Setting.putana_real = true; break;
                case 8: Setting.bessmert = Setting.bessmert_real = true; break;
                // Unlike the other roles, twoface is an int and is set to 1.
                case 9: Setting.twoface = Setting.twoface_real = 1; break;
                case 10: Setting.vor = Setting.vor_real = true; break;
                case 11: Setting.vamp = Setting.vamp_real = true; break;
                // Unlike the other roles, ninga has no _real copy.
                case 12: Setting.ninga = true; break;
            }
        }
        Setting.numberMafia = Setting.numberMafia_real = mafia;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        new HelpWindow(stage, 1, null, game);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Releases the stage built in the constructor.
        stage.dispose();
    }
}
