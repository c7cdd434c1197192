/*
 * Connects the client to the game server over socket.io and turns server events into updates of
 * the menu, lobby, waiting-room, match and club screens. A Connection starts with an unconnected
 * socket. The caller registers handlers, either cofigSocketEvents for a full session or
 * configSocketToSendPassToMail for a password reset, and then calls connectSocket, which opens the
 * socket and arms a 15 second timeout on the shared libGDX timer. The login, account and password
 * replies stop that timer. Many handlers post their work to the render thread, and several match
 * handlers apply an event at once only when the Setting stage matches; otherwise they hand it to
 * game.steps.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Timer;

import com.alvilin.mafiaonline.Clubs.TableClub;
import com.alvilin.mafiaonline.Clubs.WindowRegInClub;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.badlogic.gdx.scenes.scene2d.Actor;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one socket.io client and wires its events to the screens of the Mafia object passed to the
 * handler setup methods.
 */
public class Connection {

    /**
     * The socket.io client. Every listener below is registered on it, and connectSocket and
     * Comand_to_Server act through it.
     */
    public Socket socket;

    /**
     * The game server's address; the system property mafia.server points it elsewhere. The
     * scripted first game (online false) never connects its socket.
     */
    public Connection(boolean online, Mafia game) {
        // Automatic reconnection follows the online flag, so with online false a dropped link
        // stays down.
        IO.Options opt = new IO.Options();
        opt.reconnection = online;

        // IO.socket only builds the client, and nothing is sent until connectSocket calls connect.
        // When the mafia.server system property is unset, the address falls back to the built-in
        // default.
        socket = IO.socket(URI.create(System.getProperty("mafia.server", "http://mafia-server.example")), opt);

    }

