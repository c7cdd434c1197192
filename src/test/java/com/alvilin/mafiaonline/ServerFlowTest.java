/*
 * Drives the real client against a GameServer started on a free port before the class runs; the
 * client is pointed at it through the mafia.server property, and the other players of a room are
 * raw socket.io clients made by seat(). Before each test, backToTheMenu drops the client's
 * connection, returns it to the menu, disconnects every seat and resets the lobby, so each test
 * starts logged out. Helpers build on one another: enterLobby gives a logged-in player with one
 * account field preset, startMatch adds a full, ready room of five, and openClubsOf, codeSent and
 * enrolWindow lead through the clubs screens. UI work runs on the render thread through onGdx, and
 * Ui.await polls until the client's state shows the server's answer.
 */
package com.alvilin.mafiaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.mafiaonline.Clubs.TableDateGameAdmin;
import com.alvilin.mafiaonline.Clubs.WindowEnterCode;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenCatChest;
import com.alvilin.mafiaonline.ChestReward.OpenChest.OpenChest;
import com.alvilin.mafiaonline.Clubs.WindowRegInClub;
import com.alvilin.mafiaonline.Clubs.WindowResultEnroll;
import com.alvilin.mafiaonline.First.FastStart;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.WindowInfoDefault;
import com.alvilin.mafiaonline.stub.server.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that cross the network, from the client's own code to the server stand-in started here
 * on a free port. Other seats of a room are played by plain socket.io clients.
 */
public class ServerFlowTest {
    /**
     * The one server of the class; tests read and write its accounts, online and phoneCodes maps
     * directly to preset or check what the client caused.
     */
    static GameServer server;
    /**
     * Kept so that anOlderGameIsAskedToUpdate can point the client back here after using a second
     * server.
     */
    static String url;
    static Mafia game;
    /**
     * Static because JUnit makes a new instance for each test, so names from newName and the "New"
     * prefix stay unique over the whole class: the first call gives "Pl1", the next "Pl2".
     */
    static int logins;
    /**
     * Every raw client opened by seat(); backToTheMenu disconnects and empties it, so the server
     * sees those players leave before the next test.
     */
    static final List<Socket> seats = new ArrayList<>();
    /**
     * Per instance, so it holds only the current test's seats; seatName reads it to know which
     * login a raw client played.
     */
    final java.util.Map<Socket, String> names = new java.util.HashMap<>();
    /**
     * False unless a test sets it before startMatch, which copies it into the room settings'
     * incognito checkbox.
     */
    boolean incognito;

    @BeforeClass
    public static void startServer() throws Exception {
        // each socket on HTTP connections of its own, as on a phone: with the seats of this one JVM
        // sharing pooled connections, a seat's session was now and then ended (a room never filled)
        System.setProperty("http.keepAlive", "false");
        // The client is built with version 1; a server made with 2 instead answers its login with
        // err_newVersion, as anOlderGameIsAskedToUpdate shows.
        server = new GameServer(freePort(), 1);
        server.start();
        url = "http://127.0.0.1:" + server.port();
        // Set before the shared game is created; connections made later read the current value,
        // which anOlderGameIsAskedToUpdate relies on when it changes it.
        System.setProperty("mafia.server", url);
        game = GdxTestSupport.game();
    }

    static int freePort() throws Exception {
        // Binding port 0 lets the system pick an unused port; the socket is closed at once so the
        // server can take the number.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void backToTheMenu() throws Exception {
        // a dropped connection ends a match the way the game itself does it
        GdxTestSupport.onGdx(() -> {
            // The disconnect comes first and the listeners stay on, so the client handles the drop
            // like a real one; the sleep below gives those events time to arrive.
            if (MainMenuScreen.Connect_Class != null) MainMenuScreen.Connect_Class.socket.disconnect();
        });
        Thread.sleep(300);
        GdxTestSupport.onGdx(() -> {
            // Only now are the old socket's listeners removed, so a late event from it cannot act
            // on the next test's screens.
            if (MainMenuScreen.Connect_Class != null) MainMenuScreen.Connect_Class.socket.off();
            MainMenuScreen.Connect_Class = null;
            game.setScreen(Mafia.menu);
        });
        for (Socket s : seats) s.disconnect();
        seats.clear();
        // Runs last, after every connection is gone, so no late answer reopens a window in the
        // reset lobby.
        GdxTestSupport.freshLobby();
    }

    /** What "Enter" does once the licence and signature checks have passed. */
    static void login(String name, String password) throws Exception {
        // Builds the connection, wires its events for this name and password, then connects while
        // showing the menu's wait indicator; it returns at once, and callers wait for the lobby or
        // an error message.
        GdxTestSupport.onGdx(() -> {
            MainMenuScreen.Connect_Class = new Connection(true, game);
            MainMenuScreen.Connect_Class.cofigSocketEvents(name, password, null, Mafia.vName, game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait, game.game.skin, game);
        });
    }

