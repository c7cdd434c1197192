package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.alvilin.mafiaonline.ActorListener.AgreeLikeDislike;
import com.alvilin.mafiaonline.ActorListener.PaintRingPlayer;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow2;
import com.alvilin.mafiaonline.Animation.Shake;

/**
 * Screen for a game in progress. render() draws everything by hand through game.batch, and later
 * draws land on top of earlier ones, so the order of the blocks below sets the layering.
 * Setting.EtapIgri picks which blocks run.
 */
public class MyGame implements Screen {
    public static PlayerInfoWindow PlayerInfo;
    public static AgreeLikeDislike AgreeInfo;
    public static PlayerInfoWindow2 PlayerInfoPaint;
    public static Texture FonI;
    public static Texture FonNight;
    public static Texture FonVampNight;
    public static TextureRegion FonRamka;
    public static TextureRegion KrestI;
    public static TextureRegion BotI;
    public static TextureRegion RobI;
    public static TextureRegion DeathI;
    public static MafiaStage stage;
    public static boolean present = false;
    public static boolean selectForgot = false;
    /**
     * While this or selectForgot is set, stage 3 hides ranks and chat, and a "pick your card"
     * prompt is drawn over the stage prompts.
     */
    public static boolean enterName = false;
    public static boolean MyTurn = false;
    public static float VOLUME = 1f;

    static RectCart CartVoter;
    static Music MusicNight3;
    public Table AnimStartWindow;
    Window LastSpeechWindow;
    ParticleEffect ParticleKart;
    public ParticleEffect ParticleVampSettled;
    Object RamkaFrame;
    PaintRingPlayer paintRingPlayer;
    int time;
    boolean chatBig = false;
    OrthographicCamera camera;
    final Mafia game;
    public Skin skin;
    public Table SettingWindow;
    TextureRegion PauseI;
    TextureRegion SoundOnI;
    TextureRegion SoundOffI;
    Music end;
    public Shake animShake;
    Vector2 vectorCenterScreen;
    Texture imgBackgroundInfected;
    Table container;
    public TextField chatText;
    public Image IconLastSpeech;
    public Button SendButton;
    Animation RamkaAnimation;
    float stateTime;
    Actor btnPause;
    Actor btnSound;
    Actor btnJournal;
    Actor btnSetting;
    public TextButton LeaveGame;
    public TextButton btnStartChat;
    public TextButton message;
    public TextButton messageGreen;
    public TextButton help;
    Image GreyI;
    public Window AdminWindow;
    public Window AdminMessage;