    /**
     * Forgot password: once connected, asks the server to mail the password of login; the answer
     * is an Err_login code (12 no such login, 13 no e-mail on the account, 14 sent).
     */
    public void configSocketToSendPassToMail(final String login, final Mafia game) {
        // This method only registers handlers. The caller still has to open the socket, for
        // example with connectSocket, and the request goes out from the connect event rather than
        // from here.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject set = new JSONObject();
                set.put("login", login);
                socket.emit("SendPassToMail", set);
            }
        }).on("ResultSendPassToMail", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The reply is a bare integer in args[0]. It is read before posting, so the
                // runnable captures only a final int.
                final int code = (Integer) args[0];
                // Halts the shared libGDX timer on which connectSocket queued its 15 second
                // timeout, then closes the socket, since this flow ends with this one reply.
                Timer.instance().stop();
                socket.disconnect();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.menu.Err_login(code, null);
                    }
                });
            }
        });
    }

    /**
     * The shop code of a store product (100 for the 100 coins pack, ...), 0 for an unknown one.
     */
    public int convetPurchaseStringToInt(String sku) {
        // Linear search over PRODUCT_IDS and PRODUCT_CODES read in parallel by index: the code at
        // the index of the first equal id is returned. equals is called on the stored id, so a
        // null sku matches nothing and falls through to 0.
        for (int i = 0; i < ProductsStore.PRODUCT_IDS.length; i++) {
            if (ProductsStore.PRODUCT_IDS[i].equals(sku)) return ProductsStore.PRODUCT_CODES[i];
        }
        return 0;
    }

    //  Запуск Коннекта
    public void connectSocket(final Image wait, final Skin skin, final Mafia game) {
        // The wait image becomes a spinner: the skin's cursor drawable, pivoting at 25,25 and
        // turning 360 degrees each second until a login handler removes the action.
        try {

            wait.setDrawable(skin, "cursor");
            wait.setOrigin(25, 25);
            wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));


            // connect returns at once. The connect event fires later on the socket's own thread,
            // where the listeners registered earlier send the first request.
            socket.connect();
            // Если за 15 секунд не удалось войти, разрываем соединение
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    socket.disconnect();
                    game.menu.Err_login(0, null);

                }
            }, 15);
        } catch (Exception e) {
            System.out.println(e);

            Gdx.app.log("SockeyIO", "No connect " + e);

        }
    }

    //    Отслеживание событий сокета
    public void cofigSocketEvents(final String log, final String pas, final String mail, final double vers, final Mafia game) {

        // All listeners are chained on the same socket. Each on call adds a listener, so running
        // this method twice would register every handler twice.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {


                Gdx.app.log("Coonect", "done");
                final JSONObject set = new JSONObject();
                try {
                    // Credentials go out only while the menu screen is shown, so a connect event
                    // seen on any other screen sends nothing. A null mail selects Login with the
                    // client version added, and a non-null mail selects Createlogin.
                    if (game.getScreen().equals(game.menu)) {

                        if (mail == null) {
                            set.put("login", log);
                            set.put("password", pas);
                            set.put("version", vers);
                            socket.emit("Login", set);
                        } else {

                            set.put("login", log);
                            set.put("password", pas);
                            set.put("mail", mail);
                            socket.emit("Createlogin", set);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }).on("ResultLogin", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The login reply carries four arguments in fixed order: the account rows, the top
                // list, and two version numbers, the first cast to double and the second to int. A
                // differently typed argument fails the cast and ends the handler.
                JSONArray data = (JSONArray) args[0];
                final JSONArray Top = (JSONArray) args[1];
                final double vIos = (double) args[2];
                final int vAndroid = (int) args[3];
                Gdx.app.log("Comin", "ROW " + data);

                if (data != null) {
                    // Failure shape: two rows, or a single row whose Status field is set. The
                    // message is taken from the second row when there are two and from the first
                    // otherwise, and Err_login shows it with code 5.
                    if (data.length() == 2 || (data.length() == 1 && !data.getJSONObject(0).isNull("Status") ))


                    {
                        Gdx.app.log("Server", "Not Work!!! ");
                        Timer.instance().stop();
                        if (data.length() == 2) {
                            game.menu.Err_login(5, data.getJSONObject(1).getString("message"));
                        } else {
                            game.menu.Err_login(5, data.getJSONObject(0).getString("message"));
                        }


                    } else {
                        // Login is refused with code 4 and the socket closed only when game.vName
                        // matches neither number. Matching either one passes, for example a vName
                        // of 3 against an iOS value of 2.5 and an Android value of 3.
                        if (vIos != game.vName && vAndroid != game.vName) {
                            Gdx.app.log("ERR", "incorrect version ");
                            Timer.instance().stop();
                            game.menu.Err_login(4, null);

                            socket.disconnect();
                        } else {

                            // Stopping the shared timer here keeps the connectSocket timeout from
                            // disconnecting a session that has logged in.
                            Timer.instance().stop();
                            // A missing or empty top list leaves the rooms screen's server list as
                            // it was. A JSONException from Servers is printed, and the login goes
                            // on.
                            if (Top != null && Top.length() != 0) {
                                try {
                                    game.rooms.Servers(Top);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Profile fields are copied from the first row into the rooms screen.
                            // getString and getInt throw when a key is missing, which ends this
                            // handler before the screen switch below.
                            game.rooms.Name = data.getJSONObject(0).getString("login");
                            game.rooms.MMR = data.getJSONObject(0).getInt("mmr");
                            game.rooms.OldMMR = data.getJSONObject(0).getInt("mmrOld");
                            game.rooms.MMRclassic = data.getJSONObject(0).getInt("mmrClassic");
                            game.rooms.XYZ = data.getJSONObject(0).getInt("money");

                            // MyFriends is kept as one string of names each followed by "|".
                            // FriendShipAccept and DeleteFriendShip below edit it with plain
                            // string operations.
                            game.rooms.MyFriends = data.getJSONObject(0).getString("Friends");

                            // The chosen hat and medal are cleared on each login before ownership
                            // is rebuilt from the row.
                            RoomsScreen.hat = 0;
                            RoomsScreen.medal = 0;



                            // The wardrobe cell is emptied and refilled, so it holds only the
                            // garderob actor after each login.
                            game.rooms.shkafButton.clearChildren();
                            game.rooms.shkafButton.add(game.rooms.garderob);

                            // Ownership comes from one hat string tested by substring. Each of the
                            // digits 1 to 6 marks one hat, and "s" turns on SeeRang. A string
                            // "13s" owns the first and third hats plus SeeRang. Every flag is set
                            // both ways, so nothing carries over from an account logged in
                            // earlier.
                            if (data.getJSONObject(0).getString("hat").contains("1")) {
                                game.rooms.HatGopnikBuy = true;

                            } else {
                                game.rooms.HatGopnikBuy = false;
                            }
                            if (data.getJSONObject(0).getString("hat").contains("2")) {
                                game.rooms.HatPolosBuy = true;

                            } else {
                                game.rooms.HatPolosBuy = false;
                            }

                            if (data.getJSONObject(0).getString("hat").contains("3")) {
                                game.rooms.HatSantaBuy = true;

                            } else {
                                game.rooms.HatSantaBuy = false;
                            }

                            if (data.getJSONObject(0).getString("hat").contains("4")) {
                                game.rooms.HatBabyBuy = true;

                            } else {
                                game.rooms.HatBabyBuy = false;
                            }

                            if (data.getJSONObject(0).getString("hat").contains("5")) {
                                game.rooms.HatAmericaBuy = true;

                            } else {
                                game.rooms.HatAmericaBuy = false;
                            }

                            if (data.getJSONObject(0).getString("hat").contains("6")) {
                                game.rooms.HatCrownBuy = true;

                            } else {
                                game.rooms.HatCrownBuy = false;
                            }

                            if (data.getJSONObject(0).getString("hat").contains("s")) {
                                game.rooms.SeeRang = true;

                            } else {
                                game.rooms.SeeRang = false;
                            }
                            // JunRangHat restarts at 0, and each later match overwrites an earlier
                            // one. A string holding both "jg" and "jp" therefore ends at 15.
                            RoomsScreen.JunRangHat = 0;
                            if (data.getJSONObject(0).getString("hat").contains("jg")) {
                                RoomsScreen.JunRangHat = 11;
                            }
                            if (data.getJSONObject(0).getString("hat").contains("jb")) {
                                RoomsScreen.JunRangHat = 12;
                            }
                            if (data.getJSONObject(0).getString("hat").contains("jr")) {
                                RoomsScreen.JunRangHat = 13;
                            }
                            if (data.getJSONObject(0).getString("hat").contains("jy")) {
                                RoomsScreen.JunRangHat = 14;
                            }
                            if (data.getJSONObject(0).getString("hat").contains("jp")) {
                                RoomsScreen.JunRangHat = 15;
                            }
                            // Only the values 11 to 15 build a new RangHat image. With 0, RangHat
                            // keeps whatever image it already held.
                            switch (RoomsScreen.JunRangHat){
                                case 11:
                                    game.rooms.RangHat = new Image(game.game.JunHatGreen);
                                    break;
                                case 12:
                                    game.rooms.RangHat = new Image(game.game.JunHatBlue);
                                    break;
                                case 13:
                                    game.rooms.RangHat = new Image(game.game.JunHatRed);
                                    break;
                                case 14:
                                    game.rooms.RangHat = new Image(game.game.JunHatGold);
                                    break;
                                case 15:
                                    game.rooms.RangHat = new Image(game.game.JunHatPurp);
                                    break;
                            }
                            // Role purchase counters are read as ints. The ResultBuy handler later
                            // sets the matching one to 1, and LastSpeech is the count that
                            // ResultBuyMagazin raises.
                            game.rooms.MedBuy = data.getJSONObject(0).getInt("med");
                            game.rooms.SherifBuy = data.getJSONObject(0).getInt("sherif");
                            game.rooms.ManiacBuy = data.getJSONObject(0).getInt("maniac");
                            game.rooms.DonBuy = data.getJSONObject(0).getInt("don");
                            game.rooms.PutanaBuy = data.getJSONObject(0).getInt("putana");
                            game.rooms.BessmertBuy = data.getJSONObject(0).getInt("besmert");
                            game.rooms.LastSpeech = data.getJSONObject(0).getInt("LastSpeech");


                            // Only the screen switch is posted to the render thread. The rest of
                            // this handler, including the spinner and file writes below, keeps
                            // running on the socket's thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    game.setScreen(game.rooms);
                                }
                            });


                            // The shared timer is stopped a second time, after the profile has
                            // been copied.
                            Timer.instance().stop();
                            game.menu.window.setTouchable(Touchable.enabled);
                            // Stops the spinner by removing its first action, which is the forever
                            // rotation from connectSocket, and clearing its drawable, so the menu
                            // shows no cursor next time.
                            if (game.menu.wait.hasActions()) {
                                if (game.menu.wait != null) {


                                    game.menu.wait.removeAction(game.menu.wait.getActions().get(0));
                                    game.menu.wait.setDrawable(null);
                                }
                            }

                            // The match stage is reset to 1 after a successful login.
                            Setting.setEtap(1);
                            // Three local files are overwritten, since append is false: the login
                            // name, the password as returned in the row, and "1" in update.txt.
                            FileHandle file = Gdx.files.local("log.txt");
                            file.writeString(game.rooms.Name, false);
                            FileHandle file2 = Gdx.files.local("pas.txt");
                            file2.writeString(data.getJSONObject(0).getString("password"), false);
                            FileHandle file3 = Gdx.files.local("update.txt");
                            file3.writeString("1", false);
                        }


                    }
                } else {
                    // A null rows argument counts as a failed login and shows code 1.
                    Gdx.app.log("Comin", "ERR ");
                    Timer.instance().stop();
                    game.menu.Err_login(1, null);
                }


            }
        }).on("ResultCreateAccount", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // A non-null payload means creation failed and shows code 2. Only a null payload
                // reports the new account through Akk_created. The shared timer is stopped first,
                // on the socket's thread.
                final JSONObject data = (JSONObject) args[0];

                Timer.instance().stop();
                try {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            if (data != null) {
                                game.menu.Err_login(2, null);

                            } else {
                                game.menu.Akk_created();

                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("LoginNotUniq", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // A taken login shows code 7. Here the timer is stopped inside the posted
                // runnable, on the render thread.
                Gdx.app.log("Comin", "LoginNotUniq ");

                try {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Timer.instance().stop();
                            game.menu.Err_login(7, null);

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("NewServer", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The single announced server is wrapped in a one-element array, so it goes
                // through the same AddAllServers path as a full list, with true as the second
                // argument.
                final JSONObject data = (JSONObject) args[0];
                final JSONArray data2 = new JSONArray();
                data2.put(data);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            game.rooms.AddAllServers(data2, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }
        }).on("ListOfServers", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The whole list goes to updateServers. This is also where the list requested by
                // the ResultBuy handler arrives.
                final JSONArray data = (JSONArray) args[0];

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        game.rooms.updateServers(data);

                    }
                });
            }
        }).on("NumberOnline", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The online count comes as an Integer and is applied on the render thread.
                final Integer data = (Integer) args[0];

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        game.rooms.setNumberOnline(data);

                    }
                });
            }
        }).on("ResultOnlineFriend", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // A null first argument still reaches FriendsResult, as a null array.
                if (args[0] != null) {
                    final JSONArray data = (JSONArray) args[0];


                    Gdx.app.log("ResultOnlineFriend", "" + data);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            game.rooms.FriendsResult(data);
                        }
                    });
                } else {
                    final JSONArray data2 = null;

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            game.rooms.FriendsResult(data2);
                        }
                    });
                }
            }
        }).on("MessageFromFriend", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The name is read on the socket's thread for the log, so a payload without a name
                // throws before anything is posted. Only the five screens tested below receive the
                // message, each on its own stage, and on any other screen it is dropped.
                final JSONObject mess = (JSONObject) args[0];

                Gdx.app.log("MessageFromFriend = ", "" + mess.getString("name"));
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (game.getScreen().equals(game.rooms)) {
                            game.rooms.MessageFromFriend(mess, game.rooms.stage);
                        }
                        if (game.getScreen().equals(game.wait)) {
                            game.rooms.MessageFromFriend(mess, game.wait.stage);
                        }
                        if (game.getScreen().equals(game.waitClassic)) {
                            game.rooms.MessageFromFriend(mess, game.waitClassic.stage);
                        }
                        if (game.getScreen().equals(game.game)) {
                            game.rooms.MessageFromFriend(mess, game.game.stage);
                        }
                        if (game.getScreen().equals(game.top)) {
                            game.rooms.MessageFromFriend(mess, game.top.stage);
                        }
                    }
                });


            }
        }).on("InviteFriendship", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Routed the same way as MessageFromFriend: the invite shows on the stage of the
                // current screen among rooms, wait, waitClassic, game and top, and nowhere else.
                final JSONObject mess = (JSONObject) args[0];

                Gdx.app.log("InviteFriendship from ", "" + mess.getString("name"));
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (game.getScreen().equals(game.rooms)) {
                            game.rooms.InviteFriendshipFrom(mess, game.rooms.stage);
                        }
                        if (game.getScreen().equals(game.wait)) {
                            game.rooms.InviteFriendshipFrom(mess, game.wait.stage);
                        }
                        if (game.getScreen().equals(game.waitClassic)) {
                            game.rooms.InviteFriendshipFrom(mess, game.waitClassic.stage);
                        }
                        if (game.getScreen().equals(game.game)) {
                            game.rooms.InviteFriendshipFrom(mess, game.game.stage);
                        }
                        if (game.getScreen().equals(game.top)) {
                            game.rooms.InviteFriendshipFrom(mess, game.top.stage);
                        }
                    }
                });


            }
        }).on("FriendShipAccept", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];

                Gdx.app.log("GO", "Accept");

                // Runs on the socket's thread without posting. The name plus "|" keeps the
                // separator format that DeleteFriendShip removes by.
                game.rooms.MyFriends = game.rooms.MyFriends + data.getString("name") + "|";

            }
        }).on("DeleteFriendShip", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];

                Gdx.app.log("GO", "Accept");

                // String.replace removes every occurrence of the name followed by "|" from the
                // list.
                game.rooms.MyFriends = game.rooms.MyFriends.replace(data.getString("name") + "|", "");


            }
        }).on("ResultTop", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The rating list is handed to top.ResultTop on the render thread.
                final JSONArray data = (JSONArray) args[0];

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.top.ResultTop(data);
                    }
                });


            }
        }).on("ResultTopClassic", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The classic-mode rating list is handed to top.ResultTopClassic on the render
                // thread.
                final JSONArray data = (JSONArray) args[0];

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.top.ResultTopClassic(data);
                    }
                });


            }
        }).on("ResultBuy", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The code selects the role bought and its price: 3 and 4 cost 60, 5 costs 150, 6
                // and 7 cost 300, and 8 costs 500. These match the role codes in
                // Comand_to_Server's RoleNeed. For example, XYZ 200 and code 5 leaves 50 with
                // ManiacBuy 1. Any other code changes nothing in the switch but still runs the
                // steps after it.
                final Integer data = (Integer) args[0];
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.game.cash.play();
                        switch (data) {
                            case 3:
                                game.rooms.XYZ -= 60;
                                game.rooms.MedBuy = 1;
                                break;
                            case 4:
                                game.rooms.XYZ -= 60;
                                game.rooms.SherifBuy = 1;
                                break;
                            case 5:
                                game.rooms.XYZ -= 150;
                                game.rooms.ManiacBuy = 1;
                                break;
                            case 6:
                                game.rooms.XYZ -= 300;
                                game.rooms.DonBuy = 1;
                                break;
                            case 7:
                                game.rooms.XYZ -= 300;
                                game.rooms.PutanaBuy = 1;
                                break;
                            case 8:
                                game.rooms.XYZ -= 500;
                                game.rooms.BessmertBuy = 1;
                                break;
                        }
                        // Удаляем ошибку если она была
                        game.rooms.roleInfo.remove();

                        // Возвращаем прозрачае
                        game.rooms.GreyI.addAction(Actions.moveTo(0, 480));


                        // The money label is refreshed from XYZ after the deduction, and
                        // updateIcon receives the same code.
                        game.rooms.LabelMoney.setText(game.rooms.XYZ + "");
                        game.rooms.updateIcon(data);
                        // A fresh ParticleEffect is loaded from particle/Pufff on every purchase,
                        // with its images resolved from the internal root, placed at 120,300 and
                        // started.
                        game.rooms.PufEffect = new ParticleEffect();
                        game.rooms.PufEffect.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
                        game.rooms.PufEffect.setPosition(120, 300);
                        game.rooms.PufEffect.start();
                        // The room container stops taking touches, a new ListOfServers is
                        // requested, and the rooms spinner turns about 30,30 while the reply is
                        // awaited.
                        game.rooms.container.setTouchable(Touchable.disabled);
                        game.menu.Connect_Class.socket.emit("ListOfServers");

                        game.rooms.wait.setOrigin(30, 30);
                        game.rooms.wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
                    }
                });

            }
        }).on("ResultBuyMagazin", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Codes 1 to 9. Code 1 costs 200 and zeroes MMRclassic. Code 2 costs 150 for
                // SeeRang. Codes 3 to 8 are hats costing 50, 100, 100, 150, 250 and 500, each also
                // calling WindowHelp(4). Code 9 costs 20 per last speech. Bought items switch to
                // their Buy drawable and stop taking touches.
                final Integer data = (Integer) args[0];
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.game.cash.play();
                        switch (data) {
                            case 1:
                                game.rooms.XYZ -= 200;
                                game.rooms.MMRclassic = 0;
                                game.rooms.ticket.setDrawable(game.game.skin, "TicketBuy");
                                game.rooms.ticket.setTouchable(Touchable.disabled);
                                break;
                            case 2:
                                game.rooms.XYZ -= 150;
                                game.rooms.SeeRang = true;
                                game.rooms.seeRang.setDrawable(game.game.skin, "SeeRangBuy");
                                game.rooms.seeRang.setTouchable(Touchable.disabled);
                                break;
                            case 3:
                                game.rooms.XYZ -= 50;
                                game.rooms.HatGopnikBuy = true;
                                game.rooms.hatObichn.setDrawable(game.game.skin, "HatObichnBuy");
                                game.rooms.hatObichn.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 4:
                                game.rooms.XYZ -= 100;
                                game.rooms.HatPolosBuy = true;
                                game.rooms.hatPolos.setDrawable(game.game.skin, "HatPolosBuy");
                                game.rooms.hatPolos.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 5:
                                game.rooms.XYZ -= 100;
                                game.rooms.HatSantaBuy = true;
                                game.rooms.hatSanta.setDrawable(game.game.skin, "HatSantaBuy");
                                game.rooms.hatSanta.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 6:
                                game.rooms.XYZ -= 150;
                                game.rooms.HatBabyBuy = true;
                                game.rooms.hatBaby.setDrawable(game.game.skin, "HatBabyBuy");
                                game.rooms.hatBaby.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 7:
                                game.rooms.XYZ -= 250;
                                game.rooms.HatAmericaBuy = true;
                                game.rooms.hatAmerican.setDrawable(game.game.skin, "HatAmericanBuy");
                                game.rooms.hatAmerican.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 8:
                                game.rooms.XYZ -= 500;
                                game.rooms.HatCrownBuy = true;
                                game.rooms.hatCrown.setDrawable(game.game.skin, "HatCrownBuy");
                                game.rooms.hatCrown.setTouchable(Touchable.disabled);
                                game.rooms.WindowHelp(4);
                                break;
                            case 9:
                                game.rooms.XYZ -= 20;
                                game.rooms.LastSpeech += 1;
                                game.rooms.LastSpeechPurchase.clearChildren();
                                game.rooms.LastSpeechPurchase.add(new Label(("x" + game.rooms.LastSpeech), game.rooms.skin, "chatFriend")).expand().left().padLeft(53).padTop(19);

                                // Further last speeches are blocked from five on, or when less
                                // than 20 remain. LastSpeech 4 plus one gives 5 and disables, and
                                // XYZ 35 minus 20 leaves 15, which also disables.
                                if ((game.rooms.LastSpeech > 4) || (game.rooms.XYZ < 20 )) {

                                    game.rooms.LastSpeechPurchase.setTouchable(Touchable.disabled);
                                } else {
                                    game.rooms.LastSpeechPurchase.setTouchable(Touchable.enabled);

                                }

                                break;
                        }

                        // Удаляем окно соглашения

                        game.rooms.agreeMagazin.remove();
                        // After the confirmation window and its grey backdrop are removed, the
                        // balance label is refreshed, a puff plays at 400,240 and the container
                        // takes touches again.
                        game.rooms.GreyIAgree.remove();

                        game.rooms.LabelMoney.setText(game.rooms.XYZ + "");
                        game.rooms.PufEffect = new ParticleEffect();
                        game.rooms.PufEffect.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
                        game.rooms.PufEffect.setPosition(400, 240);
                        game.rooms.PufEffect.start();
                        game.rooms.container.setTouchable(Touchable.enabled);

                    }
                });

            }
        }).on("ServerCreated", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The new room's id goes to sett.waitScreen on the render thread.
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.log("SockeyIO", "ServerCreated ");
                try {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.sett.waitScreen(data.getString("id"));
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("ServerNOTCreated", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Two arguments: an array and an int. On the settings screen, an int of 1 shows
                // ErrorMes(1) and any other value shows ErrorMes(0). From any other screen, the
                // array goes to joinServerERR with 1, where JoinServerERR below passes 0.
                final JSONArray data = (JSONArray) args[0];
                final int data2 = (int) args[1];

                Gdx.app.log("SockeyIO", "Server NOT Created ");
                try {


                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            if (game.getScreen().equals(game.sett)) {
                                if (data2 == 1) {
                                    game.sett.ErrorMes(1);
                                } else {
                                    game.sett.ErrorMes(0);
                                }
                            } else {
                                game.rooms.joinServerERR(data, 1);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("JoinServerDone", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];

                Gdx.app.log("SockeyIO", "join ");

                // joinServer is called directly on the socket's thread, unlike the error path
                // below, which is posted.
                game.rooms.joinServer(data);

            }
        }).on("JoinServerERR", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONArray data = (JSONArray) args[0];
                Gdx.app.log("SockeyIO", "joinErr ");

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.rooms.joinServerERR(data, 0);
                    }
                });
            }
        }).on("FullRoom", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Room update kinds across these handlers: 1 when a player joins, 2 when the room
                // is full, 3 when a player is ready, 0 when a player leaves outside a match. Only
                // whichever of wait and waitClassic is showing is updated, and waitClassic also
                // receives the payload or name.
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.log("Room", "Full Room");
                try {


                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (game.getScreen().equals(game.wait)) {
                                game.wait.updateRoom(2, data);
                            }
                            if (game.getScreen().equals(game.waitClassic)) {
                                game.waitClassic.updateRoom(2, data, null);
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("LeaveRoomDone", new Emitter.Listener() {

            @Override
            public void call(Object... args) {


                try {


                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Back to the room list. Setting.restart runs and both ready counters
                            // return to 0, so the next room counts from zero.
                            game.setScreen(game.rooms);
                            Setting.restart();
                            game.wait.numberReady = 0;
                            game.waitClassic.numberReady = 0;
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("JoinRoom", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The player's name is the second argument, and args[0] is not read.
                final String data = (String) args[1];
                Gdx.app.log("Room", "New player in Room");
                try {


                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            if (game.getScreen().equals(game.wait)) {
                                game.wait.updateRoom(1, null);

                            }
                            if (game.getScreen().equals(game.waitClassic)) {
                                game.waitClassic.updateRoom(1, null, data);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("PlayerReady", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Gdx.app.log("Room", "Player Ready");
                // For a ready player, the name comes as args[0] and is passed only to waitClassic.
                final String data = (String) args[0];


                try {


                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            if (game.getScreen().equals(game.wait)) {
                                game.wait.updateRoom(3, null);
                            }
                            if (game.getScreen().equals(game.waitClassic)) {
                                game.waitClassic.updateRoom(3, null, data);
                            }
                        }

                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("PlayerDisconnect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {

                final String data = (String) args[0];
                Gdx.app.log("Room", "Disconnetc!!");


                // Stages 30, 31 and 32 are the ones this handler sets when it ends a match, so a
                // disconnect reported after a match has ended is ignored.
                if (Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32) {
                    try {

                        // In a match the work is deferred 0.2 seconds on a new Timer rather than
                        // the shared instance, so Timer.instance().stop() elsewhere does not
                        // cancel it. Outside a match the waiting rooms are updated instead.
                        if (Setting.inGame) {
                            Timer timer = new Timer();
                            timer.scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {

                                    // CartRg ends as the card whose full name equals the departed
                                    // player, or null when no card matches.
                                    RectCart CartRg = null;
                                    for (int i = 0; i < Setting.carts.size(); i++) {
                                        if (Setting.carts.get(i).getFullName().equals(data)) {
                                            // A living card is handed to a bot and unpaused, while
                                            // a dead card is only recorded for the checks below.
                                            if (!Setting.carts.get(i).getDie()) {
                                                Setting.carts.get(i).setBot(true);
                                                Setting.carts.get(i).setPause(false);
                                            }

                                            CartRg = Setting.carts.get(i);

                                            // When the leaver was the current speaker in stage 3,
                                            // a chat line is built in their name, using the
                                            // incognito number when sett.Incognito is set, flagged
                                            // Bot, and shown through NewMessage on the render
                                            // thread.
                                            if (CartRg.getFullName().equals(game.game.CartPresent.getFullName()) && (Setting.EtapIgri == 3) && game.game.present) {
                                                final JSONObject data2 = new JSONObject();
                                                try {
                                                    data2.put("room", game.wait.RoomID);
                                                    if (game.sett.Incognito) {
                                                        data2.put("author", game.game.CartPresent.getNumberInc());
                                                    } else {
                                                        data2.put("author", game.game.CartPresent.getFullName());
                                                    }
                                                    data2.put("message", "Я вышел из игры и теперь за меня играет бот!");
                                                    data2.put("Bot", true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        game.game.NewMessage(data2);
                                                    }
                                                });
                                                // These scroll calls run on the timer's thread right
                                                // away, before the posted NewMessage has added its
                                                // line.
                                                game.game.scroll.layout();
                                                game.game.scroll.scrollTo(0, 0, 0, 0);

                                            }


                                            // When the leaver was the voter in stage 4, a living
                                            // card is picked to receive the vote in their place.
                                            if (Setting.EtapIgri == 4 && CartRg.getFullName().equals(game.game.CartVoter.getFullName())) {

                                                int NumberPlayer = Setting.carts.indexOf(game.game.CartVoter);

                                                // Probe order: the first four attempts jump to
                                                // 2*index+1, and from the fifth on the index steps
                                                // by one, wrapping to 0 past the end. With six cards
                                                // and the voter at 1, the probes are 3, then 7
                                                // wrapped to 0, then 1, 3 and 4, stopping at the
                                                // first living card.
                                                int attempt = 0;
                                                RectCart avto;
                                                boolean flagWhile;
                                                // Ищем живого игрока
                                                do {
                                                    flagWhile = false;
                                                    attempt++;
                                                    if (attempt >= 5) {
                                                        NumberPlayer++;
                                                    } else {
                                                        NumberPlayer = (2 * NumberPlayer) + 1;
                                                    }
                                                    if (NumberPlayer >= Setting.carts.size()) {
                                                        NumberPlayer = 0;
                                                    }
                                                    avto = Setting.carts.get(NumberPlayer);
                                                    Gdx.app.log("BOT", NumberPlayer + "");
                                                    if (avto.getDie()) {
                                                        flagWhile = true;
                                                    }
                                                } while (flagWhile);




                                                // The chosen card reaches poluchenieGolosa through
                                                // game.cart.CartRg, which is set before the call is
                                                // posted.
                                                game.cart.CartRg = avto;
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        game.cart.poluchenieGolosa(true, true);
                                                    }
                                                });
                                                Gdx.app.log("Player Leave in his Turn", "" + Setting.carts.indexOf(game.game.CartVoter));
                                            }
                                            // In stage 5 on the card-vote screen, a NewGolos
                                            // carrying KazPomilRevote 2 is fed in.
                                            if (Setting.EtapIgri == 5 && game.getScreen().equals(game.voteCart)) {
                                                final JSONObject qwe = new JSONObject();
                                                try {
                                                    qwe.put("KazPomilRevote", 2);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        game.voteCart.NewGolos(qwe);
                                                    }
                                                });


                                            }
                                            // Stage and role pairs: stage 8 with role 1 or 6,
                                            // stage 10 with 5, stage 12 with 4, stage 14 with 6,
                                            // stage 16 with 3, and stage 18 with 7. When the
                                            // leaver holds the role acting now, cart.Bot plays its
                                            // move. UpdateTimer below tests the same pairs.
                                            if (Setting.EtapIgri == 8 && CartRg.getMafia() == 1 || Setting.EtapIgri == 8 && CartRg.getMafia() == 6 || Setting.EtapIgri == 10 && CartRg.getMafia() == 5 || Setting.EtapIgri == 12 && CartRg.getMafia() == 4 || Setting.EtapIgri == 14 && CartRg.getMafia() == 6 || Setting.EtapIgri == 16 && CartRg.getMafia() == 3 || Setting.EtapIgri == 18 && CartRg.getMafia() == 7) {
                                                game.cart.Bot(CartRg.getMafia());
                                            }
                                            // Only the first card with that name is handled.
                                            break;
                                        }
                                    }

                                    // Проверка, не закончить игру.
                                    int numberMafiaLeave = 0;
                                    // The counters grow card by card, and each end test runs after
                                    // every card, so a match can end before the scan is complete.
                                    // The break stops the scan once an ending has been posted.
                                    int numberDie = 0;
                                    int numberDieForManiac = 0; // Для игры на двоих
                                    int don = 0;
                                    // A don in play adds one to the mafia side in both end tests.
                                    if (Setting.don_real) {
                                        don = 1;
                                    }
                                    boolean Maniac = false;
                                    for (int i = 0; i < Setting.carts.size(); i++) {
                                        RectCart cart = Setting.carts.get(i);
                                        // Bots count as leavers. A living bot with role 1 or 6
                                        // raises numberMafiaLeave, and a bot with role 5, alive or
                                        // dead, sets Maniac.
                                        if (cart.getBot() && cart.getMafia() == 1 && !cart.getDie() || cart.getBot() && cart.getMafia() == 6 && !cart.getDie() || cart.getBot() && cart.getMafia() == 5) {
                                            if (cart.getMafia() == 5) {
                                                Maniac = true;
                                            } else {
                                                numberMafiaLeave++;
                                            }


                                            // Stage 30 when numberMafia_real minus the leavers
                                            // plus the don reaches 0, and the match either has no
                                            // maniac or its maniac is a bot. For example, two
                                            // mafia, no don and both now bots gives 2 - 2 + 0 = 0.
                                            if (Setting.numberMafia_real - numberMafiaLeave + don <= 0 && !Setting.maniac_real || Setting.numberMafia_real - numberMafiaLeave + don <= 0 && Maniac) {
                                                // The timer is deleted and the stage set here on the
                                                // timer's thread. Only the screen switch, sound and
                                                // EndGame are posted.
                                                game.game.DeleteTimer();
                                                Setting.setEtap(30);
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        game.setScreen(game.game);
                                                        game.game.end.play();
                                                        game.game.EndGame(30);

                                                    }
                                                });
                                                break;
                                            }
                                        }

                                        // numberDie counts cards outside roles 1 and 6 that are
                                        // dead or are bots.
                                        if (cart.getDie() && cart.getMafia() != 1 && cart.getMafia() != 6) {
                                            numberDie++;
                                        } else if (cart.getBot() && cart.getMafia() != 1 && cart.getMafia() != 6) {
                                            numberDie++;
                                        }
                                        Gdx.app.log("numberDie = ", "" + numberDie);

                                        // Stage 31 when the players left are no more than mafia
                                        // plus don, under the same maniac condition. With 6
                                        // players, 2 mafia and no don, this triggers once
                                        // numberDie reaches 4, since 6 - 4 = 2 <= 2.
                                        if (Setting.numberPlayer - numberDie <= Setting.numberMafia_real + don && !Setting.maniac_real || Setting.numberPlayer - numberDie <= Setting.numberMafia_real + don && Maniac) {
                                            game.game.DeleteTimer();
                                            Setting.setEtap(31);
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    game.setScreen(game.game);
                                                    game.game.end.play();
                                                    game.game.EndGame(31);

                                                }
                                            });
                                            break;

                                        }
                                        // numberDieForManiac counts every dead or bot card, mafia
                                        // included.
                                        if (cart.getDie() || cart.getBot()) {
                                            numberDieForManiac++;
                                        }
                                        // Игра на двоих
                                        if (Setting.numberPlayer - numberDieForManiac <= 1 && Setting.maniac_real) {
                                            // Stage 32 when the match has a maniac and at most one
                                            // card is neither dead nor a bot. For example, 5
                                            // players with 4 counted leaves 1.
                                            game.game.DeleteTimer();
                                            Setting.setEtap(32);
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {


                                                    game.setScreen(game.game);
                                                    game.game.end.play();
                                                    game.game.EndGame(32);

                                                }
                                            });
                                            break;
                                        }


                                    }


                                    // Error(0, card) is shown about the leaver only when the card
                                    // was found and is still alive after the checks.
                                    if (CartRg != null) {
                                        if (!CartRg.getDie()) {
                                            final RectCart finalCartRg = CartRg;
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    game.game.Error(0, finalCartRg);
                                                }
                                            });
                                        }
                                    }
                                }
                            }, 0.2f);
                        } else {

                            // Outside a match, the waiting rooms get update kind 0, and
                            // waitClassic also gets the leaver's name.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {

                                    if (game.getScreen().equals(game.wait)) {
                                        game.wait.updateRoom(0, null);
                                    }
                                    if (game.getScreen().equals(game.waitClassic)) {
                                        game.waitClassic.updateRoom(0, null, data);
                                    }
                                }
                            });


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        }).on("NewMessageWait", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Waiting-room chat goes only to waitClassic, and a JSONException from
                            // it is printed.
                            game.waitClassic.NewMessage(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("NewMessage", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Gdx.app.log("disconnect", "Recieve mess");
                            // In stage 3 the line is shown and EmulateTime runs. In any other
                            // stage the message goes to steps.SaveStepsMonolog to be kept.
                            if (Setting.EtapIgri == 3) {
                                game.game.NewMessage(data);
                                game.game.EmulateTime();
                            } else {
                                game.steps.SaveStepsMonolog(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("NewMessageBalagan", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Free-chat messages go to game.NewMessageBalagan whatever the stage.
                            game.game.NewMessageBalagan(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("NewMessageAfterEnd", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // Post-match chat is handed to game.NewMessageAfterEnd on the render
                        // thread.
                        game.game.NewMessageAfterEnd(data);
                    }
                });
            }
        }).on("FinishBalagan", new Emitter.Listener() {

            @Override
            public void call(Object... args) {

                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The vote after free chat starts only if the match has not already
                            // ended in stage 30, 31 or 32.
                            if (Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32) {
                                game.game.GolosovanieAfterBalagan();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("Golos", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A vote is applied at once only in stage 4. In any other stage,
                            // steps.SaveStepsGolos keeps it.
                            if (Setting.EtapIgri == 4) {
                                game.game.NewGolos(data);
                            } else {
                                game.steps.SaveStepsGolos(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("VoteCartGolos", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A card vote is applied only while the card-vote screen is shown.
                            // Otherwise steps.SaveStepsVoteCart keeps it.
                            if (game.getScreen().equals(game.voteCart)) {
                                game.voteCart.NewGolos(data);
                            } else {
                                game.steps.SaveStepsVoteCart(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("NewMessageMafii", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Mafia chat is handed to game.NewMessageMafii whatever the stage.
                            game.game.NewMessageMafii(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("VoteMafia", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A mafia vote is applied only in stage 8. Otherwise
                            // steps.SaveMafiaVote keeps it.
                            if (Setting.EtapIgri == 8) {
                                game.game.VoteMafia(data);
                            } else {
                                game.steps.SaveMafiaVote(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("NightAct", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A night action is applied only when the payload's Etap equals the
                            // current stage. The acting card is the one named PlayerName, or a new
                            // blank RectCart when none matches. In any other stage,
                            // steps.SaveStepsNight keeps it.
                            if (Setting.EtapIgri == data.getInt("Etap")) {
                                RectCart i = new RectCart();
                                for (RectCart cart : Setting.carts) {
                                    if (cart.getFullName().equals(data.getString("PlayerName"))) {
                                        i = cart;

                                        break;
                                    }
                                }

                                game.cart.night_action(i, false, true);
                            } else {
                                game.steps.SaveStepsNight(data);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).on("LastSpeech", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Gdx.app.log("LastSpeech", "Come!");
                // The screen is tested on the socket's thread when the event arrives, and on any
                // other screen the last speech is dropped.
                if (game.getScreen().equals(game.game)) {
                    final JSONObject data = (JSONObject) args[0];
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                game.game.LastSpeechMessage(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).on("EndGame", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
            }
        }).on("PlayerPause", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final JSONObject data = (JSONObject) args[0];

                try {
                    // PlayerPause receives the payload directly on the socket's thread, without
                    // posting.
                    game.game.PlayerPause(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("UpdateTimer", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The server count in args[0] is subtracted from the turn length. On the player's
                // own turn, stage 3 uses 30 and stage 4 uses 15, so a count of 12 in stage 3
                // leaves 18. In a night stage where game.rooms.Role is the acting role, 30 is used
                // as well.
                if (game.game.MyTurn) {
                    switch (Setting.EtapIgri) {
                        case 3:
                            game.game.time = (30 - (int) args[0]);
                            break;
                        case 4:
                            game.game.time = (15 - (int) args[0]);
                            break;
                    }
                }
                if (Setting.EtapIgri == 8 && game.rooms.Role == 1 || Setting.EtapIgri == 8 && game.rooms.Role == 6 || Setting.EtapIgri == 10 && game.rooms.Role == 5 || Setting.EtapIgri == 12 && game.rooms.Role == 4 || Setting.EtapIgri == 14 && game.rooms.Role == 6 || Setting.EtapIgri == 16 && game.rooms.Role == 3 ||Setting.EtapIgri == 18 && game.rooms.Role == 7  ) {
                    game.game.time = (30 - (int) args[0]);
                }
            }
        }).on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Reconnection events are only logged, and no state changes here.
                Gdx.app.log("Reconnect","Reconnecting");


            }
        }).on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Gdx.app.log("Reconnect","Reconnect");


            }
        }).on("disconnect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // On the render thread, which reads the cards and the match's state meanwhile.
                Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                // Inside a match, every card's vote and death state is reset, the stage and round
                // return to 1, and the match flags, timer, music and steps are cleared before the
                // menu is shown.
                if (Setting.inGame) {
                    Gdx.app.log("disconnect", "inGame true");
                    for (RectCart cart : Setting.carts) {
                        cart.setMirn();
                        cart.resetVote();
                        cart.resetDie();
                        cart.resetShow_die();
                    }

                    Setting.setEtap(1);
                    Setting.setRound(1);
                    Setting.MafiaTold = 0;
                    Setting.help = false;
                    game.game.restart = true;
                    MenuCart.diePut = false;
                    game.game.MyTurn = false;
                    game.game.present = false;


                    //Обнуляем значение
                    Setting.restart();
                    game.game.DeleteTimer();
                    game.pause.FindMusicPlay(PauseGame.AllMusic);
                    game.steps.RetartSteps();
                }
                // This runs in every case: the room search and setScreen flags are cleared, the
                // player is marked out of any match, and the socket behind game.menu.Connect_Class
                // is closed. RetartSteps therefore also runs outside a match.
                game.rooms.InFindRooms = false;
                game.sett.setScreen = false;
                Setting.inGame = false;
                game.menu.Connect_Class.socket.disconnect();
                game.steps.RetartSteps();
                        // The menu is shown with code 5 and a disconnection text only when it is
                        // not already the current screen, and the match table is emptied first.
                        if (!(game.getScreen().equals(game.menu))) {
                            game.setScreen(game.menu);
                            game.game.table.clearChildren();
                            game.menu.Err_login(5, "Соединение разорвано.");

                        }
                }
                });
            }

        }).on("MessageAdmin", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // An admin text is shown only when a screen is set at arrival. It is routed to the
                // stage of whichever of the five screens is current, like friend messages.
                if (game.getScreen() != null) {
                    final String data = (String) args[0];
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (game.getScreen().equals(game.rooms)) {
                                    game.game.AdminMessage(data, game.rooms.stage);
                                }
                                if (game.getScreen().equals(game.wait)) {
                                    game.game.AdminMessage(data, game.wait.stage);
                                }
                                if (game.getScreen().equals(game.waitClassic)) {
                                    game.game.AdminMessage(data, game.waitClassic.stage);
                                }
                                if (game.getScreen().equals(game.game)) {
                                    game.game.AdminMessage(data, game.game.stage);
                                }
                                if (game.getScreen().equals(game.top)) {
                                    game.game.AdminMessage(data, game.top.stage);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).on("ResultBuyRealGood", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Handled only when the rooms screen is shown at arrival. The integer is added to
                // XYZ, so 1000 plus 250 gives 1250, and the label, sound and puff update on the
                // render thread.
                if (game.getScreen().equals(game.rooms)) {
                    final Integer data = (Integer) args[0];
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.rooms.XYZ += data;
                            game.rooms.LabelMoney.setText(game.rooms.XYZ + "");
                            game.game.cash.play();
                            game.rooms.PufEffect = new ParticleEffect();
                            game.rooms.PufEffect.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
                            game.rooms.PufEffect.setPosition(400, 240);
                            game.rooms.PufEffect.start();
                        }
                    });
                    // The six coin buttons take touches again, on the socket's thread, and then
                    // the platform handler's magazin is called with 0.
                    game.rooms.money100.setTouchable(Touchable.enabled);
                    game.rooms.money250.setTouchable(Touchable.enabled);
                    game.rooms.money400.setTouchable(Touchable.enabled);
                    game.rooms.money600.setTouchable(Touchable.enabled);
                    game.rooms.money1000.setTouchable(Touchable.enabled);
                    game.rooms.money1350.setTouchable(Touchable.enabled);

                    game.getHandler().magazin(0, game.menu.Connect_Class, game, null);
                }

            }

        }).on("TownsClubs", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The clubs table is reached through TableClub.getPureInstance and
                        // receives the town list on the render thread.
                        TableClub.getPureInstance().townsFromServer((JSONArray) args[0]);
                    }
                });
            }
        }).on("Clubs", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The club list from the server goes to the same TableClub instance on the
                        // render thread.
                        TableClub.getPureInstance().clubsFromServer((JSONArray) args[0]);
                    }
                });
            }
        }).on("ErrClubs", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // actTitle(false) runs before errClubs, which receives the integer error
                        // code.
                        TableClub.getPureInstance().actTitle(false);
                        TableClub.getPureInstance().errClubs((Integer) args[0]);
                    }
                });
            }
        }).on("ResultSendCode", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Every WindowRegInClub on the top screen's stage receives the code, and
                        // other actors are skipped.
                        for (Actor actor : game.top.stage.getActors().toArray()) {
                            if (actor instanceof WindowRegInClub) ((WindowRegInClub) actor).sendCode((Integer) args[0]);
                        }
                    }
                });
            }
        }).on("EnrollDone", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Every WindowRegInClub on the top screen's stage receives the string
                        // argument through enrollDone.
                        for (Actor actor : game.top.stage.getActors().toArray()) {
                            if (actor instanceof WindowRegInClub) ((WindowRegInClub) actor).enrollDone((String) args[0]);
                        }
                    }
                });
            }
        });
    }

    //// Полезная инфа, для создания сервера
    public void Comand_to_Server() throws JSONException {

        // Builds the CreateServer request from static RoomsScreen and Setting fields, with the
        // creator counted as the one player in the room.
        final JSONObject set = new JSONObject();
        set.put("name", RoomsScreen.Name_of_server);

        set.put("PlayerName", RoomsScreen.Name);
        set.put("PlayerRole", RoomsScreen.Role);
        // Mode 0 sends MMR and Sett.Incognito. Every other mode sends MMRclassic and never goes
        // incognito.
        if (RoomsScreen.Mod == 0) {
            set.put("mmr", RoomsScreen.MMR);
            set.put("Inc", Sett.Incognito);
        } else {
            set.put("mmr", RoomsScreen.MMRclassic);
            set.put("Inc", false);
        }
        set.put("money", RoomsScreen.XYZ);
        set.put("numberPlayer", Setting.numberPlayer);
        set.put("numberPlayersInRoom", 1);
        set.put("numberMafia", Setting.numberMafia);
        set.put("Mod", RoomsScreen.Mod);

        set.put("hat", RoomsScreen.hat);
        set.put("medal", RoomsScreen.medal);

        // RoleNeed lists one code for each enabled special role, then one 1 per mafia, then 2
        // until it holds numberPlayer entries. With 7 players, 2 mafia and med and sherif on, it
        // becomes [3,4,1,1,2,2,2].
        JSONArray RoleNeed = new JSONArray();
        if (Setting.med) {
            RoleNeed.put(3);
        }
        if (Setting.bessmert) {
            RoleNeed.put(8);
        }
        if (Setting.sherif) {
            RoleNeed.put(4);
        }
        if (Setting.maniac) {
            RoleNeed.put(5);
        }
        if (Setting.don) {
            RoleNeed.put(6);
        }
        if (Setting.putana) {
            RoleNeed.put(7);
        }
        for (int i = 0; i < Setting.numberMafia; i++) {
            RoleNeed.put(1);
        }
        // When the special roles plus mafia already reach numberPlayer, no 2 is added, and the
        // list keeps its longer length.
        for (int i = RoleNeed.length(); i < Setting.numberPlayer; i++) {
            RoleNeed.put(2);
        }
        set.put("RoleNeed", RoleNeed);
        set.put("game_style", Setting.game_style);


        // The request goes out on this connection's socket. JSONException from building it
        // propagates to the caller.
        socket.emit("CreateServer", set);

    }
}
