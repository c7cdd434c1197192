/*
 * Builds an 800×480 form of selects and checkboxes. On Create it copies the chosen values into the
 * static room options of Setting and Sett, then asks the connection to send them. The server's
 * answer comes back through one of two methods. waitScreen loads the match music and moves the
 * creator into the classic or the plain waiting room, chosen by RoomsScreen.Mod. ErrorMes shows a
 * message under the options. The setScreen flag becomes true in show and false when Back or
 * waitScreen leaves this screen.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONException;

/**
 * Create-room screen. The room options are Setting's statics (this class extends Setting, so
 * game.sett.numberMafia and Setting.numberMafia are one field); Incognito and GolosProtiv are the
 * two options only a room creator sets. Create sends the room through Connection.Comand_to_Server;
 * the server answers ServerCreated (waitScreen) or ServerNOTCreated (ErrorMes).
 */
public class Sett extends Setting implements Screen {
    /**
     * Set from its checkbox on each Create. VoteCart reads it to name accused players by their
     * incognito number instead of their full name.
     */
    public static boolean Incognito = false;
    public static boolean GolosProtiv = false;
    /**
     * Public statics that each constructor call loads anew, so every reader sees the textures of
     * the most recently built Sett.
     */
    public static Texture textureBtnRoleInRoom;
    public static Texture PlusI;
    /**
     * True while this screen, not a waiting room, is the lobby screen behind MenuCart.
     */
    public boolean setScreen = false;

    final Mafia game;
    OrthographicCamera camera;
    MafiaStage stage;
    Label error;
    /**
     * These offer 5–12 players and 1–3 mafia. A SelectBox selects its first item when given items,
     * so Create sends 5 and 1 unless the user changes them.
     */
    SelectBox<Integer> players, mafia;
    CheckBox cbMed, cbSherif, cbManiac, cbDon, cbPutana, cbBessmert, cbIncognito, cbGolosProtiv, cbStyle;