    @Override
    public void render(float delta) {

        // Near-black red clear; the full-screen background drawn next covers it.
        Gdx.gl.glClearColor(0.1f, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        // Every position below is in the 800×480 coordinates this camera projects.
        game.batch.setProjectionMatrix(camera.combined);

        stateTime += Gdx.graphics.getDeltaTime();
        // Looping key frame, so a stateTime that keeps growing simply wraps through the frame
        // animation.
        RamkaFrame = RamkaAnimation.getKeyFrame(stateTime, true);
        animShake.update(Gdx.graphics.getDeltaTime(), camera, vectorCenterScreen);

        game.batch.begin();
        // The stages listed here get the night background; every other stage gets the day one.
        if (Setting.EtapIgri != 2 && Setting.EtapIgri != 7 && Setting.EtapIgri != 8 && Setting.EtapIgri != 9 && Setting.EtapIgri != 10 && Setting.EtapIgri != 11 &&
                Setting.EtapIgri != 12 && Setting.EtapIgri != 13 && Setting.EtapIgri != 14 &&
                Setting.EtapIgri != 15 && Setting.EtapIgri != 16 && Setting.EtapIgri != 17 && Setting.EtapIgri != 18 && Setting.EtapIgri != 19 && Setting.EtapIgri != 20 &&
                Setting.EtapIgri != 81 && Setting.EtapIgri != 91 && Setting.EtapIgri != 92 && Setting.EtapIgri != 61) {

            game.batch.draw(FonI, 0, 0, 800, 480);
        } else {
            // The null check covers a night track that has not been created. The vampire night
            // background shows only while that track is playing.
            if (MusicNight3 == null || !MusicNight3.isPlaying())
                game.batch.draw(FonNight, 0, 0, 800, 480);
            else
                game.batch.draw(FonVampNight, 0, 0, 800, 480);
        }

        if (Setting.EtapIgri != 0) {
            if (Setting.EtapIgri == 3 && present) {
                ParticleKart.draw(game.batch, delta);
            }

            // The vampire particle effect is shown only to role 11, during stages 3 and 4, and
            // only once it exists.
            if ((Setting.EtapIgri == 3 && Setting.getMe(game.rooms.Name).getMafia() == 11 && ParticleVampSettled != null))
                ParticleVampSettled.draw(game.batch, delta);
            else if (Setting.EtapIgri == 4 && Setting.getMe(game.rooms.Name).getMafia() == 11 && ParticleVampSettled != null)
                ParticleVampSettled.draw(game.batch, delta);

            // The stage-3 countdown shows only when present is off, time is 0–11, and LeaveGame is
            // not on the stage.
            if (Setting.EtapIgri == 3 && !present && time >= 0 && time <= 11 && !stage.getActors().contains(LeaveGame, true)) {

                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
            }

            // Per-card layers in draw order: face, role marks, bot, robbery, paint, hat, medal.
            for (int i = 0; i < Setting.carts.size(); i++) {  // заполняем текстуру для пешки
                RectCart cart = Setting.carts.get(i);

                // When the local player's own card is dead, the leave button is drawn from inside
                // this loop.
                if (cart.getFullName().equals(game.rooms.Name) && cart.getDie()) {
                    LeaveGame.draw(game.batch, 1);
                    LeaveGame.act(Gdx.graphics.getDeltaTime());
                }

                // The local player's own card is always face-up. Dead cards are face-up only when
                // show_showdie is set.
                if ((cart.getDie() && cart.getShow_showdie()) ||
                        cart.getFullName().equals(game.rooms.Name)) {

                    game.batch.draw(cart.getSkinRole(), cart.getX(), cart.getY(), 70, 100);
                    if (!cart.getDie()) {     // если игрок не мертв
                        // On a face-up live card, the vampire-bot marker is shown only to role 11.
                        if (cart.getImgVampBot() != null && Setting.getMe(game.rooms.Name).getMafia() == 11)
                            cart.getImgVampBot().draw(game.batch, 1);
                    } else {

                        // The death mark is 70×58 at y+23, so it covers rows 23–81 of the 100-high
                        // card.
                        game.batch.draw(DeathI, cart.getX(), cart.getY() + 23, 70, 58);
                    }
                } else if (!cart.getDie() || !cart.getShow_showdie()) {

                    // A hidden card is still shown face-up to these viewers: mafia-team roles see
                    // each other; roles 1, 6 and 11 see role 9 and role 9 sees them while
                    // twoface_real != 1; mafia-team roles also see infected cards.
                    if ((game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia()) && game.rooms.arMafiaRole.contains(cart.getMafia()))      // показать бригаду мафии
                            || (Setting.getMe(game.rooms.Name).getMafia() == 1 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 6 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 11 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 1)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 6)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 11)
                            || (game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia()) && cart.getInfected())) {
                        // Here the vampire-bot marker is shown to any viewer allowed to see the
                        // role, not just role 11.
                        game.batch.draw(cart.getSkinRole(), cart.getX(), cart.getY(), 70, 100);
                        if (cart.getImgVampBot() != null)
                            cart.getImgVampBot().draw(game.batch, 1);
                    } else if (Setting.EtapIgri == 30 || Setting.EtapIgri == 31 || Setting.EtapIgri == 32 || Setting.EtapIgri == 77) {
                        // ничего не рисуем
                    } else
                        game.batch.draw(cart.getSkinShirt(), cart.getX(), cart.getY(), 70, 100);

                    if (cart.getDie())
                        game.batch.draw(DeathI, cart.getX(), cart.getY() + 23, 70, 58);
                }


