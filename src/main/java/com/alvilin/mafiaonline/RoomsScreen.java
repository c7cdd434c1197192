/*
 * Builds the lobby screen once, then updates it from socket handlers and button clicks. Account
 * and match state live mostly in static fields, which other classes such as LocalPurchaseControle
 * read and change without an instance. The rooms of the server are kept in listServers and redrawn
 * by showServers, filtered by Mod; the classic, join, quick game and refresh buttons all go
 * through it or through the socket. The shop, wardrobe, task and question windows are Windows laid
 * on the same 800 by 480 stage, often over a grey overlay image.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ChestReward.CatChest.RoleSkins;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.alvilin.mafiaonline.ChestReward.NingaChest.NingaChestInfo;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenCatChest;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenChest;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenNingaChest;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenVampChest;
import com.alvilin.mafiaonline.ChestReward.VampChest.VampChestInfo;
import com.alvilin.mafiaonline.GlobalMessages.RewardTask;
import com.alvilin.mafiaonline.Help.HelpWindow;
import com.alvilin.mafiaonline.ReturnToRoom.ReturnToRoom;
import com.alvilin.mafiaonline.Task.Task;
import com.alvilin.mafiaonline.WindowINRoomScreen.TableRoleDescription;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowCheckMail;
import com.alvilin.mafiaonline.WindowINRoomScreen.UpdateWindows.WindowUpdateNinga;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby: the player's account (filled by ResultLogin), the rooms of the server, quick game,
 * classic mode and room creation, friends and their messages, daily tasks, rating and clubs, and
 * the shop and wardrobe. Everything the socket handlers touch is built in the constructor, before
 * the lobby is first shown.
 */
public class RoomsScreen implements Screen {
    // account
    public static String Name = "[Я]";
    /**
     * The role id whose shop info was opened last, since openRole sets it; joinRoom sends it with
     * every join request.
     */
    public static int Role = 2;
    public static int MMR;
    /**
     * A negative value means the player has no classic rating, and setMod then refuses classic
     * mode unless SuperAccessToClassic is set.
     */
    public static int MMRclassic = -1;
    /**
     * The coin balance. LocalPurchaseControle adds coin-pack codes to it and money tasks add their
     * reward. buyItem compares prices against it and sends it with a purchase. LabelMoney shows
     * it.
     */
    public static int XYZ;
    /**
     * 0 is rating mode and any other value is classic mode. The mode filters the room list, picks
     * which rating joinRoom sends, and decides which waiting room joinServer enters.
     */
    public static int Mod;
    public static int VIP;
    public static int numberOfOpinion;
    public static String Number = "";
    public static String Name_of_server = "";
    public static int hat;
    public static int medal;
    public static int JunRangHat;
    public int OldMMR;
    public String colorNick = "[#ffffff]";
    public String phone = "";
    public String realName = "";
    public boolean SeeRang;
    public boolean SuperAccessToClassic;
    public boolean showHelp;
    public boolean UpdateShow;
    public boolean InFindRooms;
    public String MyFriends = "";
    public String FriendToSend;

    // owned roles (0 not owned) and items
    public int MedBuy, SherifBuy, ManiacBuy, DonBuy, PutanaBuy, BessmertBuy, MafiaBuy = 1, MirnBuy = 1,
            TwoFaceBuy, VorBuy, VampBuy, NingaBuy;
    public boolean PasswordBuy;
    public int NormPotionCount, VipPotionCount, LastSpeech;
    /**
     * ownsHat reads the first six of these flags by hat id 1 to 6, in this order, so the order has
     * to stay in step with the hat buttons in Shkaf.
     */
    public boolean HatGopnikBuy, HatPolosBuy, HatSantaBuy, HatBabyBuy, HatAmericaBuy, HatCrownBuy,
            HatPirateBuy, HatWitchBuy, HatSambreroBuy, HatMilitaryBuy, HatBantBuy, HatUshankaBuy,
            HatJapan1, HatJapan2, HatJapan3;
    /**
     * All ten lists are passed together, in this order, to RoleSkins when a card in the wardrobe
     * is clicked.
     */
    public ArrayList<SkinTexture> skinMafia = new ArrayList<SkinTexture>(), skinMirn = new ArrayList<SkinTexture>(),
            skinDoctor = new ArrayList<SkinTexture>(), skinSherif = new ArrayList<SkinTexture>(),
            skinManiac = new ArrayList<SkinTexture>(), skinDon = new ArrayList<SkinTexture>(),
            skinPutana = new ArrayList<SkinTexture>(), skinBessmert = new ArrayList<SkinTexture>(),
            skinTwoFace = new ArrayList<SkinTexture>(), skinShirt = new ArrayList<SkinTexture>();
    /**
     * Maps a role id to the texture name of the skin in use. updateIcon matches that name against
     * the game's list of all skins; a role with no entry keeps its default card.
     */
    public HashMap<Integer, String> actualSkins = new HashMap<Integer, String>();
    public ArrayList<Integer> arMafiaRole = new ArrayList<Integer>(Arrays.asList(1, 6, 11, 12));

