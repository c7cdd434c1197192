package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MyGame implements Screen {
    static Music AwaykGorod;
    static Music MusicNightPlay;
    public static Sound Barban;

    public static MafiaStage stage;
    public static boolean present = false;
    static int IndexOfMonolog = 0;
    public static boolean MyTurn = false;

    public static float VOLUME = 1f;

    static RectCart CartVoter;

    static Timer.Task t;
    static Timer.Task tim;

    public Button SendButton;
    public Label Message_to_Press;
    int time;
    int NumberMafiaDoneVoteNight = 0;

    public Skin skin;
    public TextButton help;
    Image GreyI;
    final Mafia game;
    ScrollPane scroll;
    public Table table;

    public ParticleEffect ParticleVampSettled;

    //Простое сообщение в чат (ретранслирование)
    public synchronized void NewMessage(JSONObject received) throws JSONException {
        // The previous prompt is detached first so the new prompt added below is always the last
        // row; Message_to_Press must already exist here.
        Message_to_Press.remove();
        // Reset before the check so the turn is ours only when the current speaker passes it.
        MyTurn = false;
        cencored(received);

        Label msg;
        if (!(Setting.carts.get(IndexOfMonolog).getHat() == null)) {
            if (!Sett.Incognito)
                msg = new Label(received.get("colorNick").toString() + received.get("author").toString() + ":" + " " + Setting.carts.get(IndexOfMonolog).getColorText() + received.get("message").toString(), skin, "chat");
            else
                msg = new Label("[#ffff80]" + received.get("author").toString() + ":" + " " + Setting.carts.get(IndexOfMonolog).getColorText() + received.get("message").toString(), skin, "chat");
        } else {
            if (!Sett.Incognito)
                msg = new Label(received.get("colorNick").toString() + received.get("author").toString() + ":" + " " + "[#ffffff]" + received.get("message").toString(), skin, "chat");
            else
                msg = new Label("[#ffff80]" + received.get("author").toString() + ":" + " " + "[#ffffff]" + received.get("message").toString(), skin, "chat");
        }

        msg.setWrap(true);
        table.row();
        table.add(msg).width(594f).top().left().padTop(5f);

        // The turn check below reads IndexOfMonolog after Monolog() has run, so it refers to
        // whichever speaker Monolog leaves selected.
        Monolog();

        //Verify player and choose actions
        if (present) {
            // Precedence groups this as (speaker is me and not infected) or (speaker is infected,
            // my role is 11 and the speaker is not robbed); the second branch does not require the
            // speaker to be me.
            if (Setting.carts.get(IndexOfMonolog).getFullName().equals(game.rooms.Name) && (!Setting.carts.get(IndexOfMonolog).getInfected()) || ((Setting.carts.get(IndexOfMonolog).getInfected() && (Setting.getMe(game.rooms.Name).getMafia() == 11 && !Setting.carts.get(IndexOfMonolog).getRob())))) {
                if (Setting.carts.get(IndexOfMonolog).getInfected())
                    Setting.carts.get(IndexOfMonolog).setSettled(true, ParticleVampSettled);
                MyTurn = true;
                // MyTurn stays true even when sending is blocked; only a player who is neither
                // robbed nor infected gets the button enabled.
                if (!Setting.getMe(game.rooms.Name).getRob() && !Setting.getMe(game.rooms.Name).getInfected())
                    SendButton.setDisabled(false);

                Message_to_Press = new Label("[#00c81e]" + Mafia.local.get("your_turn_to_talk"), skin, "chat");

                Message_to_Press.setAlignment(Align.center);
                Message_to_Press.setWrap(true);

                if (Setting.getMe(game.rooms.Name).isHaveVisionOfPaint())
                    addPaintsOfPlayer();

                table.row();
                table.add(Message_to_Press).center().width (300f);
                Message_to_Press.addAction(forever(sequence(alpha(0.2f, 0.5f), //мигание надписи
                        alpha(1.0f, 0.5f))));

            } else {
                SendButton.setDisabled(true);
                if (Sett.Incognito)
                    Message_to_Press = new Label("[#ff7e68] " + Mafia.local.get("now_talk_player") + " [#ffff80]" + Mafia.local.get("number") + " " + (IndexOfMonolog + 1), skin, "chat");

                else
                    Message_to_Press = new Label("[#ff7e68] " + Mafia.local.get("now_talk_player") + " [#ffff80]" + Setting.carts.get(IndexOfMonolog).getFullName(), skin, "chat");
                Message_to_Press.setAlignment(Align.center);
                Message_to_Press.setWrap(true);

                if (Setting.getMe(game.rooms.Name).isHaveVisionOfPaint())
                    addPaintsOfPlayer();

                table.row();
                table.add(Message_to_Press).center().width(540f);
                Message_to_Press.addAction(forever(sequence(alpha(0.2f, 1.5f), //мигание надписи
                        alpha(1.0f, 1.5f))));
            }
        }
        //Перегруппировка сообщений чата
        if (scroll.getScrollPercentY() == 1 || scroll.getScrollPercentY() == 0) {
            scroll.layout();
            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }

    //Получение сообщения после окнончания самой игры
    public void NewMessageAfterEnd(JSONObject received) throws JSONException {
        Gdx.app.log("NewMessageAfterEnd", "NEW");
        cencored(received);

        Label msg = new Label(received.get("colorNick").toString() + received.get("author").toString() + ":" + " " + "[#ffffff]" + received.get("message").toString(), skin, "chat");

        msg.setWrap(true);
        table.row();
        table.add(msg).width(594f).top().left().padTop(5f);

        if (scroll.getScrollPercentY() == 1 || scroll.getScrollPercentY() == 0) {
            scroll.layout();
            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }

    //Получение сообщения в общем чате от указанного игрока
    public void NewMessageBalagan(JSONObject received) throws JSONException {
        Message_to_Press.remove();
        cencored(received);
        RectCart cart = null;
        // PlayerName must match some cart's full name, otherwise cart stays null and the log line
        // throws.
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (Setting.carts.get(i).getFullName().equals(received.get("PlayerName").toString())) {
                cart = Setting.carts.get(i);
            }
        }
        Gdx.app.log("Chat balagan", "Comon message" + received.get("message").toString() + " from - " + cart.getFullName());
        Label msg;
        if (!(cart.getHat() == null)) {
            msg = new Label(received.get("colorNick").toString() + received.get("author").toString() + ":" + " " + cart.getColorText() + received.get("message").toString(), skin, "chat");
        } else {
            msg = new Label(received.get("colorNick").toString() + received.get("author").toString() + ":" + " " + "[#ffffff]" + received.get("message").toString(), skin, "chat");
        }
        msg.setWrap(true);
        table.row();
        table.add(msg).width(594f).top().left().padTop(5);

        if (scroll.getScrollPercentY() == 1 || scroll.getScrollPercentY() == 0) {
            scroll.layout();
            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }

    //Простое сообщение в мафиозный чат (ретранслирование)
    public synchronized void NewMessageMafii(JSONObject received) throws JSONException {
        RectCart cart = null;
        // Mafia chat is shown only to roles listed in arMafiaRole; everyone else drops the message
        // silently.
        if (game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia())) {
            Message_to_Press.remove();
            cencored(received);
            for (int i = 0; i < Setting.carts.size(); i++) {
                if (Setting.carts.get(i).getFullName().equals(received.get("PlayerName").toString())) {
                    cart = Setting.carts.get(i);
                }
            }
            Gdx.app.log("Chat mafii", "Comon message from mafia" + received.get("message").toString());
            Label msg;
            if (!(cart.getHat() == null)) {
                msg = new Label("[#ffff80]" + received.get("author").toString() + ":" + " " + cart.getColorText() + received.get("message").toString(), skin, "chat");
            } else {
                msg = new Label("[#ffff80]" + received.get("author").toString() + ":" + " " + "[#ffffff]" + received.get("message").toString(), skin, "chat");
            }

            msg.setWrap(true);
            table.row();
            table.add(msg).width(594f).top().left().padTop(5);

            // Unlike the other chats, this always scrolls to the bottom, whatever the current
            // position.
            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }

    //Запуск таймера эпилога ночи (результат)
    public void ResultatNochi() {
        // Acts only at stage 19 and moves it on; each delayed step re-checks stage 20 so that
        // nothing plays if the stage has changed meanwhile.
        if (Setting.EtapIgri == 19) {
            Setting.nextEtap();
            Gdx.app.log("Mafia", "Result of NIGHT!");
            DeleteTimer();
            Timer C = new Timer();
            C.scheduleTask(new Timer.Task() {
                               @Override
                               public void run() {
                                   if (Setting.EtapIgri == 20) {
                                       AwaykGorod.setVolume(VOLUME);
                                       AwaykGorod.play();
                                       Timer T = new Timer();
                                       // Fires 4 seconds after the awake music, 12 seconds after
                                       // the night result began.
                                       T.scheduleTask(new Timer.Task() { //Переход к экрану результатов ночи
                                                          @Override
                                                          public void run() {
                                                              if (Setting.EtapIgri == 20) {
                                                                  Barban.play(VOLUME);
                                                                  MusicNightPlay.stop();
                                                                  game.setScreen(game.dieCart);
                                                              }
                                                          }
                                                      }
                                               , 4f);
                                   }
                               }
                           }
                    , 8f);
        }
        // The chat is cleared on every call, even when the stage is not 19.
        table.clearChildren();
    }

    //Таймер завершения времени для голосования
    public void TimerGolos() {
        time = 20;
        DeleteTimer();
        t = new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.log("TimerGolos ", "" + time);
                // time keeps falling below zero while it is not our turn or the stage is not 4, so
                // once both hold with time at or below zero the auto-vote fires on the next tick.
                if (time > 0 || !MyTurn || !(Setting.EtapIgri == 4))
                    time -= 1;
                else {
                    DeleteTimer();
                    // A flagged voter redirects the vote to the first cart without the re-vote
                    // flag; if every cart is flagged, CartRg keeps its old value.
                    if (CartVoter.getReVote()) {
                        for (int i = 0; i < Setting.carts.size(); i++) {
                            if (!Setting.carts.get(i).getReVote()) {
                                game.cart.CartRg = Setting.carts.get(i);
                                break;
                            }
                        }
                    } else {
                        game.cart.CartRg = CartVoter;
                    }
                    game.cart.poluchenieGolosa(true, false);
                }
            }
        };
        // Runs immediately, then every second. t and tim are static and shared with TimerNight, so
        // DeleteTimer above must cancel the old task before this one replaces it.
        tim = new Timer().scheduleTask(t, 0, 1);
    }

    //Таймер для выбора действий ночью
    public void TimerNight() {
        // Stage 8 gets 45 seconds; every other night stage gets 20.
        if (!(Setting.EtapIgri == 8)) {
            time = 20;
        } else {
            time = 45;
        }
        DeleteTimer();
        t = new Timer.Task() {
            @Override
            public void run() {
                if (!(time == 0)) {
                    time -= 1;
                } else {
                    RectCart cart;
                    Gdx.app.log("TimerNight ", "" + time);
                    if (!(Setting.EtapIgri == 8)) {
                        // Retries random picks until it finds a living cart that my role does not
                        // exclude (role 10 skips robbed, 3 skips healed, 7 skips getSex carts). If
                        // no cart qualifies, this loop never ends.
                        do {
                            cart = Setting.carts.get(MathUtils.random(0, Setting.carts.size() - 1));
                            if (!cart.getDie())
                                if (!(Setting.getMe(game.rooms.Name).getMafia() == 10 && cart.getRob()))
                                    if (!(Setting.getMe(game.rooms.Name).getMafia() == 3 && cart.getHeal()))
                                        if (!(Setting.getMe(game.rooms.Name).getMafia() == 7 && cart.getSex())) {
                                            game.cart.CartRg = cart;
                                            break;
                                        }
                        } while (true);
                        DeleteTimer();
                        game.cart.night_action(cart, true, true);
                    } else {
                        // When carts[0] is not touchable, nothing happens and time stays 0, so the
                        // check repeats every second until it is.
                        if (Setting.carts.get(0).isTouchable()) {
                            do {
                                cart = Setting.carts.get(MathUtils.random(0, Setting.carts.size() - 1));
                            } while (cart.getDie());

                            game.cart.CartRg = cart;

                            DeleteTimer();
                            game.cart.MafiaVote(true);
                        }
                    }
                }
            }
        };
        tim = new Timer().scheduleTask(t, 0, 1);
    }

    //Выстрел мафии
    public synchronized void VoteMafia(JSONObject received) throws JSONException {
        Gdx.app.log("VoteMafia", "NEW");
        RectCart cart = null;
        for (int i = 0; i < Setting.carts.size(); i++) {
            // The last cart whose name matches wins; if none matches, cart stays null and the next
            // line throws.
            if (Setting.carts.get(i).getFullName().equals(received.get("PlayerName").toString())) {
                cart = Setting.carts.get(i);
            }
        }
        cart.setMafiaVote();
        NumberMafiaDoneVoteNight += 1;
        int mnozhitel;

        // Required votes are numberMafia_real plus one each for don and vamp, e.g. 2 mafia with a
        // don and no vamp need 3 votes.
        mnozhitel = (Setting.don_real) ? 1 : 0;
        mnozhitel += (Setting.vamp_real) ? 1 : 0;

        if (NumberMafiaDoneVoteNight >= (Setting.numberMafia_real + mnozhitel)) {
            DeleteTimer();

            game.game.NumberMafiaDoneVoteNight = 0;
            Array<RectCart> CartStrelial = new Array<RectCart>();
            int max = 0;
            for (int i = 0; i < Setting.carts.size(); i++) {
                RectCart cart1 = Setting.carts.get(i);
                // max starts at 0, so zero-vote carts are collected until a higher count appears;
                // with any carts present the list is never empty.
                if (cart1.getMafiaVote() == max) {
                    CartStrelial.add(cart1);
                }
                if (cart1.getMafiaVote() > max) {
                    max = cart1.getMafiaVote();
                    CartStrelial.clear();
                    CartStrelial.add(cart1);
                }
                // Every cart's vote count is cleared here, including carts that were not chosen.
                cart1.resetMafiaVote();
            }
            RectCart victim;
            if (CartStrelial.size <= 1) {
                victim = CartStrelial.get(0);
                game.cart.night_action(victim, false, true);
            } else {
                // On a tie the second candidate in cart order is chosen, not the first.
                victim = CartStrelial.get(1);
                game.cart.night_action(victim, false, true);//преттендент второй
            }
            Gdx.app.log("Mafia", "Should kill:" + victim.getFullName());
        }
    }

    //Отображение помощи
    public void WindowHelp(int a) {
        Gdx.app.log("Help", "" + a);
        // This local t shadows the static timer task; here it is the y the help box jumps to, 15
        // except for code 12.
        int t = 15;
        // The old overlay is removed so repeated calls do not stack grey layers.
        if (GreyI != null)
            GreyI.remove();
        GreyI = new Image(game.cart.Grey);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        GreyI.setFillParent(true);
        help.getLabel().setWrap(true);
        help.getLabel().setAlignment(Align.center);
        // Codes not listed keep the previous help text and size but are still shown.
        switch (a) {
            case 0:
                help.getLabel().setText(Mafia.local.get("game_help0"));
                help.setSize(700, 150);
                break;
            case 1:
                help.getLabel().setText(Mafia.local.get("game_help1"));
                help.setSize(700, 150);

                break;
            case 2:
                help.getLabel().setText(Mafia.local.get("game_help2"));
                help.setSize(700, 130);
                break;
            case 3:
                help.getLabel().setText(Mafia.local.get("game_help3"));
                help.setSize(700, 130);
                break;
            case 11:
                help.getLabel().setText(Mafia.local.get("game_help1_1"));
                help.setSize(700, 110);
                break;
            case 12:
                help.getLabel().setText(Mafia.local.get("game_help1_2"));
                help.setSize(700, 130);
                t = 350;
                break;
            case 13:
                help.getLabel().setText(Mafia.local.get("game_help1_3"));
                help.setSize(700, 110);
                break;
            case 4:
                help.getLabel().setText(Mafia.local.get("game_help4"));
                help.setSize(700, 100);
                break;
            case 5:
                help.getLabel().setText(Mafia.local.get("game_help5"));
                help.setSize(700, 100);
                break;
            case 6:
                help.getLabel().setText(Mafia.local.get("game_help6"));
                help.setSize(700, 110);
                break;

        }



        stage.addActor(GreyI);
        stage.addActor(help);
        // moveTo without a duration places the box instantly; only the scale bounce is animated.
        help.addAction(sequence(moveTo(15, t), sequence(scaleTo(1, 1, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f))));
        GreyI.addListener(new ClickListener() {
                              @Override
                              public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
                                  // The overlay is moved off screen rather than removed, so it
                                  // keeps its listener until the next call replaces it.
                                  GreyI.setPosition(-810, -490);
                                  help.addAction(parallel(scaleTo(0.1f, 0.1f, 0.2f), moveTo(-100, -160, 0.2f)));
                                  return true;
                              }
                          }
        );
    }

}