                // In the end stages every role is revealed on top of whatever was drawn above.
                if (Setting.EtapIgri == 30 || Setting.EtapIgri == 31 || Setting.EtapIgri == 32 || Setting.EtapIgri == 77) {
                    game.batch.draw(cart.getSkinRole(), cart.getX(), cart.getY(), 70, 100);// поверх рисуем карту
                    if (cart.getDie()) {
                        game.batch.draw(DeathI, cart.getX(), cart.getY() + 23, 70, 58);
                    }
                }

                // The bot mark is for a live bot that is not infected, or a live vampire bot that
                // is infected or is role 11.
                if ((cart.getBot() && !cart.getDie() && !cart.getInfected()) ||
                        (cart.getVampBot() && !cart.getDie() && cart.getInfected()) ||
                        (cart.getVampBot() && !cart.getDie() && cart.getMafia() == 11)) {
                    game.batch.draw(BotI, cart.getX() + 10, cart.getY() + 30, 50, 50);
                }     // рисуем что игрок выбыл

                // Robbery and paint marks are hidden in the end stages, so they never cover the
                // revealed roles.
                if (cart.getRob() && !cart.getDie() && Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) {
                    game.batch.draw(RobI, cart.getX(), cart.getY(), 70, 100);
                }
                if (!cart.getDie() && !cart.getShow_showdie() && game.rooms.getMyPaints(i) != null &&
                        Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) // показываем краску
                    game.batch.draw(game.rooms.getMyPaints(i), cart.getX(), cart.getY(), 70, 100);
                // The 40×40 hat sticks 20 px past the 70-wide card. On the right it spans
                // x+50..x+90. On the left it spans x-20..x+20 and is mirrored with flipX.
                if (cart.getHat() != null) {
                    if (!cart.getLeftHat())
                        game.batch.draw(cart.getHat(), cart.getX() + 50, cart.getY() + 80, 40, 40);
                    else     // шляпа слева, отражённая
                        game.batch.draw(cart.getHat(), cart.getX() - 20, cart.getY() + 80, 40, 40, 0, 0, cart.getHat().getWidth(), cart.getHat().getHeight(), true, false);
                }

