package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen. Each show() rebuilds the stage from the shared static state for the current phase,
 * Setting.EtapIgri. The stage, MyTurn, numberDie and IndexOfMonolog are static, so every instance
 * sees the same values.
 */
public class MyGame implements Screen {
    final Mafia game;

    public Skin skin;

    Rectangle fon;

    OrthographicCamera camera;

    Viewport viewport;

    public static MafiaStage stage;

    public Label Message_to_Press;

    public Image IconLastSpeech;// Изображение последней речи на игру

    public static boolean MyTurn = false; /*{равно TRUE если сейчас мой ход}*/

    public static int numberDie = 0; /*{кол-во карт, которые точно умерли}*/

    public Table table;

    Actor btnSetting, btnJournal, btnSound;// Кнопки настроек, журнала и звука

    public TextField chatText; /*{текст чата}*/

    public Button SendButton; /*{кнопка отправки сообщения}*/

    public TextButton LeaveGame;// Кнопка покинуть игру

    public Window AdminWindow;

    public ParticleEffect ParticleVampSettled;

    Table container; /*{контейнер чата}*/

    boolean chatBig = false; /*{развёрнут ли чат}*/

    static int IndexOfMonolog = 0; /*{кто сейчас говорит на моноголе}*/

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("ScreenCycle", "resize");
    }

    @Override
    public void resume() {
        Gdx.app.log("ScreenCycle", "resume");
    }

    @Override
    public void show() {

        // Recounted from zero on every show() so that repeated shows never add up. Phase 3 below
        // runs only while this count is under Setting.numberPlayer.
        numberDie = 0;
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (Setting.carts.get(i).getDie()) {
                numberDie++;
            }
        }

        camera = new OrthographicCamera();
        camera.setToOrtho(false, Gdx.graphics.getHeight(),
                Gdx.graphics.getWidth());

        // The world is a fixed 800x480, stretched to the screen. All positions below are in these
        // units.
        viewport = new StretchViewport(800, 480, camera);
        stage = new MafiaStage(viewport, game.batch);

        // The last-speech icon appears only while LastSpeech is above 0.
        if (game.rooms.LastSpeech > 0) {
            stage.addActor(IconLastSpeech);
        }

        Gdx.app.log("vis", "MyGame show2");

        if ((Setting.EtapIgri == 3) && (numberDie < Setting.numberPlayer)) {

            try {
                // Runs before IndexOfMonolog is read by the turn check below.
                Monolog();

                // && binds tighter than ||, so it is my turn in two cases. Either the speaker's
                // card is mine and not infected, or the speaker's card is infected and my mafia
                // value is 11, whoever owns that card.
                if (Setting.carts.get(IndexOfMonolog).getFullName().equals(
                        game.rooms.Name)
                        && !Setting.carts.get(IndexOfMonolog).getInfected()
                        || (Setting.carts.get(IndexOfMonolog).getInfected() && Setting
                        .getMe(game.rooms.Name).getMafia() == 11)) {
                    if (Setting.carts.get(IndexOfMonolog).getInfected()) {
                        Setting.carts.get(IndexOfMonolog).setSettled(true,
                                ParticleVampSettled);
                    }

                    MyTurn = true;
                    if (!Setting.getMe(game.rooms.Name).getRob()
                            && !Setting.getMe(game.rooms.Name).getInfected()) {
                        SendButton.setDisabled(false);
                    }

                    Message_to_Press = new Label("[#00c81e]"
                            + Mafia.local.get("your_turn_to_talk"), skin, "chat");

                    Message_to_Press.setAlignment(Align.center);
                    Message_to_Press.setWrap(true);

                    // Если игрок видит краску, показываем её
                    if (Setting.getMe(game.rooms.Name).isHaveVisionOfPaint()) {
                        addPaintsOfPlayer();
                    }

                    table.row();
                    table.add(Message_to_Press).center().width(300);

                    // A fast pulse for my own turn: alpha falls to 0.2 over 0.5 s and rises back
                    // over 0.5 s, a 1 s cycle. The other branch uses 1.5 s per step, a 3 s cycle.
                    Message_to_Press.addAction(Actions.forever(Actions
                            .sequence(Actions.alpha(0.2f, 0.5f),
                                    Actions.alpha(1f, 0.5f))));

                } else {
                    MyTurn = false;
                    SendButton.setDisabled(true);
                    // In incognito the speaker is shown by a 1-based number instead of a name, so
                    // index 0 shows as number 1.
                    if (Sett.Incognito) {
                        Message_to_Press = new Label("[#ff7e68] "
                                + Mafia.local.get("now_talk_player") + " [#ffff80]"
                                + Mafia.local.get("number") + " " + (IndexOfMonolog + 1), skin,
                                "chat");

                    } else {
                        Message_to_Press = new Label("[#ff7e68] "
                                + Mafia.local.get("now_talk_player") + " [#ffff80]"
                                + Setting.carts.get(IndexOfMonolog).getFullName(),
                                skin, "chat");
                        Message_to_Press.setWrap(true);
                    }

                    Message_to_Press.setAlignment(Align.center);

                    // Если игрок видит краску, показываем её
                    if (Setting.getMe(game.rooms.Name).isHaveVisionOfPaint()) {
                        addPaintsOfPlayer();
                    }

                    table.row();
                    table.add(Message_to_Press).center().width(300);

                    Message_to_Press.addAction(Actions.forever(Actions
                            .sequence(Actions.alpha(0.2f, 1.5f),
                                    Actions.alpha(1f, 1.5f))));
                }

            } catch (JSONException e) {
                // A JSONException ends only the monologue setup. The rest of show() still runs.
                Gdx.app.log("JSONException", "" + e);
                e.printStackTrace();
            }
        }

        EndOrContinueGame();

        fon = new Rectangle(0, 0, 800, 480);

        /* Добавим режиссёру наших актёров */

        for (RectCart cart : Setting.carts) {
            stage.addActor(cart);
        }

        // AdminUser gets the journal button in place of the settings button.
        if (!game.rooms.Name.equals("AdminUser")) {
            stage.addActor(btnSetting);
        } else {
            stage.addActor(btnJournal);
        }

        stage.addActor(btnSound);

        if (Setting.help && Setting.EtapIgri != 30 && Setting.EtapIgri != 31) {
            switch (Setting.EtapIgri) {
                default:
                    break;
            }
        }

        if (Setting.EtapIgri == 3) {
            stage.addActor(container);
            game.steps.ReadStepsMonolog();
        }

        if (Setting.EtapIgri == 4) {
            stage.addActor(container);
            game.steps.ReadStepsGolos();
        }

        if (Setting.EtapIgri == 6) {
            GameButton();
        }

        if (Setting.EtapIgri == 8) {
            stage.addActor(container);
        }

        for (RectCart cart : Setting.carts) {
            if (cart.getFullName().equals(game.rooms.Name) && cart.getDie()) {
                // Pinned to the top-left corner: y 440 plus height 40 reaches the 480 top edge.
                // Shown only when my own card is dead.
                LeaveGame.setX(0);
                LeaveGame.setY(440);
                LeaveGame.setWidth(170);
                LeaveGame.setHeight(40);

                // Advances the button's actions by one second before it goes on stage.
                LeaveGame.act(1);

                stage.addActor(LeaveGame);
            }

            if (cart.getInfected()
                    && Setting.getMe(game.rooms.Name).getMafia() == 11) {
                stage.addActor(cart.getImgVampBot());
            }

            // A mafia-11 card's bot image is shown to a mafia-11 viewer only while at least one
            // card is infected.
            if (cart.getMafia() == 11
                    && Setting.getMe(game.rooms.Name).getMafia() == 11) {
                boolean IsInfected = false;

                for (RectCart cart2 : Setting.carts) {
                    if (cart2.getInfected()) {
                        IsInfected = true;
                    }
                }

                if (IsInfected) {
                    stage.addActor(cart.getImgVampBot());
                }
            }
        }

        // The chat starts collapsed at scale 5/9 around its centre. For example, a 540 px wide
        // container draws 300 px wide. ChatListener switches between this scale and 1.
        container.setTransform(true);
        container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
        container.setScaleX(0.5555555555555555f);
        container.setScaleY(0.5555555555555555f);

        // Outside phase 3, every actor named "Infected" is taken off the stage.
        if (Setting.EtapIgri != 3) {
            for (Actor actor : stage.getActors()) {
                if (actor.getName() != null) {
                    if (actor.getName().equals("Infected")) {
                        actor.remove();
                    }
                }
            }
        }

    }

    /**
     * Runs the night turn of a role held by no real player. This happens only when game_style is
     * not 0. Cards are disabled, and after a random 5 to 8 s delay (whole seconds, both ends
     * included) night_action runs and cards are enabled again. Each branch starts its own Timer.
     */
    public void simulant_igroka() {

        if (Setting.game_style != 0 && Setting.EtapIgri == 61
                && !Setting.vor_real && Setting.vor) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        // In phase 8 the automatic turn runs when mafia exist but none is a real player and the
        // don is not real either.
        if (Setting.game_style != 0 && Setting.EtapIgri == 8
                && Setting.numberMafia_real == 0 && Setting.numberMafia != 0
                && !Setting.don_real) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 92
                && !Setting.vamp_real && Setting.vamp) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 91
                && Setting.twoface_real == 0 && Setting.twoface != 0) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 10
                && !Setting.maniac_real && Setting.maniac) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 12
                && !Setting.sherif_real && Setting.sherif) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));

        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 14
                && !Setting.don_real && Setting.don) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 16
                && !Setting.med_real && Setting.med) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

        if (Setting.game_style != 0 && Setting.EtapIgri == 18
                && !Setting.putana_real && Setting.putana) {
            disable_cart();
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.cart.night_action(null, false, true);
                    enable_cart();
                }
            }, MathUtils.random(5, 8));
        }

    }

    /* Листенер для разворачивания и сворачивания чата */

    class ChatListener extends ClickListener {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Gdx.app.log("Game", "Click Chat");

            // Expanding adds the input field and send button only in phases 3, 8 and 77.
            // Collapsing removes them in every phase, and removing an actor with no parent does
            // nothing.
            if (!chatBig) {
                if (Setting.EtapIgri == 3 || Setting.EtapIgri == 8
                        || Setting.EtapIgri == 77) {

                    stage.addActor(chatText);
                    stage.addActor(SendButton);

                }

                container.setTransform(true);
                container.setOrigin(container.getWidth() / 2,
                        container.getHeight() / 2);
                container.setScaleX(1);
                container.setScaleY(1);
                chatBig = true;
            } else {
                SendButton.remove();
                chatText.remove();

                container.setOrigin(container.getWidth() / 2,
                        container.getHeight() / 2);
                container.setScaleX(0.5555555555555555f);
                container.setScaleY(0.5555555555555555f);
                chatBig = false;
            }

        }
    }

    public class LastSpeechText implements Input.TextInputListener {
        @Override
        public void input(String text) {
            // The filter checks a lowercased copy. The text sent keeps its original case.
            String msg = text.toLowerCase();

            if (msg.equals("") || msg.contains("хуй") || msg.contains("пизд")
                    || msg.contains("сук") || msg.contains("бля")
                    || msg.contains("муда") || msg.contains("ебат")
                    || msg.contains("заебись") || msg.contains("хуе")
                    || msg.contains("хуё") || msg.contains("заеб")
                    || msg.contains("заёб") || msg.contains("ебал")
                    || msg.contains("уебок") || msg.contains("уёбок")
                    || msg.contains("ебал") || msg.contains("уебище")
                    || msg.contains("уёбище") || msg.contains("ебан")
                    || msg.contains("ебан") || msg.contains("охуе")
                    || msg.contains("пидор") || msg.contains("ебну")
                    || msg.contains("ёбну") || msg.contains("хуя")
                    || msg.contains("хуи") || msg.contains("хуе")
                    || msg.contains("хуё") || msg.contains("пизт")
                    || msg.contains("ебан") || msg.contains("уебо")
                    || msg.contains("уёбо") || msg.contains("мудак")
                    || msg.contains("гандон")) {
                // Empty text or any blocked substring ends in canceled(), which does nothing, so
                // the speech is dropped without any notice.
                canceled();
            } else if (text.equals("") || IconLastSpeech.getTouchable()
                    .equals(Touchable.disabled)) {
                canceled();
            } else {

                // Cut to 255 chars, counted as Java chars.
                if (text.length() > 255) {
                    text = text.substring(0, 255);
                }

                IconLastSpeech.setTouchable(Touchable.disabled);
                IconLastSpeech.setVisible(false);

                // Only the first action is removed. Any others stay on the icon.
                if (IconLastSpeech.hasActions()) {
                    IconLastSpeech.removeAction(IconLastSpeech.getActions()
                            .get(0));
                }

                JSONObject enter = new JSONObject();

                try {

                    enter.put("room", game.wait.RoomID);
                    enter.put("text", text);
                    enter.put("author", game.rooms.Name);

                    if (!Sett.Incognito) {
                        // Без инкогнито номер игрока не нужен, шлём 0
                        enter.put("authorInc",
                                Mafia.local.get("number") + " " + 0);
                    } else {
                        // В инкогнито пересылаем номер игрока
                        enter.put("authorInc",
                                Mafia.local.get("number") + " "
                                        + game.rooms.Number);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("LastSpeech", enter);

            }

        }

        @Override
        public void canceled() {
        }
    }

    /* Слушалка для кнопки журнала */

    class JournalListner extends InputListener {
        /**
         * Returns true for every user, so the touch is always consumed. Only AdminUser gets the
         * window.
         */
        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            // Показываем окошко
            if (game.rooms.Name.equals("AdminUser")) {
                stage.addActor(AdminWindow);
                // A bounce: scale goes 1, then 0.95 over 0.1 s, then back to 1 over 0.1 s. The
                // whole sequence takes 0.4 s.
                AdminWindow.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f)));
            }

            return true;
        }
    }

}