    // screen
    final Mafia game;
    public Skin skin;
    public MafiaStage stage;
    OrthographicCamera camera;
    public Table container;
    public Image wait, GreyI, GreyIAgree, waitMagazin, RangHat, iconRole;
    public Label LabelMoney;
    Label labelName, labelOnline, labelMod, labelError;
    Table servers;
    JSONArray listServers = new JSONArray();
    public TextButton Create, gameMaster;
    public Table shkafButton;
    public Image garderob;
    public Window roleInfo, agreeMagazin, InviteToFriendship, GreyIMessage, GreyIinvite;
    public FriendMessage MessageFromFriend;
    /**
     * Conversation history keyed by friend name; every FriendMessage built here gets this same
     * map.
     */
    HashMap<String, ArrayList<Message>> arMessagesFromFriend = new HashMap<String, ArrayList<Message>>();
    public RewardTask rewardTask;
    /**
     * The three daily tasks, in the slot order that UpdateTask passes to RewardTask.
     */
    ArrayList<Task> tasks = new ArrayList<Task>();
    public ParticleEffect PufEffect, OpenChestEffect;
    public Sound messageSound, soundRewardTask, LastSpeechSound, ManiacLoseSound, MirnieWinSound,
            MirnieLoseSound, WinLose;

    // shop
    public ScrollPane scrollMagaz;
    public Table LastSpeechPurchase;
    public Image ticket, seeRang, hatObichn, hatPolos, hatSanta, hatBaby, hatAmerican, hatCrown,
            money100, money250, money400, money600, money1000, money1350, imgMagazColorNick,
            imgMagazChangeNick, imgCatChest, imgCatChestFive, imgCatChestTen, imgVampChest,
            imgVampChestFive, imgVampChestTen, imgNingaChest, imgNingaChestFive, imgNingaChestTen;
    Window magazin;