            if (cart.getMedal() != null)
                game.batch.draw(cart.getMedal(), cart.getX(), cart.getY(), 70, 70);

            }
        }

        // Voting overlays are drawn after the card layers so the counts sit on top of them.
        if (Setting.EtapIgri == 4 || Setting.EtapIgri == 5) {
            for (int i = 0; i < Setting.carts.size(); i++) {
                RectCart cart = Setting.carts.get(i);
                if (Setting.EtapIgri == 4) {

                    // The animated frame is drawn at CartVoter, not at this card. It is 82×114 at
                    // (-6, -7), leaving a 6 px margin on the sides and 7 px top and bottom around
                    // the 70×100 card.
                    game.batch.draw((TextureRegion) RamkaFrame, CartVoter.getX() - 6, CartVoter.getY() - 7, 82, 114);
                    if (cart.getGolosoval())
                        game.batch.draw(KrestI, cart.getX() + 10, cart.getY() + 30, 50, 50);     // рисуем что игрок проголосовал
                }
                // A revote cross is shown only on live cards, and only when Sett.GolosProtiv is
                // off.
                if (cart.getReVote() && !cart.getDie() && !Sett.GolosProtiv) {
                    game.batch.draw(KrestI, cart.getX(), cart.getY(), 70, 70);
                }
                // A count of 0–9 sits inside the 25×29 "new_ramka" badge, and 0 uses the fontVoteW
                // font. A count of 10 or more is drawn larger-offset with no badge. Dead or revote
                // cards show no count.
                if ((cart.getVote() < 10) && !cart.getReVote() && !cart.getDie()) {
                    game.batch.draw(game.game.skin.getRegion("new_ramka"), cart.getX() + 23, cart.getY() + 30, 25, 29);
                    if (cart.getVote() != 0)
                        game.fontVote.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 26, cart.getY() + 58);
                    else
                        game.fontVoteW.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 25, cart.getY() + 58);
                } else if (!cart.getReVote() && !cart.getDie()) {

                    game.fontVote.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 17, cart.getY() + 53);
                }
            }
        }

        // Labels come after all card layers so names and numbers stay readable.
        if (Setting.EtapIgri != 0) {
            for (int i = 0; i < Setting.carts.size(); i++) {  // подписи к картам
                RectCart cart = Setting.carts.get(i);

                if (cart.getNamed()) {          // если у карты есть имя
                    // Names are centred on the 70-wide card at about 14 px per character: 1 char
                    // at +28 (35-7), 4 chars at +7 (35-28). Names longer than 4 characters get no
                    // label.
                    switch (cart.getShortName().length()) {
                        case 1: {
                            game.font.draw(game.batch, cart.getShortName(), cart.getX() + 28, cart.getY() + 100);
                            break;
                        }
                        case 2: {
                            game.font.draw(game.batch, cart.getShortName(), cart.getX() + 21, cart.getY() + 100);
                            break;
                        }
                        case 3: {
                            game.font.draw(game.batch, cart.getShortName(), cart.getX() + 14, cart.getY() + 100);
                            break;
                        }
                        case 4: {
                            game.font.draw(game.batch, cart.getShortName(), cart.getX() + 7, cart.getY() + 100);
                            break;
                        }
                    }
                } else {
                    // иначе номер игрока
                    if (Setting.carts.indexOf(cart) >= 9)
                        game.fontNumber.draw(game.batch, Integer.toString(Setting.carts.indexOf(cart) + 1), cart.getX() + 17, cart.getY() + 95);
                    else
                        game.fontNumber.draw(game.batch, Integer.toString(Setting.carts.indexOf(cart) + 1), cart.getX() + 25, cart.getY() + 95);
                }
            }
        }

        if (Setting.EtapIgri == 3 && !selectForgot && !enterName) {

            // Ranks appear only with SeeRang, Mod 0 and Incognito off. They are drawn for other
            // live human players, never for self, bots or dead cards.
            if (game.rooms.SeeRang && game.rooms.Mod == 0 && !Sett.Incognito) {                   // смотреть ранги или нет
                for (int i = 0; i < Setting.carts.size(); i++) {
                    RectCart cart = Setting.carts.get(i);
                    if (!cart.getFullName().equals(game.rooms.Name) && !cart.getBot() && !cart.getDie()) {
                        // The skin must hold a "Lvl" region for every rang value a card can carry.
                        game.batch.draw(skin.getRegion("Lvl" + cart.getRang()), cart.getX() + 15, cart.getY() + 30, 40, 40);
                    }
                }
            }

            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());

            // The chat field and send button are drawn only while the chat is expanded.
            if (chatBig) {
                chatText.draw(game.batch, 1);
                SendButton.draw(game.batch, 1);
            }
        }

        if (Setting.EtapIgri == 77) {

            LeaveGame.draw(game.batch, 1);
            LeaveGame.act(Gdx.graphics.getDeltaTime());

            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());

            if (chatBig) {
                chatText.draw(game.batch, 1);
                SendButton.draw(game.batch, 1);
            }
        }

        if (Setting.EtapIgri == 4 && Sett.GolosProtiv) {
            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());
        }

        if (Setting.EtapIgri == 4 && !Sett.GolosProtiv) {
            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());
        }

        if ((Setting.EtapIgri == 1 && !selectForgot && !enterName) || (Setting.EtapIgri == 6 && !selectForgot && !enterName)) {
            int SleepColor = Setting.Round;
        }

        if (Setting.EtapIgri == 3 && selectForgot) {
        } else if (Setting.EtapIgri == 1 && selectForgot) {

        } else if (Setting.EtapIgri == 6 && selectForgot) {

        } else if (Setting.EtapIgri == 3 && enterName) {
        } else if (Setting.EtapIgri == 1 && enterName) {

        } else if (Setting.EtapIgri == 6 && enterName) {

        } else if (Setting.EtapIgri == 8 && game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia())) {
            // Mafia vote counts are visible only to mafia-team roles during stage 8. A count of 10
            // or more is drawn only on live, non-revote cards. Dead cards get no count.
            for (int i = 0; i < Setting.carts.size(); i++) {    // голоса мафии
                RectCart cart = Setting.carts.get(i);
                if (cart.getMafiaVote() >= 10 || cart.getDie()) {
                    if (!cart.getReVote() && !cart.getDie())
                        game.fontVote.draw(game.batch, Integer.toString(cart.getMafiaVote()), cart.getX() + 17, cart.getY() + 40);
                } else if (cart.getMafiaVote() != 0)
                    game.fontVote.draw(game.batch, Integer.toString(cart.getMafiaVote()), cart.getX() + 28, cart.getY() + 40);
                else
                    game.fontVoteW.draw(game.batch, Integer.toString(cart.getMafiaVote()), cart.getX() + 27, cart.getY() + 40);
            }

            game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
            if (time >= 10)     // для двузначного числа
                game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
            else
                game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);

            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());

            if (chatBig) {
                chatText.draw(game.batch, 1);
                SendButton.draw(game.batch, 1);
            }
        } else if (Setting.EtapIgri == 8) {    // мафия просыпается
            // Night prompts all use the same 450×250 frame at (175,115), which centres it on
            // 800×480: 175+225=400, 115+125=240.
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("mafia_act1"), 260, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("mafia_act2"), 345, 235);
        } else if (Setting.EtapIgri == 61 && Setting.getMe(game.rooms.Name).getMafia() != 10) {    // вор просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("vor_act1"), 250, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("vor_act2"), 260, 235);
        } else if (Setting.EtapIgri == 61 && Setting.getMe(game.rooms.Name).getMafia() == 10) {    // вор просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 250, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_rob"), 270, 235);
        } else if ((Setting.EtapIgri == 91 && Setting.getMe(game.rooms.Name).getMafia() == 9)) {    // двуликий просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);

            if (Setting.twoface != 1) {
                game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 250, 275);

                game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_kill"), 280, 235);
            } else {
                game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 250, 275);

                game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_check"), 270, 235);
            }
        } else if ((Setting.EtapIgri == 91 && Setting.getMe(game.rooms.Name).getMafia() != 9)) {    // двуликий просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("twoface_act1"), 260, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("twoface_act2"), 355, 235);
        } else if ((Setting.EtapIgri == 92 && Setting.getMe(game.rooms.Name).getMafia() != 11)) {    // вампир просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("vamp_act1"), 240, 255);

        } else if (Setting.EtapIgri == 92 && Setting.getMe(game.rooms.Name).getMafia() == 11) {    // вампир просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("vamp_act2"), 240, 255);
        } else if (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() != 5) {    // маньяк просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            // When the second localized line is "!", the single line is drawn at y 255, midway
            // between the two-line positions 275 and 235.
            if (Mafia.local.get("man_act2").equals("!"))
                game.fontGame.draw(game.batch, Mafia.local.get("man_act1"), 260, 255);

            else {
                game.fontGame.draw(game.batch, Mafia.local.get("man_act1"), 260, 275);
                game.fontGame.draw(game.batch, Mafia.local.get("man_act2"), 345, 235);
            }
        } else if (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() == 5) {    // маньяк просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);

            // With the bandage, the prompt moves up 35–40 px to make room for the two extra white
            // "or click yourself to heal" lines.
            if (!Setting.maniacWithBandage) {    // если у маньяка нет бинта
                game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 245, 270);
                game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_kill"), 295, 225);
            } else {
                game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 245, 305);
                game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_kill"), 295, 265);

                game.fontWhite.draw(game.batch, Mafia.local.get("or_click_yourself"), 230, 225);
                game.fontWhite.draw(game.batch, Mafia.local.get("heal"), 315, 185);
            }
        } else if (Setting.EtapIgri == 12 && Setting.getMe(game.rooms.Name).getMafia() != 4) {    // шериф просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);

            if (Mafia.local.get("sherif_act2").equals("!"))
                game.fontGame.draw(game.batch, Mafia.local.get("sherif_act1"), 260, 255);

            else {
                game.fontGame.draw(game.batch, Mafia.local.get("sherif_act1"), 260, 275);
                game.fontGame.draw(game.batch, Mafia.local.get("sherif_act2"), 355, 235);
            }
        } else if (Setting.EtapIgri == 12 && Setting.getMe(game.rooms.Name).getMafia() == 4) {    // шериф просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("select_who_act"), 270, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("want_to_check"), 270, 235);
        } else if (Setting.EtapIgri == 14 && Setting.getMe(game.rooms.Name).getMafia() != 6) {    // дон просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);

            if (Mafia.local.get("don_act2").equals("!"))
                game.fontGame.draw(game.batch, Mafia.local.get("don_act"), 270, 255);

            else {
                game.fontGame.draw(game.batch, Mafia.local.get("don_act"), 270, 275);
                game.fontGame.draw(game.batch, Mafia.local.get("don_act2"), 355, 235);
            }
        } else if (Setting.EtapIgri == 14 && Setting.getMe(game.rooms.Name).getMafia() == 6) {    // дон просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 260, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("want_to_check"), 260, 235);
        } else if (Setting.EtapIgri == 16 && Setting.getMe(game.rooms.Name).getMafia() == 3) {    // док просыпается

            // The crosses are drawn before the prompt frame, so the frame covers any cross inside
            // 175..625 × 115..365.
            for (RectCart cart : Setting.carts) {
                if (cart.getHeal())
                    game.batch.draw(KrestI, cart.getX(), cart.getY(), 70, 80);       // рисуем крестики
            }

            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("indicate_who_act"), 240, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_heal"), 270, 235);
        } else if (Setting.EtapIgri == 16 && Setting.getMe(game.rooms.Name).getMafia() != 3) {    // док просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("doc_act1"), 300, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("doc_act2"), 320, 235);
        } else if (Setting.EtapIgri == 18 && Setting.getMe(game.rooms.Name).getMafia() == 7) {    // путана просыпается
            for (RectCart cart : Setting.carts) {
                if (cart.getSex())
                    game.batch.draw(KrestI, cart.getX(), cart.getY(), 70, 80);       // рисуем крестики
            }
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("indicate_putana"), 240, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("you_want_to_sex"), 300, 235);
        } else if (Setting.EtapIgri == 18 && Setting.getMe(game.rooms.Name).getMafia() != 7) {    // путана просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("putana_act1"), 280, 275);

            game.fontGame.draw(game.batch, Mafia.local.get("putana_act2"), 220, 235);
        } else if (Setting.EtapIgri == 30) {

            // End screens use a shorter 180-high frame and add the leave and start-chat buttons.
            game.batch.draw(FonRamka, 175, 115, 450, 180);
            LeaveGame.draw(game.batch, 1);
            LeaveGame.act(Gdx.graphics.getDeltaTime());

            btnStartChat.draw(game.batch, 1);
            btnStartChat.act(Gdx.graphics.getDeltaTime());

            game.fontGame.draw(game.batch, Mafia.local.get("mirnie_win"), 290, 213);
        } else if (Setting.EtapIgri == 31) {

            game.batch.draw(FonRamka, 175, 115, 450, 180);
            LeaveGame.draw(game.batch, 1);
            LeaveGame.act(Gdx.graphics.getDeltaTime());

            btnStartChat.draw(game.batch, 1);
            btnStartChat.act(Gdx.graphics.getDeltaTime());

            game.fontGame.draw(game.batch, Mafia.local.get("mafia_win"), 300, 210);
        } else if (Setting.EtapIgri == 32) {

            game.batch.draw(FonRamka, 175, 115, 450, 180);
            LeaveGame.draw(game.batch, 1);
            LeaveGame.act(Gdx.graphics.getDeltaTime());

            btnStartChat.draw(game.batch, 1);
            btnStartChat.act(Gdx.graphics.getDeltaTime());

            game.fontGame.draw(game.batch, Mafia.local.get("maniac_win"), 290, 210);
        }

        // Drawn after the stage prompts so it sits over any of them.
        if (selectForgot) {
            game.batch.draw(FonRamka, 175, 115, 450, 180);
            game.fontGame.draw(game.batch, "Выберите свою карту", 270, 225);

            game.fontGame.draw(game.batch, "Чтобы узнать роль", 280, 195);
        }

        if (enterName) {
            game.batch.draw(FonRamka, 175, 115, 450, 180);
            game.fontGame.draw(game.batch, "Выберите свою карту", 270, 225);

            game.fontGame.draw(game.batch, "Чтобы ввести имя", 280, 195);
        }

        // This outer condition holds when the local player acts in the current stage: stage 3 with
        // present, voting in stage 4, or the role that stage wakes. Inside it the countdown is
        // drawn on the pause button.
        if ((Setting.EtapIgri == 3 && present) || Setting.EtapIgri == 4 || (Setting.EtapIgri == 8 && game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia())) || (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() == 5) ||
                (Setting.EtapIgri == 12 && Setting.getMe(game.rooms.Name).getMafia() == 4) || (Setting.EtapIgri == 14 && Setting.getMe(game.rooms.Name).getMafia() == 6) ||
                (Setting.EtapIgri == 16 && Setting.getMe(game.rooms.Name).getMafia() == 3) || (Setting.EtapIgri == 18 && Setting.getMe(game.rooms.Name).getMafia() == 7) ||
                (Setting.EtapIgri == 91 && Setting.getMe(game.rooms.Name).getMafia() == 9) || (Setting.EtapIgri == 92 && Setting.getMe(game.rooms.Name).getMafia() == 11) ||
                (Setting.EtapIgri == 61 && Setting.getMe(game.rooms.Name).getMafia() == 10)) {

            if (Setting.EtapIgri == 8 && game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia())) {
                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
            } else if (Setting.EtapIgri != 4 &&
                    (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() == 5) ||
                    (Setting.EtapIgri == 12 && Setting.getMe(game.rooms.Name).getMafia() == 4) || (Setting.EtapIgri == 14 && Setting.getMe(game.rooms.Name).getMafia() == 6) ||
                    (Setting.EtapIgri == 16 && Setting.getMe(game.rooms.Name).getMafia() == 3) || (Setting.EtapIgri == 18 && Setting.getMe(game.rooms.Name).getMafia() == 7) ||
                    (Setting.EtapIgri == 91 && Setting.getMe(game.rooms.Name).getMafia() == 9) || (Setting.EtapIgri == 92 && Setting.getMe(game.rooms.Name).getMafia() == 11) ||
                    (Setting.EtapIgri == 61 && Setting.getMe(game.rooms.Name).getMafia() == 10)) {
                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);

            } else if (MyTurn) {
                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
            }

        }

        // A volume of exactly 0 shows the sound-off icon; any other value shows sound-on.
        if (game.game.VOLUME == 0)
            game.batch.draw(SoundOffI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());
        else
            game.batch.draw(SoundOnI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());

        // Popups are drawn only while attached to the stage. contains(..., true) compares
        // references, not equals.
        if (paintRingPlayer != null && stage.getActors().contains(paintRingPlayer, true)) {
            paintRingPlayer.draw(game.batch, 1);
            paintRingPlayer.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(game.rooms.MessageFromFriend, true)) {
            game.rooms.MessageFromFriend.draw(game.batch, 1);
            game.rooms.MessageFromFriend.act(Gdx.graphics.getDeltaTime());
            // The grey layer is drawn after the message, so it sits above it in this batch.
            game.rooms.GreyIMessage.draw(game.batch, 1);
            game.rooms.GreyIMessage.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(game.rooms.rewardTask, true)) {
            game.rooms.rewardTask.draw(game.batch, 1);
            game.rooms.rewardTask.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(game.rooms.InviteToFriendship, true)) {
            game.rooms.InviteToFriendship.draw(game.batch, 1);
            game.rooms.InviteToFriendship.act(Gdx.graphics.getDeltaTime());
            game.rooms.GreyIinvite.draw(game.batch, 1);
            game.rooms.GreyIinvite.act(Gdx.graphics.getDeltaTime());
        }

        // The two message buttons are drawn every frame, whether or not they are on the stage.
        message.draw(game.batch, 1);
        message.act(Gdx.graphics.getDeltaTime());

        messageGreen.draw(game.batch, 1);
        messageGreen.act(Gdx.graphics.getDeltaTime());

        if (stage.getActors().contains(AdminMessage, true)) {
            AdminMessage.draw(game.batch, 1);
            AdminMessage.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(IconLastSpeech, true) && IconLastSpeech.isVisible()) {
            IconLastSpeech.draw(game.batch, 1);
            IconLastSpeech.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(LastSpeechWindow, true)) {
            LastSpeechWindow.draw(game.batch, 1);
            LastSpeechWindow.act(Gdx.graphics.getDeltaTime());
        }


        // A player named exactly "Админ" gets the journal button and AdminWindow. Everyone else
        // gets the settings button and SettingWindow.
        if (!game.rooms.Name.equals("Админ")) {

            game.batch.draw(Sett.textureBtnRoleInRoom, btnSetting.getX(), btnSetting.getY(), btnSetting.getWidth(), btnSetting.getHeight());

            if (stage.getActors().contains(SettingWindow, true)) {
                SettingWindow.draw(game.batch, 1);
                SettingWindow.act(Gdx.graphics.getDeltaTime());
            }

            if (stage.getActors().contains(AnimStartWindow, true)) {
                AnimStartWindow.draw(game.batch, 1);
                AnimStartWindow.act(Gdx.graphics.getDeltaTime());
            }
        } else {      // админская кнопка и окно

            game.batch.draw(Sett.PlusI, btnJournal.getX(), btnJournal.getY(), btnJournal.getWidth(), btnJournal.getHeight());

            if (stage.getActors().contains(AdminWindow, true)) {
                AdminWindow.draw(game.batch, 1);
                AdminWindow.act(Gdx.graphics.getDeltaTime());
            }

            if (stage.getActors().contains(AnimStartWindow, true)) {
                AnimStartWindow.draw(game.batch, 1);
                AnimStartWindow.act(Gdx.graphics.getDeltaTime());
            }
        }

        if (stage.getActors().contains(PlayerInfo, true)) {
            PlayerInfo.draw(game.batch, 1);
            PlayerInfo.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(AgreeInfo, true)) {
            AgreeInfo.draw(game.batch, 1);
            AgreeInfo.act(Gdx.graphics.getDeltaTime());
        }

        // The infected tint is full-screen. It is drawn after the PlayerInfo and AgreeInfo
        // windows, so it tints them. It is drawn before PlayerInfoPaint and help, so those stay
        // above it. It is skipped for a dead player and in the end stages.
        if (Setting.getMe(game.rooms.Name).getInfected() && !Setting.getMe(game.rooms.Name).getDie() && Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) {
            game.batch.draw(imgBackgroundInfected, 0, 0, 800, 480);   // фон для заражённого игрока
        }

        if (stage.getActors().contains(PlayerInfoPaint, true)) {
            PlayerInfoPaint.draw(game.batch, 1);
            PlayerInfoPaint.act(Gdx.graphics.getDeltaTime());
        }

        // help decides whether the grey backdrop is drawn, so GreyI must already exist whenever
        // help is set.
        if (help != null) {
            GreyI.draw(game.batch, 1);
            GreyI.act(Gdx.graphics.getDeltaTime());

            help.draw(game.batch, 1);
            help.act(Gdx.graphics.getDeltaTime());
        }

        game.batch.end();
    }
}
