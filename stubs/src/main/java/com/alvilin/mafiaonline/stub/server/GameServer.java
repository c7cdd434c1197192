/*
 * Stand-in for the game's server, which cannot be had here: a plain socket.io server on this
 * machine that keeps accounts, rooms, friends and clubs in memory and relays each player's actions
 * to the room. It runs no game rules; the clients do (turns, night, win checks). Port: system
 * property server.port (default 3000); the game version it sends with ResultLogin: server.version.
 */
package com.alvilin.mafiaonline.stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class GameServer {
    static final int[] ROLE_PRICES = {0, 0, 0, 60, 60, 150, 300, 300, 500};
    static final int[] ITEM_PRICES = {0, 200, 150, 50, 100, 100, 150, 250, 500, 20};
    static final String ADMIN = "AdminUser";

    final SocketIOServer server;
    final int version;
    final Random random = new Random();
    final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor();
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    public final Map<String, SocketIOClient> online = new ConcurrentHashMap<>();
    final Map<UUID, String> names = new ConcurrentHashMap<>();
    final Map<String, Room> rooms = Collections.synchronizedMap(new LinkedHashMap<>());
    final List<Map<String, Object>> clubs;
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    int guests;

    static class Room {
        String id, name;
        int mod, numberPlayer, numberMafia, gameStyle;
        boolean inc, started, timerRunning;
        List<Object> roleNeed;
        final List<String> players = new ArrayList<>();
        final Map<String, Map<String, Object>> seats = new HashMap<>();
        // a running match, as far as the relays show it: what a player who comes back gets
        Map<String, Object> full;
        final List<String> left = new ArrayList<>();
        final List<Object> alive = new ArrayList<>(), paints = new ArrayList<>();
        final Map<String, List<Object>> day = new HashMap<>();
        int etap = 3;
    }

    /** Relayed actions kept for the day, by the room-snapshot key ReturnToRoom reads. */
    static final Map<String, String> DAY_KEYS = Map.of("SendMessage", "MonologMessages", "Golosovanie", "GolosVotes",
            "VoteCartGolos", "VoteVotes", "VoteMafia", "MafiaVotes", "NightAct", "NightActions");
    static final Map<String, Integer> DAY_ETAPS = Map.of("SendMessage", 3, "SendMessageBalagan", 3, "Golosovanie", 4,
            "VoteCartGolos", 5, "VoteMafia", 8);

    public static void main(String[] args) throws Exception {
        GameServer game = new GameServer(Integer.getInteger("server.port", 3000), Integer.getInteger("server.version", 1));
        game.start();
        System.out.println("game server stand-in on port " + game.server.getConfiguration().getPort());
        Thread.currentThread().join();
    }

    public GameServer(int port, int version) throws Exception {
        this.version = version;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // a restart takes the port at once, while the last run's closed connections still wait
        config.getSocketConfig().setReuseAddress(true);
        // long polling only: the client's switch to a websocket can lose what is sent meanwhile
        config.setTransports(Transport.POLLING);
        // one worker thread: netty-socketio answers a POST before it handles its packets, so the
        // client's next POST could otherwise be handled at the same time and overtake it
        config.setWorkerThreads(1);
        // null values go out as null: the client reads keys such as a club's "logo" that may be null
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            protected void init(ObjectMapper objectMapper) {
                super.init(objectMapper);
                objectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
            }
        });
        server = new SocketIOServer(config);
        try (InputStream in = GameServer.class.getResourceAsStream("/clubs.json")) {
            clubs = new ObjectMapper().readValue(in, List.class);
        }
        server.addDisconnectListener(this::left);
        on("Login", this::login);
        on("Createlogin", this::createLogin);
        on("SendPassToMail", (c, d) -> {
            Map<String, Object> acc = accounts.get(str(d, "login"));
            c.sendEvent("ResultSendPassToMail", acc == null ? 12 : str(acc, "mail").isEmpty() ? 13 : 14);
        });
        on("ListOfServers", (c, d) -> c.sendEvent("ListOfServers", roomList()));
        on("CreateServer", this::createRoom);
        on("JoinServer", (c, d) -> join(c, str(d, "id")));
        on("LeaveRoom", (c, d) -> {
            leaveRoom(c, str(d, "id"));
            c.sendEvent("LeaveRoomDone");
        });
        on("LeaveServer", (c, d) -> leaveRoom(c, str(d, "id")));
        on("ReadyToStart", (c, d) -> server.getRoomOperations(str(d, "room")).sendEvent("PlayerReady", names.get(c.getSessionId())));
        relay("SendMessage", "NewMessage", false);
        relay("SendMessageBalagan", "NewMessageBalagan", false);
        relay("SendMessageMafii", "NewMessageMafii", true);
        relay("SendMessageWait", "NewMessageWait", true);
        relay("Golosovanie", "Golos", false);
        relay("VoteMafia", "VoteMafia", false);
        relay("NightAct", "NightAct", false);
        relay("VoteCartGolos", "VoteCartGolos", false);
        relay("LastSpeech", "LastSpeech", true);
        on("EmulateTimer", this::emulateTimer);
        on("DiePlayer", (c, d) -> {
            Room room = rooms.get(str(d, "room"));
            if (room == null || room.full == null) return;
            for (int i = 1; i <= 4; i++) if (d.containsKey("Die" + i)) room.alive.set(num(d, "Die" + i), false);
            room.day.clear();
            room.etap = 3;
        });
        on("paintPlayer", (c, d) -> {
            Room room = rooms.get(str(d, "room"));
            if (room != null && room.full != null) ((List<Object>) room.paints.get(num(d, "toPlayer"))).add(num(d, "paint"));
        });
        // the talk after the end: to everyone in the match, which no longer has a room here
        on("SendMessageAfterEnd", (c, d) -> server.getRoomOperations(str(d, "room")).sendEvent("NewMessageAfterEnd", d));
        on("EndGame", (c, d) -> {
            rooms.remove(str(d, "room"));
            lobbyUpdate();
        });
        on("AdminToAll", (c, d) -> {
            if (ADMIN.equals(names.get(c.getSessionId()))) server.getBroadcastOperations().sendEvent("MessageAdmin", str(d, "text"));
        });
        on("AdminToRoom", (c, d) -> {
            if (ADMIN.equals(names.get(c.getSessionId()))) server.getRoomOperations(str(d, "room")).sendEvent("MessageAdmin", str(d, "text"));
        });
        on("Top", (c, d) -> c.sendEvent("ResultTop", top("mmr")));
        on("TopClassic", (c, d) -> c.sendEvent("ResultTopClassic", top("mmrClassic")));
        on("OnlineFriend", (c, d) -> {
            List<String> list = new ArrayList<>();
            for (String f : friends(str(d, "name"))) if (online.containsKey(f)) list.add(f);
            c.sendEvent("ResultOnlineFriend", list.isEmpty() ? null : list);
        });
        on("InviteFriendship", (c, d) -> toPlayer(str(d, "friend"), "InviteFriendship", map("name", str(d, "name"))));
        on("AcceptFriendship", (c, d) -> {
            String name = str(d, "name"), friend = str(d, "friend");
            addFriend(name, friend);
            addFriend(friend, name);
            c.sendEvent("FriendShipAccept", map("name", friend));
            toPlayer(friend, "FriendShipAccept", map("name", name));
        });
        on("DeleteFriendShip", (c, d) -> {
            String name = str(d, "name"), friend = str(d, "friend");
            removeFriend(name, friend);
            removeFriend(friend, name);
            c.sendEvent("DeleteFriendShip", map("name", friend));
            toPlayer(friend, "DeleteFriendShip", map("name", name));
        });
        on("MessageToFriend", (c, d) -> toPlayer(str(d, "friend"), "MessageFromFriend", map("name", str(d, "name"), "text", str(d, "text"))));
        on("Like", (c, d) -> count(str(d, "ToPlayer"), "like", 1));
        on("DisLike", (c, d) -> count(str(d, "ToPlayer"), "dislike", 1));
        on("Buy", this::buyRole);
        on("BuyMagazin", this::buyItem);
        on("Purchase", (c, d) -> System.out.println("purchase not paid, nothing credited: " + d));
        on("CheckEmail", (c, d) -> account(c).put("mail", str(d, "mail")));
        server.addEventListener("RewardFromChest", List.class, (c, d, ack) -> chestReward(c, d));
        clubsEvents();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        timers.shutdownNow();
        server.stop();
    }

    public int port() {
        return server.getConfiguration().getPort();
    }

    // ------------------------------------------------------------------ helpers

    interface Handler {
        void on(SocketIOClient client, Map<String, Object> data);
    }

    void on(String event, Handler handler) {
        server.addEventListener(event, Map.class, (DataListener<Map>) (client, data, ack) -> {
            synchronized (GameServer.this) {
                handler.on(client, data == null ? new HashMap<>() : data);
            }
        });
    }

    /**
     * The action goes to the sender's room, to everyone but the sender where the sender already
     * applied it.
     */
    void relay(String in, String out, boolean toSender) {
        on(in, (c, d) -> {
            Room room = rooms.get(str(d, "room"));
            if (room == null) return;
            if (toSender) server.getRoomOperations(room.id).sendEvent(out, d);
            else server.getRoomOperations(room.id).sendEvent(out, c, d);
            if (DAY_KEYS.containsKey(in)) room.day.computeIfAbsent(DAY_KEYS.get(in), k -> new ArrayList<>()).add(d);
            if (DAY_ETAPS.containsKey(in)) room.etap = DAY_ETAPS.get(in);
            if (in.equals("NightAct")) room.etap = num(d, "Etap");
        });
    }

    static String str(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? "" : value.toString();
    }

    static int num(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? 0 : (int) Double.parseDouble(value.toString());
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    Map<String, Object> account(SocketIOClient client) {
        String name = names.get(client.getSessionId());
        return name == null ? new HashMap<>() : accounts.getOrDefault(name, new HashMap<>());
    }

    void toPlayer(String name, String event, Object data) {
        SocketIOClient client = online.get(name);
        if (client != null) client.sendEvent(event, data);
    }

    List<String> friends(String name) {
        List<String> list = new ArrayList<>();
        Map<String, Object> acc = accounts.get(name);
        if (acc != null) for (String f : str(acc, "Friends").split("\\|")) if (!f.isEmpty()) list.add(f);
        return list;
    }

    void addFriend(String name, String friend) {
        Map<String, Object> acc = accounts.get(name);
        if (acc != null && !friends(name).contains(friend)) acc.put("Friends", str(acc, "Friends") + friend + "|");
    }

    void removeFriend(String name, String friend) {
        Map<String, Object> acc = accounts.get(name);
        if (acc != null) acc.put("Friends", str(acc, "Friends").replace(friend + "|", ""));
    }

    void count(String name, String key, int add) {
        Map<String, Object> acc = accounts.get(name);
        if (acc != null) acc.put(key, num(acc, key) + add);
    }

    // ------------------------------------------------------------------ accounts

    static Map<String, Object> newAccount(String login, String password, String mail, int money, int mmr) {
        return map("login", login, "password", password, "mail", mail, "mmr", mmr, "mmrOld", mmr, "mmrClassic", -1,
                "money", money, "Friends", "", "hat", "", "med", 0, "sherif", 0, "maniac", 0, "don", 0, "putana", 0,
                "besmert", 0, "LastSpeech", 0, "like", 0, "dislike", 0, "games", 0, "wins", 0);
    }

    void createLogin(SocketIOClient c, Map<String, Object> d) {
        String login = str(d, "login");
        if (login.startsWith("[")) {
            // the fast start's guest: an account of its own for this visit
            String guest = guests++ == 0 ? login : login + guests;
            accounts.put(guest, newAccount(guest, str(d, "password"), "", 0, 0));
            enter(c, guest);
            return;
        }
        if (accounts.containsKey(login)) {
            c.sendEvent("ResultCreateAccount", map("login", login));
            return;
        }
        accounts.put(login, newAccount(login, str(d, "password"), str(d, "mail"), num(d, "FirstMoney"), num(d, "FirstMMR")));
        c.sendEvent("ResultCreateAccount", (Object) null);
    }

    void login(SocketIOClient c, Map<String, Object> d) {
        Map<String, Object> acc = accounts.get(str(d, "login"));
        if (acc == null || !str(acc, "password").equals(str(d, "password"))) {
            c.sendEvent("ResultLogin", new Object[]{null, null, (double) version, version});
        } else if (online.containsKey(str(d, "login"))) {
            c.sendEvent("LoginNotUniq");
        } else {
            enter(c, str(d, "login"));
        }
    }

    void enter(SocketIOClient c, String login) {
        online.put(login, c);
        names.put(c.getSessionId(), login);
        List<Object> data = new ArrayList<>();
        data.add(accounts.get(login));
        c.sendEvent("ResultLogin", data, roomList(), (double) version, version);
        comeBack(c, login);
        server.getBroadcastOperations().sendEvent("NumberOnline", online.size());
    }

    void left(SocketIOClient c) {
        synchronized (this) {
            String name = names.remove(c.getSessionId());
            if (name == null) return;
            online.remove(name);
            for (Room room : new ArrayList<>(rooms.values())) {
                if (room.players.contains(name)) leaveRoom(c, room.id, name);
            }
            server.getBroadcastOperations().sendEvent("NumberOnline", online.size());
        }
    }

    List<Map<String, Object>> top(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> acc : accounts.values()) {
            if (!str(acc, "login").startsWith("[")) list.add(map("login", str(acc, "login"), key, num(acc, key)));
        }
        list.sort((a, b) -> num(b, key) - num(a, key));
        return list;
    }

    // ------------------------------------------------------------------ rooms

    List<Map<String, Object>> roomList() {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (rooms) {
            for (Room room : rooms.values()) if (!room.started) list.add(roomInfo(room));
        }
        return list;
    }

    static Map<String, Object> roomInfo(Room room) {
        return map("id", room.id, "name", room.name, "Mod", room.mod, "numberPlayer", room.numberPlayer,
                "numberPlayersInRoom", room.players.size(), "numberMafia", room.numberMafia,
                "game_style", room.gameStyle, "Inc", room.inc);
    }

    void lobbyUpdate() {
        List<Map<String, Object>> list = roomList();
        for (Map.Entry<String, SocketIOClient> e : online.entrySet()) {
            if (roomOf(e.getKey()) == null) e.getValue().sendEvent("ListOfServers", list);
        }
    }

    Room roomOf(String name) {
        synchronized (rooms) {
            for (Room room : rooms.values()) if (room.players.contains(name)) return room;
        }
        return null;
    }

    void createRoom(SocketIOClient c, Map<String, Object> d) {
        String name = names.get(c.getSessionId());
        int players = num(d, "numberPlayer");
        List<Object> roleNeed = (List<Object>) d.get("RoleNeed");
        if (name == null || players < 4 || roleNeed == null || roleNeed.size() != players) {
            c.sendEvent("ServerNOTCreated", new ArrayList<>(), 0);
            return;
        }
        Room room = new Room();
        room.id = UUID.randomUUID().toString().substring(0, 8);
        room.name = str(d, "name");
        room.mod = num(d, "Mod");
        room.numberPlayer = players;
        room.numberMafia = num(d, "numberMafia");
        room.gameStyle = num(d, "game_style");
        room.inc = Boolean.parseBoolean(str(d, "Inc"));
        room.roleNeed = roleNeed;
        rooms.put(room.id, room);
        seat(c, room, name, d);
        c.sendEvent("ServerCreated", map("id", room.id));
        server.getBroadcastOperations().sendEvent("NewServer", roomInfo(room));
    }

    void seat(SocketIOClient c, Room room, String name, Map<String, Object> d) {
        room.players.add(name);
        room.seats.put(name, map("mmr", num(d, "mmr"), "hat", num(d, "hat"), "medal", num(d, "medal")));
        c.joinRoom(room.id);
    }

    void join(SocketIOClient c, String id) {
        Room room = rooms.get(id);
        String name = names.get(c.getSessionId());
        if (room == null || name == null || room.started || room.players.size() >= room.numberPlayer || room.players.contains(name)) {
            c.sendEvent("JoinServerERR", new ArrayList<>());
            return;
        }
        Map<String, Object> acc = accounts.get(name);
        seat(c, room, name, map("mmr", num(acc, room.mod == 0 ? "mmr" : "mmrClassic")));
        c.sendEvent("JoinServerDone", roomInfo(room));
        server.getRoomOperations(room.id).sendEvent("JoinRoom", c, room.id, name);
        if (room.players.size() == room.numberPlayer) fullRoom(room);
        lobbyUpdate();
    }

    /**
     * Deals the room's roles at random, one a seat, and sends every seat's data.
     */
    void fullRoom(Room room) {
        room.started = true;
        List<Object> roles = new ArrayList<>(room.roleNeed);
        Collections.shuffle(roles, random);
        List<Object> mmr = new ArrayList<>(), hat = new ArrayList<>(), medal = new ArrayList<>(), percent = new ArrayList<>(),
                vip = new ArrayList<>(), like = new ArrayList<>(), dislike = new ArrayList<>(), role = new ArrayList<>();
        for (int i = 0; i < room.players.size(); i++) {
            String p = room.players.get(i);
            Map<String, Object> acc = accounts.get(p), seat = room.seats.get(p);
            mmr.add(num(seat, "mmr"));
            hat.add(num(seat, "hat"));
            medal.add(num(seat, "medal"));
            percent.add(num(acc, "games") == 0 ? 0 : 100 * num(acc, "wins") / num(acc, "games"));
            vip.add(1);
            like.add(num(acc, "like"));
            dislike.add(num(acc, "dislike"));
            role.add(Integer.parseInt(roles.get(i).toString()));
        }
        room.full = map("id", room.id, "NamePlayers", new ArrayList<>(room.players),
                "RolePlayers", role, "MMRPlayers", mmr, "HatPlayers", hat, "MedalPlayers", medal, "PercentWin", percent,
                "VipPlayers", vip, "LikePlayers", like, "DisLikePlayers", dislike);
        for (int i = 0; i < room.players.size(); i++) {
            room.alive.add(true);
            room.paints.add(new ArrayList<>());
        }
        server.getRoomOperations(room.id).sendEvent("FullRoom", room.full);
    }

    void leaveRoom(SocketIOClient c, String id) {
        leaveRoom(c, id, names.get(c.getSessionId()));
    }

    void leaveRoom(SocketIOClient c, String id, String name) {
        Room room = rooms.get(id);
        if (room == null || name == null || !room.players.contains(name) || room.left.contains(name)) return;
        // a seat of a running match stays, for the player to come back to
        if (room.started) room.left.add(name);
        else room.players.remove(name);
        c.leaveRoom(room.id);
        server.getRoomOperations(room.id).sendEvent("PlayerDisconnect", name);
        if (room.players.size() == room.left.size()) rooms.remove(room.id);
        lobbyUpdate();
    }

    /**
     * A player back in a running match gets it as it stands (the room snapshot ReturnToRoom reads).
     */
    void comeBack(SocketIOClient c, String name) {
        for (Room room : new ArrayList<>(rooms.values())) {
            if (!room.left.remove(name)) continue;
            c.joinRoom(room.id);
            Map<String, Object> snapshot = new LinkedHashMap<>(roomInfo(room));
            snapshot.putAll(room.full);
            List<Object> ids = new ArrayList<>(), shown = new ArrayList<>();
            for (int i = 0; i < room.players.size(); i++) {
                ids.add(room.left.contains(room.players.get(i)) ? "" : room.players.get(i));
                shown.add(room.gameStyle == 0 && !(Boolean) room.alive.get(i));
            }
            snapshot.putAll(map("etap", room.etap, "AlivePlayers", room.alive, "ShowRolePlayers", shown, "idPlayers", ids,
                    "medHeal", "", "vorRob", "", "vampInfected", "", "putanaHeal", "", "maniacHeal", "", "PaintPlayers", room.paints));
            for (String key : DAY_KEYS.values()) snapshot.put(key, room.day.getOrDefault(key, new ArrayList<>()));
            c.sendEvent("JoinServerDone", snapshot);
        }
    }

    /**
     * Every client asks for the discussion timer; the room gets one FinishBalagan a day.
     */
    void emulateTimer(SocketIOClient c, Map<String, Object> d) {
        final Room room = rooms.get(str(d, "room"));
        if (room == null || room.timerRunning) return;
        room.timerRunning = true;
        timers.schedule(() -> {
            synchronized (GameServer.this) {
                room.timerRunning = false;
                server.getRoomOperations(room.id).sendEvent("FinishBalagan");
            }
        }, Math.max(0, num(d, "time")), TimeUnit.SECONDS);
    }

    // ------------------------------------------------------------------ shop

    /**
     * The client credits a finished task's coins by itself and sends its balance with a purchase:
     * the account takes it, so that what the client allows is answered.
     */
    static void balanceFromClient(Map<String, Object> acc, Map<String, Object> d) {
        if (acc != null && d.get("money") != null) acc.put("money", num(d, "money"));
    }

    void buyRole(SocketIOClient c, Map<String, Object> d) {
        Map<String, Object> acc = accounts.get(str(d, "name"));
        balanceFromClient(acc, d);
        int role = num(d, "role");
        String[] keys = {"", "", "", "med", "sherif", "maniac", "don", "putana", "besmert"};
        if (acc == null || role < 3 || role > 8 || num(acc, keys[role]) > 0 || num(acc, "money") < ROLE_PRICES[role]) return;
        acc.put("money", num(acc, "money") - ROLE_PRICES[role]);
        acc.put(keys[role], 1);
        c.sendEvent("ResultBuy", role);
    }

    void buyItem(SocketIOClient c, Map<String, Object> d) {
        Map<String, Object> acc = accounts.get(str(d, "name"));
        balanceFromClient(acc, d);
        int item = num(d, "item");
        if (acc == null || item < 1 || item > 9 || num(acc, "money") < ITEM_PRICES[item]) return;
        acc.put("money", num(acc, "money") - ITEM_PRICES[item]);
        if (item == 1) acc.put("mmrClassic", 0);
        if (item == 2) acc.put("hat", str(acc, "hat") + "s");
        if (item >= 3 && item <= 8) acc.put("hat", str(acc, "hat") + (item - 2));
        if (item == 9) acc.put("LastSpeech", num(acc, "LastSpeech") + 1);
        c.sendEvent("ResultBuyMagazin", item);
    }

    /**
     * [name, "type", kind, "count", n, ...]: the rewards the client drew, kept on the account.
     */
    synchronized void chestReward(SocketIOClient c, List<Object> data) {
        Map<String, Object> acc = accounts.get(String.valueOf(data.get(0)));
        if (acc == null) return;
        for (int i = 1; i + 3 < data.size(); i += 4) {
            String type = String.valueOf(data.get(i + 1));
            int n = (int) Double.parseDouble(String.valueOf(data.get(i + 3)));
            if (type.equals("Money")) acc.put("money", num(acc, "money") + n);
            else if (type.equals("LastSpeech")) acc.put("LastSpeech", num(acc, "LastSpeech") + n);
            else if (type.equals("Ticket")) acc.put("mmrClassic", Math.max(0, num(acc, "mmrClassic")));
            else if (type.equals("SeeRang")) acc.put("hat", str(acc, "hat") + "s");
            else acc.put(type, num(acc, type) + n);
        }
    }

    // ------------------------------------------------------------------ clubs

    List<Map<String, Object>> clubsOf(String town) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> club : clubs) if (str(club, "town").equals(town)) list.add(club);
        return list;
    }

    Map<String, Object> gameOf(Map<String, Object> copy) {
        for (Map<String, Object> club : clubs) {
            if (!str(club, "name").equals(str(copy, "name"))) continue;
            for (Map<String, Object> g : (List<Map<String, Object>>) club.get("games")) {
                if (str(g, "date").equals(str(copy, "date")) && str(g, "time").equals(str(copy, "time"))
                        && str(g, "adress").equals(str(copy, "adress"))) return g;
            }
        }
        return null;
    }

    boolean isAdmin(SocketIOClient c, String clubName) {
        for (Map<String, Object> club : clubs) {
            if (str(club, "name").equals(clubName)) return str(club, "admin").equals(names.get(c.getSessionId()));
        }
        return false;
    }

    void clubsEvents() {
        on("getTownsClubs", (c, d) -> {
            List<Object> towns = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> club : clubs) {
                if (!seen.contains(str(club, "town"))) {
                    seen.add(str(club, "town"));
                    towns.add(map("town", str(club, "town")));
                }
            }
            c.sendEvent("TownsClubs", towns);
        });
        server.addEventListener("getClubs", String.class, (c, town, ack) -> c.sendEvent("Clubs", clubsOf(town)));
        on("AcceptPolici", (c, d) -> account(c).put("phone", "1"));
        on("sendCodeToPhone", (c, d) -> {
            String phone = str(d, "phoneNumberPure");
            if (phone.length() < 10) {
                c.sendEvent("ResultSendCode", 0);
                return;
            }
            String code = String.format("%04d", random.nextInt(10000));
            phoneCodes.put(names.getOrDefault(c.getSessionId(), ""), code + "|" + phone + "|" + str(d, "playerName"));
            System.out.println("code for " + phone + ": " + code);
            c.sendEvent("ResultSendCode", 1);
        });
        on("checkEnterCode", (c, d) -> {
            String[] sent = phoneCodes.getOrDefault(str(d, "nick"), "").split("\\|");
            if (!sent[0].equals(str(d, "kod")) || sent.length < 3) {
                c.sendEvent("EnrollDone", "Неверный код");
                return;
            }
            phoneCodes.remove(str(d, "nick"));
            account(c).put("phone", "+" + sent[1]);
            account(c).put("realName", sent[2]);
            // no text: the client shows its own success
            c.sendEvent("EnrollDone", (Object) null);
        });
        on("EnrollOnClubGame", (c, d) -> c.sendEvent("EnrollDone", (Object) null));
        on("addGamesAdmin", (c, d) -> {
            if (!isAdmin(c, str(d, "name"))) return;
            for (Map<String, Object> club : clubs) {
                if (str(club, "name").equals(str(d, "name"))) {
                    ((List<Object>) club.get("games")).add(map("name", str(d, "name"), "town", str(d, "town"),
                            "date", str(d, "date"), "adress", str(d, "adress"), "time", str(d, "time"), "mail", str(club, "mail"), "active", 0));
                }
            }
            c.sendEvent("ErrClubs", 77);
        });
        server.addMultiTypeEventListener("editGamesAdmin", (c, args, ack) -> {
            synchronized (GameServer.this) {
                Map<String, Object> g = gameOf((Map<String, Object>) args.get(0));
                int what = (Integer) args.get(1);
                String value = String.valueOf((Object) args.get(2));
                if (g == null || !isAdmin(c, str((Map<String, Object>) args.get(0), "name"))) c.sendEvent("ErrClubs", 4);
                else if (what == 0 && !value.matches("\\d\\d\\.\\d\\d")) c.sendEvent("ErrClubs", 0);
                else if (what == 2 && !value.matches("\\d\\d:\\d\\d")) c.sendEvent("ErrClubs", 1);
                else if (what != 3 && num(g, "active") == 1) c.sendEvent("ErrClubs", 2);
                else {
                    g.put(new String[]{"date", "adress", "time", "active"}[what], what == 3 ? Integer.valueOf(value) : value);
                    c.sendEvent("ErrClubs", 77);
                }
            }
        }, Map.class, Integer.class, Object.class);
        on("deleteGamesAdmin", (c, d) -> {
            if (!isAdmin(c, str(d, "name"))) return;
            for (Map<String, Object> club : clubs) {
                Iterator<Map<String, Object>> it = ((List<Map<String, Object>>) club.get("games")).iterator();
                while (it.hasNext()) if (it.next() == gameOf(d)) it.remove();
            }
            c.sendEvent("ErrClubs", 77);
        });
    }
}