    public Sett(final Mafia gam) {
        game = gam;
        textureBtnRoleInRoom = new Texture("btnRoleInRoom.png");
        PlusI = new Texture("PlusI.png");
        camera = new OrthographicCamera();
        // Fixed 800×480 world. The StretchViewport below stretches it to the window without
        // keeping aspect, and resize passes each new window size to it.
        camera.setToOrtho(false, 800, 480);
        stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
        stage.name = "sett";

        Image fon = new Image(MyGame.FonI);
        fon.setFillParent(true);
        stage.addActor(fon);

        Table table = new Table();
        table.setFillParent(true);
        players = new SelectBox<Integer>(game.game.skin);
        players.setItems(5, 6, 7, 8, 9, 10, 11, 12);
        mafia = new SelectBox<Integer>(game.game.skin);
        mafia.setItems(1, 2, 3);
        cbMed = new CheckBox(" " + Mafia.local.get("role_med"), game.game.skin);
        cbSherif = new CheckBox(" " + Mafia.local.get("role_sherif"), game.game.skin);
        cbManiac = new CheckBox(" " + Mafia.local.get("role_maniac"), game.game.skin);
        cbDon = new CheckBox(" " + Mafia.local.get("role_don"), game.game.skin);
        cbPutana = new CheckBox(" " + Mafia.local.get("role_putana"), game.game.skin);
        cbBessmert = new CheckBox(" " + Mafia.local.get("role_bessmert"), game.game.skin);
        cbIncognito = new CheckBox(" " + Mafia.local.get("incognito"), game.game.skin);
        cbGolosProtiv = new CheckBox(" " + Mafia.local.get("golos_protiv"), game.game.skin);
        cbStyle = new CheckBox(" " + Mafia.local.get("game_style"), game.game.skin);
        error = new Label("", game.game.skin, "chat");

        // The first row has four cells (label, select, label, select), which is why the error
        // label spans 4 columns. The checkboxes fill three cells per row.
        table.add(new Label(Mafia.local.get("number_players"), game.game.skin, "chat")).right().pad(5);
        table.add(players).left().width(80);
        table.add(new Label(Mafia.local.get("number_mafia"), game.game.skin, "chat")).right().pad(5);
        table.add(mafia).left().width(80);
        table.row();
        table.add(cbMed).left().pad(5);
        table.add(cbSherif).left().pad(5);
        table.add(cbManiac).left().pad(5);
        table.row();
        table.add(cbDon).left().pad(5);
        table.add(cbPutana).left().pad(5);
        table.add(cbBessmert).left().pad(5);
        table.row();
        table.add(cbIncognito).left().pad(5);
        table.add(cbGolosProtiv).left().pad(5);
        table.add(cbStyle).left().pad(5);
        table.row();
        table.add(error).colspan(4).pad(5);
        table.row();
        TextButton back = new TextButton(Mafia.local.get("back"), game.game.skin, "login");
        back.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Back returns to the rooms list, so this screen stops being the lobby.
                setScreen = false;
                game.setScreen(game.rooms);
            }
        });
        TextButton create = new TextButton(Mafia.local.get("create"), game.game.skin, "login");
        create.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                createRoom();
            }
        });
        table.add(back).width(170).height(50).pad(5);
        table.add(create).width(170).height(50).pad(5);
        stage.addActor(table);
    }

    /**
     * Copies the chosen options into Setting and sends the room to the server.
     */
    void createRoom() {
        // restart runs before the copies, so anything it sets is overwritten by the options picked
        // here, not the other way round.
        Setting.restart();
        numberPlayer = players.getSelected();
        numberMafia = mafia.getSelected();
        // Each option and its _real twin start out equal when the room is created.
        numberMafia_real = numberMafia;
        med = med_real = cbMed.isChecked();
        sherif = sherif_real = cbSherif.isChecked();
        maniac = maniac_real = cbManiac.isChecked();
        don = don_real = cbDon.isChecked();
        putana = putana_real = cbPutana.isChecked();
        bessmert = bessmert_real = cbBessmert.isChecked();
        Incognito = cbIncognito.isChecked();
        GolosProtiv = cbGolosProtiv.isChecked();
        // game_style is stored as an int: 1 when the style box is checked, otherwise 0. VoteCart
        // reveals dead cards only under style 0.
        game_style = cbStyle.isChecked() ? 1 : 0;
        // The creator's own login becomes the room's server name.
        RoomsScreen.Name_of_server = RoomsScreen.Name;
        // Clears the text of an earlier failure so only the answer to this request can show.
        error.setText("");
        try {
            MainMenuScreen.Connect_Class.Comand_to_Server();
        } catch (JSONException e) {
            // A JSONException while sending shows the generic create error, the same text as a
            // server refusal with any code other than 1.
            ErrorMes(0);
        }
    }

    private Music music(String name) {
        // Tracks load from internal assets at music/<name>.mp3; for example, music("Round1") reads
        // music/Round1.mp3. Each track is added to PauseGame.AllMusic as it is made.
        Music m = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".mp3"));
        PauseGame.AllMusic.add(m);
        return m;
    }

    /**
     * Loads the match music (MyGame's day and night tracks, MenuCart's night roles) once.
     */
    public void loadmusic() {
        // GorodZasipaet doubles as the loaded flag. Once it is non-null every later call returns
        // at once, so waitScreen can call this for every room without loading the tracks again.
        if (MyGame.GorodZasipaet != null) return;
        MyGame.MusicNight1 = music("MusicNight1");
        MyGame.MusicNight2 = music("MusicNight2");
        MyGame.MusicNight3 = music("MusicNight3");
        // Cleared before filling so each list holds exactly these three tracks, with no entries
        // left from earlier.
        MyGame.MusicNight.clear();
        MyGame.MusicNight.addAll(MyGame.MusicNight1, MyGame.MusicNight2, MyGame.MusicNight3);
        MyGame.Golosovanie1 = music("Golosovanie1");
        MyGame.Golosovanie2 = music("Golosovanie2");
        MyGame.Golosovanie3 = music("Golosovanie3");
        MyGame.MusicGolosovanie.clear();
        MyGame.MusicGolosovanie.addAll(MyGame.Golosovanie1, MyGame.Golosovanie2, MyGame.Golosovanie3);
        MyGame.AwaykGorod = music("AwaykGorod");
        MyGame.AwaykMafia = music("AwaykMafia");
        MyGame.GorodZasipaet = music("GorodZasipaet");
        MyGame.Round1 = music("Round1");
        MyGame.ShowMafia = music("ShowMafia");
        MenuCart.MafiaSleep = music("MafiaSleep");
        MenuCart.ManiacAwayk = music("ManiacAwayk");
        MenuCart.ManiacKill = music("ManiacKill");
        MenuCart.ManiacSleep = music("ManiacSleep");
        MenuCart.TwofaceAwayk = music("TwofaceAwayk");
        MenuCart.TwofaceDo = music("TwofaceDo");
        MenuCart.TwofaceShow = music("TwofaceShow");
        MenuCart.TwofaceSleep = music("TwofaceSleep");
        MenuCart.DoctorAwayk = music("DoctorAwayk");
        MenuCart.DoctorSleep = music("DoctorSleep");
        MenuCart.DoctorHeal = music("DoctorHeal");
        MenuCart.DonAwayk = music("DonAwayk");
        MenuCart.DonCheck = music("DonCheck");
        MenuCart.DonSleep = music("DonSleep");
        MenuCart.SherifAwayk = music("SherifAwayk");
        MenuCart.SherifCheck = music("SherifCheck");
        MenuCart.SherifSleep = music("SherifSleep");
        MenuCart.PutanaAwayk = music("PutanaAwayk");
        MenuCart.PutanaSEX = music("PutanaSEX");
        MenuCart.PutanaSleep = music("PutanaSleep");
        MenuCart.VampAwayk = music("VampAwayk");
        MenuCart.VampSleep = music("VampSleep");
        MenuCart.VorAwayk = music("VorAwayk");
        MenuCart.VorSleep = music("VorSleep");
        MenuCart.ShowManiac = music("ShowManiac");
        MenuCart.ShowPutana = music("ShowPutana");
        MenuCart.ShowDon = music("ShowDon");
        MenuCart.ShowSherif = music("ShowSherif");
        MenuCart.ShowDoctor = music("ShowDoctor");
    }

    /**
     * The server created the room: its creator waits in it.
     */
    public void waitScreen(String roomId) {
        // The creator is leaving for a waiting room, so this screen is no longer the lobby behind
        // MenuCart.
        setScreen = false;
        loadmusic();
        WaitPlayers.RoomID = roomId;
        // A non-zero Mod sends the creator to the classic waiting room, which also keeps the room
        // id in its own field. Mod 0 uses the plain room, which gets the id only through the
        // static WaitPlayers.RoomID set above. Both rooms are entered with the player count picked
        // here.
        if (RoomsScreen.Mod != 0) {
            game.waitClassic.RoomID = roomId;
            game.waitClassic.enter(numberPlayer);
            game.setScreen(game.waitClassic);
        } else {
            game.wait.enter(numberPlayer);
            game.setScreen(game.wait);
        }
    }

    public void ErrorMes(int code) {
        // Code 1 picks the money message. Every other code, including the 0 used for a local JSON
        // failure, picks the generic one.
        error.setText(Mafia.local.get(code == 1 ? "err_create_room_money" : "err_create_room"));
    }

    @Override
    public void show() {
        // Marks this screen as the lobby and routes touches to its stage; without
        // setInputProcessor the form would not react.
        setScreen = true;
        Gdx.input.setInputProcessor(stage);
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
        // Keeps the 800×480 world stretched over the new window size.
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
        // Only the stage is released here.
        stage.dispose();
    }
}