    /** Sign-up through the menu's own form. */
    static void signUp(String name, String password) throws Exception {
        // Fields are told apart by their hint text: the login hint gets the name, the password
        // hint the password, and any other field a mail address built from the name.
        GdxTestSupport.onGdx(() -> {
            Mafia.menu.RegWindow();
            for (TextField f : Ui.all(Mafia.menu.reg_window, TextField.class)) {
                String hint = f.getMessageText();
                f.setText(hint.equals(Mafia.local.get("login")) ? name
                        : hint.equals(Mafia.local.get("password")) ? password : name + "@mail.example");
            }
            for (CheckBox c : Ui.all(Mafia.menu.reg_window, CheckBox.class)) c.setChecked(true);
        });
        // Pressed in a later render pass than the one that opened and filled the form.
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(Mafia.menu.reg_window, Mafia.local.get("create_account"))));
    }

    /** A player who has seen the hints. */
    static String newName() {
        // Writing the hint file under the new name makes the client treat that player's hints as
        // seen.
        String name = "Pl" + (++logins);
        GdxTestSupport.hintsSeen(name);
        return name;
    }

    Socket seat(String name) throws Exception {
        // A bare socket.io client with no game screens; its events are handled by the lambdas
        // below.
        Socket s = IO.socket(url);
        BlockingQueue<Object> in = new LinkedBlockingQueue<>();
        s.on("ResultLogin", args -> in.add("login"));
        // On each connect it first asks to create the account and then logs in with password "p";
        // for a name that already exists the login still goes through, which is how enterLobby
        // reuses a name.
        s.on(Socket.EVENT_CONNECT, args -> {
            s.emit("Createlogin", new JSONObject().put("login", name).put("password", "p").put("mail", ""));
            s.emit("Login", new JSONObject().put("login", name).put("password", "p").put("version", 1));
        });
        s.connect();
        // Any ResultLogin counts, whatever it says; the assertion fails only if none arrives
        // within ten seconds.
        assertNotNull(in.poll(10, TimeUnit.SECONDS));
        seats.add(s);
        names.put(s, name);
        return s;
    }

    @Test
    public void signUpCreatesTheAccountAndATakenLoginIsRefused() throws Exception {
        String name = newName();
        signUp(name, "secret");
        // showHelp is awaited as the sign that the account was created before the login is tried.
        Ui.await(() -> game.rooms.showHelp);
        login(name, "secret");
        Ui.await(() -> game.getScreen() == game.rooms);
        assertEquals(name, RoomsScreen.Name);

        // Called directly to drop the first session, so the second sign-up runs from a fresh menu
        // with the name already taken on the server.
        backToTheMenu();
        signUp(name, "other");
        Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_loginNotUniq")));
    }

    @Test
    public void loginRefusesAWrongPasswordAndASecondLogin() throws Exception {
        String name = newName();
        // Creates the account with password "p" and leaves, so the wrong password below is the
        // only reason for a refusal.
        seat(name).disconnect();
        login(name, "wrong");
        Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_incorrectLogin")));

        // This seat keeps the name online; the failed connection is switched off and dropped so
        // its listeners do not answer the next login's events.
        seat(name);
        GdxTestSupport.onGdx(() -> {
            MainMenuScreen.Connect_Class.socket.off();
            MainMenuScreen.Connect_Class.socket.disconnect();
        });
        login(name, "p");
        Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_playerOnline")));
    }

    @Test
    public void fastStartReachesTheLobbyAsAGuest() throws Exception {
        // FastStart needs no account; the guest name it gets starts with "[" and the localized "i"
        // text.
        GdxTestSupport.onGdx(() -> new FastStart(game));
        Ui.await(() -> game.getScreen() == game.rooms);
        assertTrue(RoomsScreen.Name.startsWith("[" + Mafia.local.get("i")));
    }

    @Test
    public void forgotPasswordSaysWhetherTheMailWasSent() throws Exception {
        // "Nobody" has no account on the server, so the mail request is refused with
        // err_noLoginToSendToEmail.
        GdxTestSupport.onGdx(() -> {
            MainMenuScreen.Connect_Class = new Connection(true, game);
            MainMenuScreen.Connect_Class.configSocketToSendPassToMail("Nobody", game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait, game.game.skin, game);
        });
        Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_noLoginToSendToEmail")));
    }

    @Test
    public void aFullRoomDealsItsRolesAndTheMatchStartsWhenAllAreReady() throws Exception {
        startMatch();
        String me = RoomsScreen.Name;
        assertEquals(5, Setting.carts.size());
        List<Integer> roles = new ArrayList<>();
        for (RectCart cart : Setting.carts) roles.add(cart.getMafia());
        // Sorted so the check does not depend on which seat got which role.
        Collections.sort(roles);
        assertEquals(List.of(1, 2, 2, 3, 4), roles);
        assertEquals(me, Setting.getMe(me).getFullName());
        // Phase 3 is where the match stands once all five pressed ready.
        assertEquals(3, Setting.EtapIgri);
    }

    @Test
    public void theRolesButtonShowsTheRoomsMakeUp() throws Exception {
        startMatch();
        dealt();
        GdxTestSupport.onGdx(() -> Ui.press(game.game.btnSetting));
        // The listed roles are those checked in startMatch, and the maniac is absent because it
        // was not chosen.
        assertTrue(Ui.shows(MyGame.stage, "Доктор, Шериф"));
        assertFalse(Ui.shows(MyGame.stage, Mafia.local.get("role_maniac")));
    }

    /** Logs in, creates a room of five with a doctor and a sheriff and fills it with four seats; all ready. */
    List<Socket> startMatch() throws Exception {
        // Money 0 is a harmless field to preset when a test needs no special account.
        return startMatch(newName(), "money", 0);
    }

    List<Socket> startMatch(String me, String key, Object value) throws Exception {
        // The client logs in first and creates the room itself, so it is the room's creator and
        // the four seats join it.
        enterLobby(me, key, value);
        GdxTestSupport.onGdx(() -> {
            game.setScreen(game.sett);
            game.sett.players.setSelected(5);
            game.sett.cbMed.setChecked(true);
            game.sett.cbSherif.setChecked(true);
            game.sett.cbIncognito.setChecked(incognito);
            // createRoom sends the settings set above in this same render pass: five players with
            // doctor and sheriff.
            game.sett.createRoom();
        });
        Ui.await(() -> game.getScreen() == game.wait);
        String room = WaitPlayers.RoomID;
        List<Socket> others = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Socket s = seat(newName());
            s.emit("JoinServer", new JSONObject().put("id", room));
            others.add(s);
        }
        // The client's ready button is pressed only once the waiting screen has enabled it.
        Ui.await(() -> !game.wait.ready.isDisabled());
        GdxTestSupport.onGdx(() -> Ui.press(game.wait.ready));
        for (Socket s : others) {
            // players press ready one after another, not in the same millisecond
            Thread.sleep(100);
            s.emit("ReadyToStart", new JSONObject().put("room", room));
        }
        // The match screen shows only after the client and all four seats have sent their ready.
        Ui.await(() -> game.getScreen() == game.game);
        return others;
    }

    /** The deal's animation over the table has ended. */
    static void dealt() throws Exception {
        // The deal's window leaves the stage when its animation ends; taps before that could land
        // on it instead of the table.
        Ui.await(() -> game.game.AnimStartWindow.getStage() == null);
    }

    static String nameOf(int seat) {
        // Indexes follow the order of Setting.carts, not the order in which the seats joined.
        return Setting.carts.get(seat).getFullName();
    }

    @Test
    public void theMatchRelaysChatFreeTalkVotesTheMafiasVoteLeaversAndItsEnd() throws Exception {
        List<Socket> others = startMatch();
        String room = WaitPlayers.RoomID;
        String speaker = seatName(others.get(0));
        // The free-talk chat sent by one seat must reach the client's stage.
        others.get(0).emit("SendMessageBalagan", new JSONObject().put("room", room).put("message", "всем привет")
                .put("author", speaker).put("colorNick", "[#ffffff]").put("PlayerName", speaker));
        Ui.await(() -> Ui.shows(MyGame.stage, "всем привет"));

        // A one-second timer from any seat moves the match on, here from phase 3 to 4.
        others.get(1).emit("EmulateTimer", new JSONObject().put("room", room).put("time", 1));
        Ui.await(() -> Setting.EtapIgri == 4);

        others.get(2).emit("Golosovanie", new JSONObject().put("room", room).put("PlayerName", nameOf(4)));
        // Card 4 gets one vote from one seat's Golosovanie.
        Ui.await(() -> Setting.carts.get(4).getVote() == 1);

        GdxTestSupport.onGdx(() -> {
            // The night is forced on the client: phase 8, with its count of mafia votes reset, so
            // a VoteMafia from a seat is taken as the first vote of that night.
            Setting.setEtap(8);
            game.game.NumberMafiaDoneVoteNight = 0;
        });
        others.get(3).emit("VoteMafia", new JSONObject().put("room", room).put("PlayerName", nameOf(2)).put("Etap", 8));
        Ui.await(() -> Setting.carts.get(2).getTarget());

        String leaver = seatName(others.get(3));
        others.get(3).disconnect();
        // A seat that leaves a running match is turned into a bot on its card.
        Ui.await(() -> Setting.getMe(leaver).getBot());

        // The match is ended on the client itself with 30, the same number
        // aLikeOnAPlayersCardAfterTheMatchIsCounted sets as the phase after the end.
        GdxTestSupport.onGdx(() -> game.game.EndGame(30));
        // the talk after the end
        GdxTestSupport.onGdx(() -> Ui.press(game.game.btnStartChat));
        String talker = seatName(others.get(0));
        others.get(0).emit("SendMessageAfterEnd", new JSONObject().put("room", room).put("message", "хорошая игра")
                .put("author", talker).put("colorNick", "[#ffffff]"));
        Ui.await(() -> Ui.shows(MyGame.stage, "хорошая игра"));
        Socket lobby = seat(newName());
        BlockingQueue<JSONArray> lists = new LinkedBlockingQueue<>();
        lobby.on("ListOfServers", args -> lists.add((JSONArray) args[0]));
        lobby.emit("ListOfServers");
        // A fresh seat asks for the room list; the ended room's id must no longer be in it.
        assertFalse(lists.poll(10, TimeUnit.SECONDS).toString().contains(room));
    }

    String seatName(Socket s) {
        return names.get(s);
    }

    @Test
    public void aRoleBoughtInTheShopLowersTheMoneyAndIsOwned() throws Exception {
        enterLobby("money", 100);
        // openRole and buyItem return the click actions of shop tiles, run here directly instead
        // of through a tap.
        GdxTestSupport.onGdx(() -> game.rooms.openRole(3).run());
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.rooms.roleInfo, Mafia.local.get("buy"))));
        Ui.await(() -> game.rooms.MedBuy == 1);
        // The role costs 60: the account starts at 100 and the client shows 40 both in XYZ and on
        // the money label.
        assertEquals(40, RoomsScreen.XYZ);
        assertEquals("40", game.rooms.LabelMoney.getText().toString());
    }

    @Test
    public void theRatingListsThePlayersByRating() throws Exception {
        enterLobby("mmr", 4321);
        GdxTestSupport.onGdx(() -> {
            // With town.txt gone the clubs would ask for a town again; the check after the sleep
            // shows that their welcome windows do not open on the rating tab.
            Gdx.files.local("town.txt").delete();
            game.setScreen(game.top);
        });
        Ui.await(() -> Ui.shows(game.top.stage, "4321"));
        // the clubs' welcome is for "Клубы" alone
        Thread.sleep(500);
        assertTrue(Ui.all(game.top.stage.getRoot(), WindowInfoDefault.class).isEmpty());
        // whole on the screen: the list's names and the buttons
        for (Actor shown : Ui.all(game.top.container, Actor.class)) {
            Vector2 corner = shown.localToStageCoordinates(new Vector2(shown.getWidth(), shown.getHeight()));
            assertTrue(shown + " off the screen", shown.localToStageCoordinates(new Vector2()).x >= 0 && corner.x <= 800);
        }
        // The first place shows as "1.".
        assertTrue(Ui.shows(game.top.stage, "1."));
    }

    @Test
    public void aFriendsMessageOpensItsWindow() throws Exception {
        String me = enterLobby("money", 0);
        Socket friend = seat(newName());
        // A raw seat sends the message addressed to the client's name; the friend window must open
        // with its text.
        friend.emit("MessageToFriend", new JSONObject().put("friend", me).put("name", "Friend").put("text", "привет"));
        Ui.await(() -> game.rooms.MessageFromFriend != null && Ui.shows(game.rooms.stage, "привет"));
    }

    /** A player whose account has one field as given logs in and reaches the lobby. */
    String enterLobby(String key, Object value) throws Exception {
        return enterLobby(newName(), key, value);
    }

    String enterLobby(String me, String key, Object value) throws Exception {
        // seat creates the account with password "p" and leaves at once; the field is then written
        // straight into the server's account, so the login below sees it.
        seat(me).disconnect();
        server.accounts.get(me).put(key, value);
        // the server has seen the seat leave, or the login would find the player still online
        Ui.await(() -> !server.online.containsKey(me));
        login(me, "p");
        // Both the lobby screen and the client's own name are awaited, so a lobby left over from
        // another player does not count.
        Ui.await(() -> game.getScreen() == game.rooms && me.equals(RoomsScreen.Name));
        return me;
    }

    @Test
    public void aHatBoughtWithGameMoneyCanBeWorn() throws Exception {
        enterLobby("money", 100);
        // Item 3 costs 50; index 1 of the confirm window's text buttons is the one that confirms.
        GdxTestSupport.onGdx(() -> game.rooms.buyItem(3, 50).run());
        GdxTestSupport.onGdx(() -> Ui.press(Ui.all(game.rooms.agreeMagazin, TextButton.class).get(1)));
        Ui.await(() -> game.rooms.HatGopnikBuy);
        // 100 money minus the hat's 50 leaves 50.
        assertEquals(50, RoomsScreen.XYZ);
        GdxTestSupport.onGdx(() -> game.rooms.Shkaf());
        // In the wardrobe the first hat's button reads the localized "hat" text with 1 appended;
        // pressing it wears hat 1.
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.rooms.stage.getRoot(), Mafia.local.get("hat") + 1)));
        assertEquals(1, RoomsScreen.hat);
    }

    @Test
    public void anOpenedChestShowsItsReward() throws Exception {
        enterLobby("money", 0);
        // Chest 0 opens even with no money, and its reward effect appears.
        GdxTestSupport.onGdx(() -> game.rooms.openChest(0).run());
        Ui.await(() -> game.rooms.OpenChestEffect != null);
    }

    @Test
    public void anAcceptedInvitationMakesFriendsUntilOneEndsIt() throws Exception {
        enterLobby("money", 0);
        String me = RoomsScreen.Name, friend = newName();
        Socket other = seat(friend);
        // The invitation comes from a seat; index 1 of the invitation window's text buttons
        // accepts it.
        other.emit("InviteFriendship", new JSONObject().put("friend", me).put("name", friend));
        Ui.await(() -> game.rooms.InviteToFriendship != null && game.rooms.InviteToFriendship.getStage() != null);
        GdxTestSupport.onGdx(() -> Ui.press(Ui.all(game.rooms.InviteToFriendship, TextButton.class).get(1)));
        // MyFriends keeps each friend's name followed by "|", so the check with the separator does
        // not match a longer name that starts with this one.
        Ui.await(() -> game.rooms.MyFriends.contains(friend + "|"));
        other.emit("DeleteFriendShip", new JSONObject().put("name", friend).put("friend", me));
        Ui.await(() -> !game.rooms.MyFriends.contains(friend + "|"));
    }

    @Test
    public void myVoteOnAPlayersCardReachesTheOthers() throws Exception {
        // a player past the tutorial's popups
        List<Socket> others = startMatch(newName(), "mmr", 30);
        BlockingQueue<Object> votes = new LinkedBlockingQueue<>();
        // The listener is registered before the vote, so the Golos message the client sends is not
        // missed.
        others.get(0).on("Golos", args -> votes.add(args[0]));
        dealt();
        // the chat, opened in the day's talk, is left open over the table
        GdxTestSupport.onGdx(() -> Ui.touch(game.game.container));
        others.get(1).emit("EmulateTimer", new JSONObject().put("room", WaitPlayers.RoomID).put("time", 1));
        Ui.await(() -> Setting.EtapIgri == 4);
        // Target is card 0, or card 1 when card 0 is the client's own.
        String me = RoomsScreen.Name, target = nameOf(Setting.getMe(me) == Setting.carts.get(0) ? 1 : 0);
        GdxTestSupport.onGdx(() -> {
            // The turn and the voter card are set by hand so the next taps are taken as this
            // player's vote.
            game.game.MyTurn = true;
            MyGame.CartVoter = Setting.getMe(me);
        });
        // a tap on the open chat folds it; the next reaches the card under it
        GdxTestSupport.onGdx(() -> Ui.touch(Setting.getMe(target)));
        GdxTestSupport.onGdx(() -> assertTrue(game.getScreen() == game.game && game.game.container.getScaleX() < 1));
        // The first touch on the card only folds the open chat, checked by the scale below 1; this
        // second touch opens the card's screen.
        GdxTestSupport.onGdx(() -> Ui.touch(Setting.getMe(target)));
        Ui.await(() -> game.getScreen() == game.cart);
        GdxTestSupport.onGdx(() -> Ui.touch(game.cart.btnYES));
        assertTrue(votes.poll(10, TimeUnit.SECONDS).toString().contains(target));
        // Both the seat and the client count the vote: the seat got the target's name, and the
        // card holds 1 vote.
        assertEquals(1, Setting.getMe(target).getVote());
    }

    @Test
    public void theAdminsPanelSendsAMessageToTheRoom() throws Exception {
        // AdminUser is a fixed name, so its hints are marked seen here instead of through newName.
        GdxTestSupport.hintsSeen("AdminUser");
        startMatch("AdminUser", "money", 0);
        dealt();
        // The journal button opens the admin window for this player; the window must be on the
        // stage before its text is set.
        GdxTestSupport.onGdx(() -> Ui.touch(game.game.btnJournal));
        GdxTestSupport.onGdx(() -> {
            assertNotNull(game.game.AdminWindow.getStage());
            game.game.AdminTextAll.setText("Сервер перезапустится");
        });
        // it goes out on the third press
        for (int i = 0; i < 3; i++) GdxTestSupport.onGdx(() -> Ui.press(game.game.AdminSendRoom));
        Ui.await(() -> Ui.shows(MyGame.stage, "Сервер перезапустится"));
    }

    @Test
    public void theAdminsMessageToAllIsShownInTheLobby() throws Exception {
        enterLobby("money", 0);
        // An earlier test may have left AdminUser online; the seat below would otherwise be
        // refused as a second login.
        Ui.await(() -> !server.online.containsKey("AdminUser"));
        seat("AdminUser").emit("AdminToAll", new JSONObject().put("text", "Сервер перезапустится"));
        Ui.await(() -> Ui.shows(game.rooms.stage, "Сервер перезапустится"));
    }

    @Test
    public void aLikeOnAPlayersCardAfterTheMatchIsCounted() throws Exception {
        List<Socket> others = startMatch(newName(), "mmr", 30);
        String target = seatName(others.get(0));
        // Taken before the deal ends, as the card object the later checks read.
        RectCart card = Setting.getMe(target);
        dealt();
        try {
            GdxTestSupport.onGdx(() -> {
                // the VIP level and the opinions left are the account's; the client is never told them
                RoomsScreen.VIP = 2;
                RoomsScreen.numberOfOpinion = 1;
                // Phase 30 is the state after the match, where likes are given.
                Setting.setEtap(30);
            });
            GdxTestSupport.onGdx(() -> Ui.touch(card));
            GdxTestSupport.onGdx(() -> Ui.touch(Ui.button(game.game.PlayerInfo, Mafia.local.get("to_like"))));
            GdxTestSupport.onGdx(() -> Ui.press(Ui.all(game.game.AgreeInfo, TextButton.class).get(1)));
            // The server's account of the liked seat is checked first, then the client's card
            // shows the like and marks the opinion as given.
            Ui.await(() -> Integer.valueOf(1).equals(server.accounts.get(target).get("like")));
            assertEquals(1, card.getLike());
            assertTrue(card.isHaveOpinion());
        } finally {
            // Both fields are static and shared by every test, so they are reset even when an
            // assertion fails.
            RoomsScreen.VIP = 0;
            RoomsScreen.numberOfOpinion = 0;
        }
    }

    @Test
    public void theClubsOfAChosenTownAreListed() throws Exception {
        enterLobby("money", 0);
        // The town is passed with its leading space because it is compared with equals against the
        // list's items.
        openClubsOf(" Казань");
        Ui.await(() -> Ui.shows(game.top.stage, "Ночной город"));
    }

    static void openClubsOf(String town) throws Exception {
        GdxTestSupport.onGdx(() -> {
            // With town.txt gone, the clubs screen opens with its welcome and town request, which
            // welcomeClosed waits for and closes.
            Gdx.files.local("town.txt").delete();
            game.setScreen(game.top);
        });
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), Mafia.local.get("clubs"))));
        welcomeClosed();
        GdxTestSupport.onGdx(() -> {
            // the list's own item, as a finger picks it
            for (SelectBox<?> box : Ui.all(game.tableClub, SelectBox.class)) {
                // Only a visible box holding the exact item is changed; setSelected fires the
                // box's change event as a pick by hand would.
                for (Object item : box.getItems()) if (box.isVisible() && item.equals(town)) ((SelectBox<Object>) box).setSelected(item);
            }
        });
    }

    @Test
    public void aClubsAdminDeactivatesAGameAndMovesItsDate() throws Exception {
        // Kazan is a fixed name, so its hints are marked seen by hand.
        GdxTestSupport.hintsSeen("Kazan");
        enterLobby("Kazan", "money", 0);
        openClubsOf(" Казань");
        Ui.await(() -> Ui.button(game.top.stage.getRoot(), "Расписание") != null);
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), "Расписание")));
        // The first schedule row the admin can edit; its first checkbox is unchecked to deactivate
        // the game.
        TableDateGameAdmin row = Ui.all(game.top.stage.getRoot(), TableDateGameAdmin.class).get(0);
        GdxTestSupport.onGdx(() -> {
            Ui.all(row, CheckBox.class).get(0).setChecked(false);
            // A date in the right form is accepted and shown on the screen.
            row.new ClubsAdminInputDATE().input("28.12");
        });
        Ui.await(() -> Ui.shows(game.top.stage, "28.12"));
        // The same date without its dot is refused with the format message.
        GdxTestSupport.onGdx(() -> row.new ClubsAdminInputDATE().input("2812"));
        assertTrue(Ui.shows(game.top.stage, "Формат даты ХХ.ХХ"));
    }

    @Test
    public void anOlderGameIsAskedToUpdate() throws Exception {
        String me = newName();
        seat(me).disconnect();
        // The second server runs version 2 with the same accounts, so only the version differs
        // from a normal login.
        GameServer newer = new GameServer(freePort(), 2);
        newer.accounts.putAll(server.accounts);
        newer.start();
        try {
            System.setProperty("mafia.server", "http://127.0.0.1:" + newer.port());
            login(me, "p");
            Ui.await(() -> Ui.shows(Mafia.menu.stage, Mafia.local.get("err_newVersion")));
        } finally {
            // Restored in finally so later tests connect to the class's server even if this one
            // fails.
            System.setProperty("mafia.server", url);
            newer.stop();
        }
    }

    @Test
    public void aListedRoomIsJoinedAndLeftAndTheLobbyCountsWhoIsOnline() throws Exception {
        enterLobby("money", 0);
        Socket host = seat(newName());
        // A seat creates a room of five with one mafia and five roles; the lobby must list it with
        // a join button.
        host.emit("CreateServer", new JSONObject().put("name", "Вечерняя").put("numberPlayer", 5).put("numberMafia", 1)
                .put("Mod", 0).put("RoleNeed", new JSONArray(List.of(1, 3, 2, 2, 2))));
        Ui.await(() -> Ui.button(game.rooms.stage.getRoot(), Mafia.local.get("join")) != null);
        assertTrue(Ui.shows(game.rooms.stage, "Вечерняя"));
        assertTrue(Ui.shows(game.rooms.stage, Mafia.local.get("online") + " "));
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.rooms.stage.getRoot(), Mafia.local.get("join"))));
        Ui.await(() -> game.getScreen() == game.wait);
        // The room counts two: the seat that made it and the client.
        assertEquals(2, game.wait.numberPlayersInRoom);
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.wait.stage.getRoot(), Mafia.local.get("leave"))));
        Ui.await(() -> game.getScreen() == game.rooms);
    }

    @Test
    public void aRolesNightActionReachesTheOthers() throws Exception {
        List<Socket> others = startMatch();
        // Phase 16 is forced on the client so the seat's night action, sent for that phase, is
        // acted on; any phase change passes.
        GdxTestSupport.onGdx(() -> Setting.setEtap(16));
        others.get(0).emit("NightAct", new JSONObject().put("room", WaitPlayers.RoomID).put("PlayerName", nameOf(1)).put("Etap", 16));
        Ui.await(() -> Setting.EtapIgri != 16);
    }

    @Test
    public void aCoinPackIsAnsweredUnpaid() throws Exception {
        enterLobby("money", 30);
        GdxTestSupport.onGdx(() -> {
            // pay(100) asks for a paid coin pack; with GdxTestSupport.paid false the request goes
            // to the default handler and the money stays 30.
            game.rooms.pay(100).run();
            assertTrue(game.rooms.gameMaster.isTouchable());
        });
        assertEquals(30, RoomsScreen.XYZ);
    }

    @Test
    public void aPlayerWhoDroppedOutComesBackIntoTheRunningMatch() throws Exception {
        List<Socket> others = startMatch();
        String me = RoomsScreen.Name, speaker = seatName(others.get(0));
        // Only the client's socket drops; the room and the seats stay in the running match.
        GdxTestSupport.onGdx(() -> MainMenuScreen.Connect_Class.socket.disconnect());
        Ui.await(() -> game.getScreen() == Mafia.menu && !Setting.inGame);
        // This line is sent while the client is away and must show once it is back.
        others.get(0).emit("SendMessage", new JSONObject().put("room", WaitPlayers.RoomID).put("message", "я мирный")
                .put("author", speaker).put("colorNick", "[#ffffff]").put("PlayerName", speaker).put("Bot", false));
        Thread.sleep(300);
        login(me, "p");
        // Logging in again goes straight to the match, with all five cards and the client's own
        // name.
        Ui.await(() -> game.getScreen() == game.game);
        assertEquals(5, Setting.carts.size());
        assertEquals(me, Setting.getMe(me).getFullName());
        Ui.await(() -> Ui.shows(MyGame.stage, "я мирный"));
    }

    @Test
    public void theFriendsButtonListsTheFriendsOnline() throws Exception {
        String friend = newName(), away = newName();
        // One friend is created and left offline, the other stays seated, so the list shows only
        // the one online.
        seat(away).disconnect();
        seat(friend);
        // Friends is stored as names each ending in "|".
        enterLobby("Friends", friend + "|" + away + "|");
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.rooms.stage.getRoot(), Mafia.local.get("friends"))));
        Ui.await(() -> Ui.button(game.rooms.stage.getRoot(), friend) != null);
        assertTrue(Ui.button(game.rooms.stage.getRoot(), away) == null);
    }

    @Test
    public void theClassicRatingListsTheClassicRatings() throws Exception {
        // The classic rating is its own account field, shown after pressing its tab.
        enterLobby("mmrClassic", 777);
        GdxTestSupport.onGdx(() -> game.setScreen(game.top));
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), Mafia.local.get("top_classic"))));
        Ui.await(() -> Ui.shows(game.top.stage, "777"));
    }

    @Test
    public void aPlayerWithAConfirmedPhoneEnrolsOnAClubGame() throws Exception {
        enterLobby("money", 0);
        GdxTestSupport.onGdx(() -> {
            // A phone and a real name already on record, so the enrol window sends the request
            // without asking for a code.
            game.rooms.phone = "+9991234567";
            game.rooms.realName = "Иван";
        });
        enrolWindow();
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), "Записаться")));
        // The confirmation repeats the date and time put into the window by enrolWindow.
        Ui.await(() -> Ui.shows(game.top.stage, "Ваша заявка на игру 21.12 в 18:30 успешно отправлена"));
    }

    @Test
    public void aPhoneConfirmedByTheCodeSentToItEnrols() throws Exception {
        String me = enterLobby("money", 0);
        // An empty phone makes the enrolment ask for a code sent to the phone.
        GdxTestSupport.onGdx(() -> game.rooms.phone = "");
        openClubsOf(" Москва");
        Ui.await(() -> Ui.button(game.top.stage.getRoot(), "Расписание") != null);
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), "Расписание")));
        // a wrong code: its reason shows, a tap takes it away, and the schedule's Записаться opens a new window
        String code = codeSent(me);
        // The wrong code is always the other of "0000" and "1111", so it never matches the one
        // sent.
        enterCode(code.equals("0000") ? "1111" : "0000");
        Ui.await(() -> Ui.shows(game.top.stage, "Неверный код"));
        // Touching the result window removes it; codeSent waits for that before opening a new one.
        GdxTestSupport.onGdx(() -> Ui.touch(Ui.all(game.top.stage.getRoot(), WindowResultEnroll.class).get(0)));
        // A second codeSent asks for a new code, and that one is entered.
        enterCode(codeSent(me));
        Ui.await(() -> Ui.shows(game.top.stage, "Ваша заявка на игру 20.12 в 19:00 успешно отправлена"));
        // The phone typed in codeSent is stored with the account on the server.
        assertEquals("+9991234567", server.accounts.get(me).get("phone"));
    }

    /** The schedule's first "Записаться", a name and a phone typed in its window, and the code sent to that phone. */
    static String codeSent(String me) throws Exception {
        // Waits until no enrol or result window is open, so the press below reaches the schedule's
        // button.
        Ui.await(() -> Ui.all(game.top.stage.getRoot(), WindowRegInClub.class).isEmpty() && Ui.all(game.top.stage.getRoot(), WindowResultEnroll.class).isEmpty());
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), "Записаться")));
        // The window slides in; 230 is the y where it stops, and typing before that could miss its
        // fields.
        Ui.await(() -> !Ui.all(game.top.stage.getRoot(), WindowRegInClub.class).isEmpty() && Ui.all(game.top.stage.getRoot(), WindowRegInClub.class).get(0).getY() == 230);
        GdxTestSupport.onGdx(() -> {
            WindowRegInClub window = Ui.all(game.top.stage.getRoot(), WindowRegInClub.class).get(0);
            List<TextField> fields = Ui.all(window, TextField.class);
            fields.get(0).setText("Иван");
            // an Enter pressed on the way changes nothing
            Ui.type(fields.get(1), "99912\r34567");
            Ui.press(Ui.button(window, "Записаться"));
        });
        Ui.await(() -> !Ui.all(game.top.stage.getRoot(), WindowEnterCode.class).isEmpty());
        // The server keeps the code as the part before the first "|" in phoneCodes.
        return server.phoneCodes.get(me).split("\\|")[0];
    }

    static void enterCode(String code) throws Exception {
        // Types into the first field of the code window and confirms in a second render pass.
        GdxTestSupport.onGdx(() -> Ui.type(Ui.all(Ui.all(game.top.stage.getRoot(), WindowEnterCode.class).get(0), TextField.class).get(0), code));
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), "Подтвердить")));
    }

    @Test
    public void aNewPlayersFirstMonologueShowsTheHintATapTakesItAwayAndTheChatOpens() throws Exception {
        // a player whose first match this is (the role hints an earlier test's deal still has
        // timed are taken as seen); the room's creator speaks first
        String me = "New" + (++logins);
        Gdx.files.local(me + "help.txt").writeString("/3//4/", false);
        List<Socket> others = startMatch(me, "money", 0);
        BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
        others.get(0).on("NewMessage", args -> heard.add(args[0]));
        // The hint window must be on the match stage and hold its content before it is tapped.
        Ui.await(() -> game.game.helpWindow != null && game.game.helpWindow.getStage() == MyGame.stage
                && game.game.helpWindow.hasChildren());
        GdxTestSupport.onGdx(() -> Ui.touch(game.game.container));
        GdxTestSupport.onGdx(() -> {
            assertNull(game.game.helpWindow.getStage());
            // The first touch removed the hint; this second touch opens the chat.
            Ui.touch(game.game.container);
        });
        GdxTestSupport.onGdx(() -> Ui.type(game.game.chatText, "всем привет"));
        GdxTestSupport.onGdx(() -> Ui.press(game.game.SendButton));
        // The seat that created no room hears the line through NewMessage within ten seconds.
        assertTrue(heard.poll(10, TimeUnit.SECONDS).toString().contains("всем привет"));
    }

    @Test
    public void inAnIncognitoRoomAMonologueLineCarriesTheWritersNumber() throws Exception {
        // Set on this instance only, so later tests' rooms are not incognito.
        incognito = true;
        List<Socket> others = startMatch();
        BlockingQueue<JSONObject> heard = new LinkedBlockingQueue<>();
        others.get(0).on("NewMessage", args -> heard.add((JSONObject) args[0]));
        dealt();
        // Typing waits until the client may send.
        Ui.await(() -> !game.game.SendButton.isDisabled());
        GdxTestSupport.onGdx(() -> Ui.touch(game.game.container));
        GdxTestSupport.onGdx(() -> Ui.type(game.game.chatText, "всем привет"));
        GdxTestSupport.onGdx(() -> Ui.press(game.game.SendButton));
        JSONObject line = heard.poll(10, TimeUnit.SECONDS);
        // In an incognito room the author sent is the card's incognito number, not the player's
        // name.
        assertEquals(Setting.getMe(RoomsScreen.Name).getNumberInc(), line.getString("author"));
    }

    /** The shop opened by its button and swiped to a tile. */
    static void shopAt(Actor tile) throws Exception {
        // The shop button opens the shop; the scroll is set to the tile's bounds and applied at
        // once, so a touch in the next pass lands on the tile.
        GdxTestSupport.onGdx(() -> Ui.press(game.rooms.gameMaster));
        GdxTestSupport.onGdx(() -> {
            game.rooms.scrollMagaz.scrollTo(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight());
            game.rooms.scrollMagaz.updateVisualScroll();
        });
    }

    @Test
    public void aChestOpensOnlyAfterItsPurchaseIsPaid() throws Exception {
        enterLobby("money", 0);
        // With no money the chest needs a paid purchase, which is refused while paid is false.
        shopAt(game.rooms.imgCatChest);
        GdxTestSupport.onGdx(() -> Ui.touch(game.rooms.imgCatChest));
        Thread.sleep(300);
        GdxTestSupport.onGdx(() -> assertTrue(Ui.all(game.rooms.stage.getRoot(), OpenChest.class).isEmpty()));
        // With paid set, the handler in GdxTestSupport accepts purchases of item 100 and above,
        // and exactly one cat chest opens.
        GdxTestSupport.paid = true;
        try {
            GdxTestSupport.onGdx(() -> Ui.touch(game.rooms.imgCatChest));
            Ui.await(() -> Ui.all(game.rooms.stage.getRoot(), OpenCatChest.class).size() == 1);
        } finally {
            // paid is static, so it is reset even when the check fails.
            GdxTestSupport.paid = false;
        }
    }

    @Test
    public void missingCoinsAreToldOverTheShop() throws Exception {
        enterLobby("money", 0);
        shopAt(game.rooms.hatCrown);
        GdxTestSupport.onGdx(() -> Ui.touch(game.rooms.hatCrown));
        // Index 1 of the confirm window's text buttons confirms the purchase that the player
        // cannot afford.
        GdxTestSupport.onGdx(() -> Ui.press(Ui.all(game.rooms.agreeMagazin, TextButton.class).get(1)));
        GdxTestSupport.onGdx(() -> {
            Actor told = null;
            for (Label label : Ui.all(game.rooms.stage.getRoot(), Label.class))
                if (label.getText().toString().equals(Mafia.local.get("no_money"))) told = label;
            // what a finger finds at the message is the message's own window, over the shop
            Vector2 at = told.localToStageCoordinates(new Vector2(told.getWidth() / 2, told.getHeight() / 2));
            // A hit test at the label's centre must find an actor whose parent holds the label, so
            // the message lies over the shop, not under it.
            assertTrue(told.isDescendantOf(game.rooms.stage.hit(at.x, at.y, true).getParent()));
        });
    }

    @Test
    public void aTasksCoinsBuyWhatTheyCover() throws Exception {
        String me = enterLobby("money", 0);
        // the third vote of the day pays its 20 coins on this device
        GdxTestSupport.onGdx(() -> {
            // Three task updates with id 3 reach the task's reward, paid as coins on the client.
            for (int i = 0; i < 3; i++) game.rooms.UpdateTask(new ArrayList<>(List.of(3)));
        });
        shopAt(game.rooms.LastSpeechPurchase);
        GdxTestSupport.onGdx(() -> Ui.touch(game.rooms.LastSpeechPurchase));
        GdxTestSupport.onGdx(() -> Ui.press(Ui.all(game.rooms.agreeMagazin, TextButton.class).get(1)));
        // The item is owned and the lobby is touchable again, so the purchase ended.
        Ui.await(() -> game.rooms.LastSpeech == 1 && game.rooms.container.isTouchable());
        // The server's money is unchanged at 0, so the purchase was covered by the task's coins
        // held on the client.
        assertEquals(0, server.accounts.get(me).get("money"));
    }

    /** The clubs' first visit: their towns came, and the welcome (one a request for towns) is read and closed. */
    static void welcomeClosed() throws Exception {
        // The town prompt and at least one welcome window must be shown before closing starts; the
        // sleep lets further windows open.
        Ui.await(() -> Ui.shows(game.top.stage, "Выберите ваш город") && !Ui.all(game.top.stage.getRoot(), WindowInfoDefault.class).isEmpty());
        Thread.sleep(300);
        // At most three windows are closed, one per render pass, each by the first button of the
        // first open window.
        for (int i = 0; i < 3; i++) {
            GdxTestSupport.onGdx(() -> {
                List<WindowInfoDefault> open = Ui.all(game.top.stage.getRoot(), WindowInfoDefault.class);
                if (!open.isEmpty()) Ui.press(Ui.all(open.get(0), TextButton.class).get(0));
            });
        }
        Ui.await(() -> Ui.all(game.top.stage.getRoot(), WindowInfoDefault.class).isEmpty());
    }

    /** The clubs screen with what a game's "Записаться" button opens. */
    static void enrolWindow() throws Exception {
        GdxTestSupport.onGdx(() -> {
            Gdx.files.local("town.txt").delete();
            game.setScreen(game.top);
        });
        GdxTestSupport.onGdx(() -> Ui.press(Ui.button(game.top.stage.getRoot(), Mafia.local.get("clubs"))));
        welcomeClosed();
        // The window is added by hand with a club, date, time, address and mail, as a game's
        // button would open it.
        GdxTestSupport.onGdx(() -> game.top.stage.addActor(new WindowRegInClub("Ночной город", new JSONObject().put("date", "21.12")
                .put("time", "18:30").put("adress", "ул. Баумана, 5").put("mail", "info@night-town.example"), "", game)));
        // it slides down into the screen
        Ui.await(() -> Ui.all(game.top.stage.getRoot(), WindowRegInClub.class).get(0).getY() == 230);
    }
}