    public RoomsScreen(final Mafia gam) throws JSONException {
        game = gam;
        skin = game.game.skin;
        // each wardrobe list starts with the role's plain card (the card back for shirts), then what
        // the chests add, as RoleSkins' own lists do
        skinMafia.add(MyGame.MafiaI); skinMirn.add(MyGame.MirnI); skinDoctor.add(MyGame.MedI);
        skinSherif.add(MyGame.SherifI); skinManiac.add(MyGame.ManiakI); skinDon.add(MyGame.DonI);
        skinPutana.add(MyGame.PutanaI); skinBessmert.add(MyGame.BessmertI); skinTwoFace.add(MyGame.TwofaceI);
        skinShirt.add(MyGame.CartI);
        camera = new OrthographicCamera();
        // The stage draws into a fixed 800 by 480 world stretched over the window, so every
        // setBounds and setPosition in this class uses those coordinates, with the centre at 400,
        // 240.
        camera.setToOrtho(false, 800, 480);
        stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
        stage.name = "rooms";
        messageSound = Gdx.audio.newSound(Gdx.files.internal("message.mp3"));
        soundRewardTask = Gdx.audio.newSound(Gdx.files.internal("rewardTask.mp3"));
        LastSpeechSound = Gdx.audio.newSound(Gdx.files.internal("lastSpeech.mp3"));
        ManiacLoseSound = Gdx.audio.newSound(Gdx.files.internal("maniacLose.mp3"));
        MirnieWinSound = Gdx.audio.newSound(Gdx.files.internal("mirnieWin.mp3"));
        MirnieLoseSound = Gdx.audio.newSound(Gdx.files.internal("mirnieLose.mp3"));
        WinLose = Gdx.audio.newSound(Gdx.files.internal("winLose.mp3"));
        tasks.add(new Task(3, Mafia.local.get("task_vote"), Task.RewardType.Money, 20, 3));
        tasks.add(new Task(8, Mafia.local.get("task_night"), Task.RewardType.Potion, 0, 2));
        tasks.add(new Task(12, Mafia.local.get("task_medal"), Task.RewardType.LastSpeech, 0, 1));

        Image fon = new Image(MyGame.FonI);
        fon.setFillParent(true);
        stage.addActor(fon);

        container = new Table();
        container.setFillParent(true);
        container.top();
        labelName = new Label("", skin, "chat");
        LabelMoney = new Label("0", skin, "chat");
        labelOnline = new Label("", skin, "chat");
        labelMod = new Label("", skin, "chat");
        labelError = new Label("", skin, "chat");
        iconRole = new Image(MyGame.MirnI);
        wait = new Image();
        Table top = new Table();
        top.add(iconRole).width(35).height(50).pad(3);
        top.add(labelName).pad(5);
        top.add(new Image(skin, "money")).width(25).height(25);
        top.add(LabelMoney).pad(5);
        top.add(labelOnline).pad(5);
        top.add(wait).width(60).height(60);
        container.add(top).colspan(2).left();
        container.row();

        servers = new Table();
        servers.top();
        container.add(new ScrollPane(servers, skin)).width(480).height(300).pad(5);

        Table menu = new Table();
        // Create is kept because the help windows in show point at it.
        Create = button(menu, "quick_game", new Runnable() {
            public void run() {
                quickGame();
            }
        });
        button(menu, "create_room", new Runnable() {
            public void run() {
                game.setScreen(game.sett);
            }
        });
        button(menu, "classic", new Runnable() {
            public void run() {
                // Toggles between rating and classic mode. The help window appears only if classic
                // was actually taken, because setMod may refuse and leave Mod at 0.
                setMod(Mod == 0 ? 1 : 0);
                if (Mod != 0) WindowHelp(2);
            }
        });
        button(menu, "refresh", new Runnable() {
            public void run() {
                // Only asks the server for the list; listServers itself is not touched here.
                MainMenuScreen.Connect_Class.socket.emit("ListOfServers");
            }
        });
        button(menu, "friends", new Runnable() {
            public void run() {
                JSONObject set = new JSONObject();
                set.put("name", Name);
                MainMenuScreen.Connect_Class.socket.emit("OnlineFriend", set);
            }
        });
        button(menu, "top", new Runnable() {
            public void run() {
                game.getHandler().LogEventFirebase(game.TOP_CLICK);
                game.setScreen(game.top);
            }
        });
        // gameMaster is the shop button. pay disables it while the store works, and
        // LocalPurchaseControle enables it again when it credits a purchase.
        gameMaster = button(menu, "magazin", new Runnable() {
            public void run() {
                game.getHandler().LogEventFirebase(game.MAGAZIN_CLICK);
                WindowMagazin();
            }
        });
        shkafButton = new Table();
        garderob = new Image(skin, "shkaf");
        garderob.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Shkaf();
            }
        });
        shkafButton.add(garderob).width(60).height(60);
        menu.add(shkafButton);
        menu.row();
        button(menu, "tasks", new Runnable() {
            public void run() {
                showTasks();
            }
        });
        button(menu, "check_mail", new Runnable() {
            public void run() {
                stage.addActor(new WindowCheckMail("", skin, game));
            }
        });
        button(menu, "exit", new Runnable() {
            public void run() {
                MainMenuScreen.Connect_Class.socket.disconnect();
            }
        });
        menu.row();
        menu.add(labelMod).colspan(2);
        menu.row();
        menu.add(labelError).colspan(2);
        container.add(menu).top();
        stage.addActor(container);

        GreyI = new Image(skin, "GreyI");
        // GreyI starts just above the visible area, at y 480, and showRoleInfo moves it down to 0
        // to grey the lobby. GreyIAgree already covers the stage and is added only by ask.
        GreyI.setBounds(0, 480, 800, 480);
        GreyIAgree = new Image(skin, "GreyI");
        GreyIAgree.setBounds(0, 0, 800, 480);
        stage.addActor(GreyI);
        // The shop window is built once here; afterwards it is only added to and removed from the
        // stage.
        buildMagazin();
    }

    /**
     * Adds a localized button that runs the action on change, and starts a new row after every
     * second cell of the table. The count includes non-button cells too, such as the wardrobe
     * image in the menu: quick game is cell 1 and create room is cell 2, which ends the first row.
     */
    private TextButton button(Table table, String key, final Runnable action) {
        TextButton button = new TextButton(Mafia.local.get(key), skin, "login");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        table.add(button).width(140).height(45).pad(3);
        if (table.getCells().size % 2 == 0) table.row();
        return button;
    }

    // ---------------------------------------------------------------- servers and rooms

    void setMod(int mod) {
        // Classic mode needs a classic rating (MMRclassic not negative) or SuperAccessToClassic;
        // otherwise Mod stays as it was and the error shows. Rating mode, 0, is always accepted.
        if (mod != 0 && MMRclassic < 0 && !SuperAccessToClassic) {
            labelError.setText(Mafia.local.get("need_ticket"));
            return;
        }
        Mod = mod;
        labelMod.setText(Mafia.local.get(Mod == 0 ? "mode_rating" : "classic"));
        showServers();
    }

    public void Servers(JSONArray data) throws JSONException {
        // A null array keeps the rooms already known and only redraws them.
        listServers = data == null ? listServers : data;
        showServers();
    }

    public void AddAllServers(JSONArray data, boolean add) throws JSONException {
        // With add false, data replaces the list. With add true, data's rooms are appended after
        // those already known, with no check for duplicates.
        if (!add) listServers = new JSONArray();
        for (int i = 0; i < data.length(); i++) listServers.put(data.get(i));
        showServers();
    }

    public void updateServers(JSONArray data) {
        listServers = data;
        // Re-enables touches on the lobby container, which buyItem disables when it sends a
        // purchase, and stops and clears the wait image.
        container.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        wait.clearActions();
        wait.setDrawable(null);
        showServers();
    }

    /**
     * The open rooms of the chosen mode, each with its fill and a join button.
     */
    void showServers() {
        // The whole table is rebuilt on every call. Rooms whose Mod differs from the current mode
        // are skipped, and a missing Mod reads as 0. Each shown room takes three cells: its name,
        // its fill as players over seats (for example 7/10), and a join button; then a new row
        // starts.
        servers.clearChildren();
        for (int i = 0; i < listServers.length(); i++) {
            final JSONObject room = listServers.getJSONObject(i);
            if (room.optInt("Mod") != Mod) continue;
            servers.add(new Label(room.getString("name"), skin, "chat")).left().expandX().pad(3);
            servers.add(new Label(room.getInt("numberPlayersInRoom") + "/" + room.getInt("numberPlayer"), skin, "chat")).pad(3);
            TextButton join = new TextButton(Mafia.local.get("join"), skin, "login");
            join.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Each row's listener captures its own room object, so a click joins that
                    // row's id even after listServers is replaced.
                    joinRoom(room.getString("id"));
                }
            });
            servers.add(join).width(100).height(40).pad(3);
            servers.row();
        }
    }

    void joinRoom(String id) {
        // The old error is cleared first, so a failed join from before does not stay on screen.
        // The rating sent is MMR in mode 0 and MMRclassic in any other mode.
        labelError.setText("");
        JSONObject set = new JSONObject();
        set.put("id", id);
        set.put("name", Name);
        set.put("mmr", Mod == 0 ? MMR : MMRclassic);
        set.put("hat", hat);
        set.put("medal", medal);
        set.put("role", Role);
        MainMenuScreen.Connect_Class.socket.emit("JoinServer", set);
    }

    /**
     * Quick game: the first room of the chosen mode with a free seat, else a new room.
     */
    void quickGame() {
        // Scans the rooms in list order and takes the first room of the current mode whose
        // numberPlayersInRoom is below numberPlayer: 9/10 is joined, but 10/10 is passed over. If
        // there is no such room, the room creation screen opens, as the create_room button does.
        for (int i = 0; i < listServers.length(); i++) {
            JSONObject room = listServers.getJSONObject(i);
            if (room.optInt("Mod") == Mod && room.getInt("numberPlayersInRoom") < room.getInt("numberPlayer")) {
                joinRoom(room.getString("id"));
                return;
            }
        }
        game.setScreen(game.sett);
    }

    public void setNumberOnline(int number) {
        labelOnline.setText(Mafia.local.get("online") + " " + number);
    }

    /**
     * The server let the player into a room, or back into a running match (called on the socket
     * thread).
     */
    public void joinServer(final JSONObject data) {
        // The work is posted to the render thread because it switches screens and changes scene2d
        // actors.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.sett.loadmusic();
                // An AlivePlayers key marks a match in progress. ReturnToRoom handles that case,
                // and the room settings below are not read.
                if (data.has("AlivePlayers")) {
                    // back in a match that went on without the player
                    Setting.inGame = true;
                    new ReturnToRoom(game, data);
                    return;
                }
                // The settings are read first because Mod, which they may change, decides below
                // which waiting room is entered.
                getSettingFromJson(data);
                WaitPlayers.RoomID = data.getString("id");
                WaitPlayers room = game.wait;
                if (Mod != 0) {
                    // In a classic room the id is also set through game.waitClassic, and that
                    // screen is entered instead of game.wait.
                    game.waitClassic.RoomID = WaitPlayers.RoomID;
                    room = game.waitClassic;
                }
                room.enter(data.getInt("numberPlayer"));
                room.numberPlayersInRoom = data.getInt("numberPlayersInRoom");
                room.showInfo();
                game.setScreen(room);
            }
        });
    }

    public void joinServerERR(JSONArray data, int code) {
        // Code 0 is reported as a failed join and any other code as a failed room creation; data
        // is not read.
        labelError.setText(Mafia.local.get(code == 0 ? "err_join_room" : "err_create_room"));
    }

    /**
     * The options of a room the player enters or returns to.
     */
    public void getSettingFromJson(JSONObject room) throws JSONException {
        // When a field is missing, Mod and numberMafia keep their current values, but game_style
        // falls back to 0 and Inc to false. numberPlayer must be present, or getInt throws a
        // JSONException.
        Mod = room.optInt("Mod", Mod);
        Setting.numberPlayer = room.getInt("numberPlayer");
        Setting.numberMafia = Setting.numberMafia_real = room.optInt("numberMafia", Setting.numberMafia);
        Setting.game_style = room.optInt("game_style", 0);
        Sett.Incognito = room.optBoolean("Inc", false);
    }

    // ---------------------------------------------------------------- friends

    public void FriendsResult(JSONArray data) {
        // A null or empty array shows a single "no friends online" line. Otherwise each name gets
        // a button that closes the list and opens a FriendMessage for that friend with no new
        // text.
        final Window window = new Window("", skin, "Role");
        if (data == null || data.length() == 0) {
            window.add(new Label(Mafia.local.get("no_friends_online"), skin, "chat")).pad(10);
        } else {
            for (int i = 0; i < data.length(); i++) {
                final String friend = data.getString(i);
                TextButton write = new TextButton(friend, skin, "FriendButton");
                write.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        window.remove();
                        MessageFromFriend = new FriendMessage(friend, null, arMessagesFromFriend, game, stage);
                    }
                });
                window.add(write).width(200).height(40).pad(3);
                window.row();
            }
        }
        closeButton(window);
    }

    /**
     * The shared ending of the lobby's simple windows: it adds a close button on its own row,
     * sizes the window to its content, and centres it on the stage, so a 300 by 200 window lands
     * at 250, 140.
     */
    private void closeButton(final Window window) {
        TextButton close = new TextButton("", skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
            }
        });
        window.row();
        window.add(close).width(60).height(60);
        window.pack();
        window.setPosition(400 - window.getWidth() / 2, 240 - window.getHeight() / 2);
        stage.addActor(window);
    }

    public void MessageFromFriend(JSONObject mess, Stage stage) {
        // Each incoming message builds a new FriendMessage, which replaces the reference in
        // MessageFromFriend. It goes to the stage passed in, not to this screen's own stage.
        MessageFromFriend = new FriendMessage(mess.getString("name"), mess.getString("text"), arMessagesFromFriend, game, stage);
    }

    /**
     * A question with no and yes; no closes it and its overlay, yes runs the answer.
     */
    Window ask(Stage stage, String text, final Actor overlay, final Runnable yes) {
        final Window window = new Window("", skin, "Role");
        window.add(new Label(text, skin, "chat")).colspan(2).pad(10);
        window.row();
        TextButton no = new TextButton("", skin, "DisagreeMagaz");
        TextButton ok = new TextButton("", skin, "AgreeMagaz");
        no.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
                overlay.remove();
            }
        });
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // yes closes nothing by itself. InviteFriendshipFrom's answer removes the window
                // and overlay; buyItem's answer leaves them up after it sends the purchase.
                yes.run();
            }
        });
        window.add(no).width(60).height(60);
        window.add(ok).width(60).height(60);
        // Fixed bounds centre a 380 by 170 window on the stage: 210 = (800 - 380) / 2 and 155 =
        // (480 - 170) / 2.
        window.setBounds(210, 155, 380, 170);
        // The overlay is added first so that the window draws above it.
        stage.addActor(overlay);
        stage.addActor(window);
        return window;
    }

    public void InviteFriendshipFrom(final JSONObject mess, Stage stage) {
        final String name = mess.getString("name");
        // This small exit-style window sits inside the question's top right corner (550 + 40 = 590
        // and 285 + 40 = 325). ask treats it as the overlay that the no button removes.
        GreyIinvite = new Window("", skin, "exit");
        GreyIinvite.setBounds(550, 285, 40, 40);
        InviteToFriendship = ask(stage, name + " " + Mafia.local.get("invite_friendship"), GreyIinvite, new Runnable() {
            public void run() {
                JSONObject set = new JSONObject();
                set.put("name", Name);
                set.put("friend", name);
                MainMenuScreen.Connect_Class.socket.emit("AcceptFriendship", set);
                InviteToFriendship.remove();
                GreyIinvite.remove();
            }
        });
    }

    // ---------------------------------------------------------------- tasks

    /**
     * Counts the match events of the daily tasks; a task that is done now shows its reward.
     */
    public void UpdateTask(ArrayList<Integer> ids) {
        // A reward is given only when addDone returns true for a task whose id is in ids. A task
        // counts at most one event per call, even if its id appears in ids more than once. Money
        // adds to XYZ and the label; potions and last speeches add to their counters; Glasses
        // gives nothing here. The RewardTask window is posted to the render thread with the task's
        // slot as its place, so the slot is copied into a final local.
        for (int slot = 0; slot < tasks.size(); slot++) {
            final Task task = tasks.get(slot);
            if (!ids.contains(task.getId()) || !task.addDone()) continue;
            switch (task.getRewardType()) {
                case Money: XYZ += task.getRewardMoney(); LabelMoney.setText(XYZ + ""); break;
                case Potion: NormPotionCount++; break;
                case PotionVip: VipPotionCount++; break;
                case LastSpeech: LastSpeech++; break;
                case Glasses: break;
            }
            final int place = slot;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    new RewardTask(task, game, place);
                }
            });
        }
    }

    void showTasks() {
        Window window = new Window("", skin, "Role");
        for (Task task : tasks) {
            window.add(new com.alvilin.mafiaonline.Task.TakInShkaf(task, game)).pad(3);
        }
        closeButton(window);
    }

    public void WindowHelp(int number) {
        // The help page is offset by 18, so WindowHelp(2) opens page 20.
        new HelpWindow(stage, 18 + number, null, game);
    }

    // ---------------------------------------------------------------- shop

    private Image tile(Table table, String drawable, final Runnable action) {
        // Adds a clickable 90 by 90 image and ends the row after column index 5, so six images
        // fill a row. Cells from other helpers count toward the same column: money1350 sits in
        // column 5 and closes the first row.
        Image image = new Image(skin, drawable);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        // six a row
        if (table.add(image).width(90).height(90).pad(4).getColumn() == 5) table.row();
        return image;
    }

    /**
     * A button that ends a chest's row of tiles and opens what the chest holds.
     */
    private void describe(Table table, final Runnable action) {
        TextButton info = new TextButton("?", skin, "login");
        info.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        // The button is a narrower, 45-wide fourth cell after a chest's three tiles, and it always
        // ends that row.
        table.add(info).width(45).height(90).pad(4);
        table.row();
    }

    /**
     * For real-money products: disables the shop button, then hands the product code to the
     * platform handler. The code is one of ProductsStore.PRODUCT_CODES; for example, 250 is
     * coins_250.
     */
    Runnable pay(final int code) {
        return new Runnable() {
            public void run() {
                gameMaster.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                game.getHandler().magazin(code, MainMenuScreen.Connect_Class, game, null);
            }
        };
    }

    /**
     * For coin-priced items: asks the player to confirm the price first. With fewer coins than the
     * price, such as 150 held for the 200 ticket, the question closes and a no-money window shows.
     * Otherwise the lobby is locked and the item code is sent with the current balance; the
     * balance itself is not changed here.
     */
    Runnable buyItem(final int code, final int price) {
        return new Runnable() {
            public void run() {
                agreeMagazin = ask(stage, Mafia.local.get("buy_for") + " " + price, GreyIAgree, new Runnable() {
                    public void run() {
                        if (XYZ < price) {
                            agreeMagazin.remove();
                            GreyIAgree.remove();
                            Window window = new Window("", skin, "Role");
                            window.add(new Label(Mafia.local.get("no_money"), skin, "chat")).pad(10);
                            closeButton(window);
                            return;
                        }
                        container.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                        JSONObject set = new JSONObject();
                        set.put("name", Name);
                        set.put("item", code);
                        set.put("money", XYZ);
                        MainMenuScreen.Connect_Class.socket.emit("BuyMagazin", set);
                    }
                });
            }
        };
    }

    Runnable openRole(final int role) {
        return new Runnable() {
            public void run() {
                // Opening a role's info also makes it the Role sent when joining a room.
                Role = role;
                showRoleInfo(new TableRoleDescription(game, role, XYZ), 480);
            }
        };
    }

    /**
     * roleInfo over the lobby's grey: the content with a close button beside it.
     */
    void showRoleInfo(Actor content, float height) {
        // Every call builds a new roleInfo and replaces the field. The window is height tall and
        // centred vertically: at 480 it covers the whole stage, at 240 it runs from 120 to 360.
        // Opening drops GreyI to 0 at once, and closing slides it back above the stage with an
        // action.
        roleInfo = new Window("", skin, "Role");
        roleInfo.add(content);
        TextButton close = new TextButton("", skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                roleInfo.remove();
                GreyI.addAction(Actions.moveTo(0, 480));
            }
        });
        roleInfo.add(close).width(60).height(60).top();
        roleInfo.setBounds(40, 240 - height / 2, 720, height);
        GreyI.setPosition(0, 0);
        stage.addActor(roleInfo);
    }

    /**
     * kind 0 is the cat chest, 1 the vampire chest, and any other value the ninja chest, matching
     * the order LocalPurchaseControle derives from a chest's product index. The reward shows one
     * second after the chest actor is added, through a libGDX Timer.
     */
    public Runnable openChest(final int kind) {
        return new Runnable() {
            public void run() {
                final OpenChest chest = kind == 0 ? new OpenCatChest(skin, game)
                        : kind == 1 ? new OpenVampChest(skin, game) : new OpenNingaChest(skin, game);
                stage.addActor(chest);
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        chest.showReward(game);
                    }
                }, 1);
            }
        };
    }

    /**
     * The tiles go in a fixed order that relies on tile's six-per-row break and on the explicit
     * rows. Coin packs fill the first row; then come the nick items, ticket, rank view and hats,
     * then the last-speech tile, then six role cards, and then one chest kind per row.
     */
    void buildMagazin() {
        Table tiles = new Table();
        money100 = tile(tiles, "money100", pay(100));
        money250 = tile(tiles, "money250", pay(250));
        money400 = tile(tiles, "money400", pay(400));
        money600 = tile(tiles, "money600", pay(600));
        money1000 = tile(tiles, "money1000", pay(1000));
        money1350 = tile(tiles, "money1350", pay(1350));
        imgMagazColorNick = tile(tiles, "ColorNick", pay(777));
        imgMagazChangeNick = tile(tiles, "ChangeNick", pay(888));
        ticket = tile(tiles, "Ticket", buyItem(1, 200));
        seeRang = tile(tiles, "SeeRang", buyItem(2, 150));
        hatObichn = tile(tiles, "HatObichn", buyItem(3, 50));
        hatPolos = tile(tiles, "HatPolos", buyItem(4, 100));
        hatSanta = tile(tiles, "HatSanta", buyItem(5, 100));
        hatBaby = tile(tiles, "HatBaby", buyItem(6, 150));
        hatAmerican = tile(tiles, "HatAmerican", buyItem(7, 250));
        hatCrown = tile(tiles, "HatCrown", buyItem(8, 500));
        LastSpeechPurchase = new Table();
        LastSpeechPurchase.setBackground(skin.getDrawable("iconLastSpeech"));
        // a table takes touches for its children only; this one is a tile with none
        LastSpeechPurchase.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        LastSpeechPurchase.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyItem(9, 20).run();
            }
        });
        tiles.add(LastSpeechPurchase).width(90).height(90).pad(4);
        tiles.row();
        for (int role = 3; role <= 8; role++) tile(tiles, "Role" + role, openRole(role));
        imgCatChest = tile(tiles, "catChest", pay(889));
        imgCatChestFive = tile(tiles, "catChest", pay(898));
        imgCatChestTen = tile(tiles, "catChest", pay(900));
        // The cat chest row is ended here because, unlike the other two chests, it has no info
        // button.
        tiles.row();
        imgVampChest = tile(tiles, "VampChest", pay(901));
        imgVampChestFive = tile(tiles, "VampChest", pay(902));
        imgVampChestTen = tile(tiles, "VampChest", pay(903));
        describe(tiles, new Runnable() {
            public void run() {
                stage.addActor(new VampChestInfo(skin, game));
            }
        });
        imgNingaChest = tile(tiles, "NingaChest", pay(904));
        imgNingaChestFive = tile(tiles, "NingaChest", pay(905));
        imgNingaChestTen = tile(tiles, "NingaChest", pay(906));
        describe(tiles, new Runnable() {
            public void run() {
                stage.addActor(new NingaChestInfo(skin, game));
            }
        });
        tile(tiles, "video", new Runnable() {
            public void run() {
                // Nothing else happens here when IsMadLoaded returns true.
                if (!game.getHandler().IsMadLoaded(game)) labelError.setText(Mafia.local.get("no_video"));
            }
        });
        scrollMagaz = new ScrollPane(tiles, skin);
        waitMagazin = new Image();
        magazin = new Window("", skin, "Role");
        magazin.add(waitMagazin).width(32).height(32);
        magazin.row();
        magazin.add(scrollMagaz).width(640).height(330);
        magazin.row();
        TextButton close = new TextButton("", skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                magazin.remove();
            }
        });
        magazin.add(close).width(50).height(50);
        // The 680 by 460 window is centred horizontally, 60 = (800 - 680) / 2, with 10 free above
        // and below.
        magazin.setBounds(60, 10, 680, 460);
    }

    public void WindowMagazin() {
        stage.addActor(magazin);
        // Code 0 is not one of ProductsStore.PRODUCT_CODES.
        game.getHandler().magazin(0, MainMenuScreen.Connect_Class, game, null);
    }

    /**
     * The rewarded video is ready: the player is asked whether to watch it.
     */
    public void AcceptRewardVideo() {
        // The window has no close button; only watch removes it, and watch then starts the video.
        final Window window = new Window("", skin, "Role");
        window.add(new Label(Mafia.local.get("watch_video"), skin, "chat")).pad(10);
        TextButton watch = new TextButton("", skin, "AgreeMagaz");
        watch.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
                game.getHandler().mad(game);
            }
        });
        window.row();
        window.add(watch).width(60).height(60);
        window.pack();
        window.setPosition(400 - window.getWidth() / 2, 240 - window.getHeight() / 2);
        stage.addActor(window);
    }

    /**
     * The video was watched to the end: a potion, as the task rewards give.
     */
    public void Reward() {
        // Adds one potion and shows the new total in a toast, so holding 3 potions gives a toast
        // ending in 4.
        NormPotionCount++;
        game.getHandler().toast(Mafia.local.get("reward") + " " + NormPotionCount);
    }

    // ---------------------------------------------------------------- wardrobe

    void Shkaf() {
        // Nine role cards, ids 1 to 9, each of which opens its RoleSkins at half height over the
        // grey, followed by six hat buttons.
        final Window window = new Window("", skin, "Role");
        for (int role = 1; role <= 9; role++) {
            final int r = role;
            Image pick = new Image(WaitPlayers.roleSkin(game, r));
            pick.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    window.remove();
                    showRoleInfo(new RoleSkins(game, r, skinMafia, skinMirn, skinDoctor, skinSherif, skinManiac,
                            skinDon, skinPutana, skinBessmert, skinTwoFace, skinShirt), 240);
                }
            });
            window.add(pick).width(42).height(60).pad(2);
        }
        window.row();
        for (int id = 1; id <= 6; id++) {
            final int h = id;
            TextButton wear = new TextButton(Mafia.local.get("hat") + h, skin, "login");
            wear.setDisabled(!ownsHat(h));
            wear.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Pressing the hat already worn takes it off (hat 0); any other owned hat
                    // replaces it. Ownership is checked when the button is pressed, not only when
                    // the window is built.
                    if (ownsHat(h)) hat = hat == h ? 0 : h;
                }
            });
            window.add(wear).width(90).height(45).pad(2).colspan(h % 2 + 1);
        }
        closeButton(window);
    }

    /**
     * Hat ids 1 to 6 map to the first six hat flags in order, so 3 reads HatSantaBuy; any other id
     * throws ArrayIndexOutOfBoundsException.
     */
    boolean ownsHat(int id) {
        boolean[] owned = {HatGopnikBuy, HatPolosBuy, HatSantaBuy, HatBabyBuy, HatAmericaBuy, HatCrownBuy};
        return owned[id - 1];
    }

    /**
     * Shows the chosen role with its skin in use.
     */
    public void updateIcon(int role) {
        // Starts from the role's default card, then takes the texture in arAllSkinRole whose name
        // equals the role's entry in actualSkins. If several textures match, the last one wins;
        // with no entry, the default stays.
        SkinTexture texture = WaitPlayers.roleSkin(game, role);
        for (SkinTexture skinTexture : game.game.arAllSkinRole) {
            if (actualSkins.containsKey(role) && skinTexture.getNameOfTexture().equals(actualSkins.get(role))) texture = skinTexture;
        }
        iconRole.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new TextureRegion(texture)));
    }

    /**
     * The colour mark the player put on card i, or null: the player's own card keeps the colour it
     * gave each card (0 is none).
     */
    public TextureRegion getMyPaints(int i) {
        // Reads the paint for card i from the player's own entry, found by Name. No entry and 0
        // both give null; any other value n gives the skin region named paint followed by n, so 2
        // gives paint2.
        Integer paint = Setting.getMe(Name).getPaints().get(i);
        return paint == null || paint == 0 ? null : skin.getRegion("paint" + paint);
    }

    // ---------------------------------------------------------------- screen

    @Override
    public void show() {
        // Every time the lobby is shown, the name and balance are refreshed from the static
        // account, and setMod reapplies the current mode, which also redraws the rooms.
        labelName.setText(Name);
        LabelMoney.setText(XYZ + "");
        setMod(Mod);
        Gdx.input.setInputProcessor(stage);
        // A pending showHelp shows help page 17 once and is then cleared. Otherwise page 0 is
        // tried, and if that window is not on a stage afterwards, page 19 is shown at iconRole.
        if (showHelp) {
            showHelp = false;
            new HelpWindow(stage, 17, Create, game);
        } else if (new HelpWindow(stage, 0, Create, game).getStage() == null) {
            // a new player's hints, once each: the quick game first, then what coins are for
            new HelpWindow(stage, 19, iconRole, game);
        }
        // UpdateShow works the same way: once set from outside, it shows the update window once
        // and is cleared.
        if (UpdateShow) {
            UpdateShow = false;
            new WindowUpdateNinga(skin, game, stage);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        // Actions advance by the frame delta from Gdx.graphics rather than by the delta argument.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Particle effects are drawn after the stage, with the batch on the camera's projection,
        // so they appear above every actor; a null effect is skipped.
        if (PufEffect != null || OpenChestEffect != null) {
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();
            if (PufEffect != null) PufEffect.draw(game.batch, Gdx.graphics.getDeltaTime());
            if (OpenChestEffect != null) OpenChestEffect.draw(game.batch, Gdx.graphics.getDeltaTime());
            game.batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The stretch viewport keeps the 800 by 480 world whatever the window's size.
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
        stage.dispose();
    }
}
