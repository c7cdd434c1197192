/*
 * Runs the game's login menu on an 800x480 stretched stage. The constructor builds the widgets
 * through LogWindow, wires their listeners and lays out the login window. Each call to show()
 * creates a fresh camera and stage, adds the actors to it, and fills the credentials from local
 * files or offers the pulsing fast-start button on a first launch. The enter, register and
 * forgot-password handlers reuse or create the static Connection and show a spinner. Err_login and
 * Akk_created later re-enable the UI and report the outcome. After a fast game ends, WindowWinLose
 * shows the result and leads into RegWindow, carrying the reward into the registration request.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.Clubs.WindowScrollPolici;
import com.alvilin.mafiaonline.First.FastStart;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.alvilin.mafiaonline.Mafia.local;

public class MainMenuScreen implements Screen {
    private int NumberClickFast;
    /**
     * Shared game object; its nested game field supplies the skin, button sound, volume, restart
     * flag and timer used throughout this screen.
     */
    final Mafia game;
    OrthographicCamera camera;
    Viewport viewport;
    /**
     * Static, so one connection is shared by every instance and by other code; it stays null until
     * the first enter, register or forgot-password press, and later presses reuse it.
     */
    public static Connection Connect_Class;
    Image background;
    /**
     * Spinner cell in the login window: it has no drawable until a login is sent, then shows the
     * skin's "cursor" rotating forever; Err_login stops it by removing its first action and
     * clearing the drawable.
     */
    public Image wait;
    Skin skin;
    /**
     * Assigned each time WindowSoglac opens the rules window; the x button removes it from the
     * stage.
     */
    public Window info;
    /**
     * Registration table; every RegWindow call builds a new one and overwrites this reference.
     */
    Table reg_window;
    /**
     * Created in LogWindow; their text is what the enter button sends as credentials.
     */
    public TextField login, password;
    TextButton register, enter, btnFastStart, btnForgotPass;
    /**
     * Only exists after show(); RegWindow, Err_login and the result window all add actors to it,
     * so they need show() to have run first.
     */
    public MafiaStage stage;
    /**
     * window is the login panel, slid off-screen and back by the registration flow; windowWinLose
     * holds the current result window.
     */
    Window window, windowWinLose;
    Label author;
    ParticleEffect ParticleAkk;
    /**
     * Total seconds accumulated by render, frame by frame; it is never reset in this class.
     */
    float elapsed;
    /**
     * Spinner inside the registration table; stays null until RegWindow runs, which Err_login
     * checks before touching it.
     */
    Image reg_wait;
    /**
     * Hidden label placed just above the fast-start button; it becomes visible when fast start is
     * pressed.
     */
    public Label lbTimeFastStart;
    /**
     * Boxed Float, reset to zero on every keystroke in the login field and advanced by render.
     */
    Float stateTime = 0f;
    /**
     * Reward earned in the fast game, set by the result window's click handler and sent with the
     * Createlogin request; both stay 0 if registration starts from the plain register button.
     */
    public int FirstMoney, FirstMMR;
    short[] shortPCM;


    @Override
    public void show() {
        // Fixed 800x480 virtual coordinates, which every hard-coded position in this class
        // assumes; the StretchViewport scales them to the real screen.
        this.camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);
        // A new stage on each show, so all actors are added again below; the stage shares the
        // game's batch with the particle drawing in render.
        this.stage = new MafiaStage(viewport, game.batch);
        // Added first so it is drawn behind every other actor.
        background = new Image(DieCart.FonI);
        background.setFillParent(true);
        stage.addActor(background);

        Gdx.input.setInputProcessor(stage);
        // Re-enabled here because the enter, fast-start and forgot-password handlers disable it
        // while a request is pending.
        author.setTouchable(Touchable.enabled);
        stage.addActor(window);
        stage.addActor(author);
        stage.addActor(btnForgotPass);

        // The effect object comes from the constructor; its definition and images are loaded here,
        // and the effect is only started by Akk_created.
        ParticleAkk.load(Gdx.files.internal("particle/AkkMade"), Gdx.files.internal("local_assets/"));

        ParticleAkk.setPosition(350, 240);

        // The local log.txt serves as the "has logged in before" marker: when it is absent this is
        // a first launch and fast start is offered, otherwise the saved credentials are used.
        boolean create_pol = Gdx.files.local("log.txt").exists();
        if (!create_pol)   // Если мы заходим первый раз
        {


            stage.addActor(lbTimeFastStart);
            stage.addActor(btnFastStart);
            // The origin is set to the centre and transform enabled so the button can scale in
            // place; it grows to 1.1 over one second and shrinks back over one second, forever.
            btnFastStart.setOrigin(btnFastStart.getWidth() / 2, btnFastStart.getHeight() / 2);
            btnFastStart.setTransform(true);
            btnFastStart.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 1f), scaleTo(1f, 1f, 1f))));

        } else {
            FileHandle handle = Gdx.files.local("log.txt");
            FileHandle handlePass = Gdx.files.local("pas.txt");
            // setText does not fire the keyTyped listeners, so the enter button is enabled
            // directly below rather than through the empty-field check.
            login.setText(handle.readString());
            password.setText(handlePass.readString());
            enter.setDisabled(false);
        }

        // Raises the rooms screen's update flag only for returning users whose update.txt marker
        // is missing.
        if (!Gdx.files.local("update.txt").exists() && create_pol) {
            game.rooms.UpdateShow = true;
        }

        // After a fast game, restart is set and ResultOfEnd picks the result window: MirnieLose
        // gives rating 0; MirnieWin5 and MirnieWin10 both give numberPlayer*2 (for example 5
        // players gives +10), with 3 or 5 coins respectively.
        if (game.game.restart) {
            if (Setting.ResultOfEnd.equals("MirnieLose")) { // Если мирные Проиграли
                WindowWinLose(0, "MirnieLose", false);
            }
            if (Setting.ResultOfEnd.equals("MirnieWin5")) {  // Если мирные выйграли НО только половина
                WindowWinLose(Setting.numberPlayer * 2, "MirnieWin", false);
            }
            if (Setting.ResultOfEnd.equals("MirnieWin10")) {  // Если мирные выйграли ВСЕ
                WindowWinLose(Setting.numberPlayer * 2, "MirnieWin", true);
            }
            btnFastStart.setTouchable(Touchable.disabled);
            btnFastStart.setVisible(false);
            // Reset, together with restart being cleared inside WindowWinLose, so the result
            // window is not shown again on the next show().
            Setting.ResultOfEnd = "notEnd";
        }


    }


    @Override
    public void render(float delta) {
        // Uses the frame time from Gdx.graphics rather than the delta argument; the particle
        // effect below uses delta.
        elapsed += Gdx.graphics.getDeltaTime();
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime()); // Перемещение объектов на экране
        stage.draw();                         // Прорисовка
        stateTime += Gdx.graphics.getDeltaTime();
        // Drawn in its own begin/end after stage.draw(), so the account-created effect appears
        // above every stage actor.
        game.batch.begin();
        ParticleAkk.draw(game.batch, delta);
        game.batch.end();


    }


    @Override
    public void resize(int width, int height) {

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

    }

    /**
     * Widgets must exist before listeners are attached and before show() adds them, so LogWindow
     * runs first and layout follows the listener wiring.
     */
    public MainMenuScreen(final Mafia game) {
        this.game = game;
        this.skin = game.game.skin;


        LogWindow();
        login.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter on the soft keyboard only hides the keyboard; it does not submit the
                // login.
                if (key == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }

                stateTime = 0f;
                // Enter stays disabled while either field is empty; the password listener below
                // repeats the same check, so typing in either field updates the button.
                if (login.getText().equals("") || (password.getText().equals(""))) {
                    enter.setDisabled(true);

                } else                         // делаем активной кнопку входа
                {
                    enter.setDisabled(false);
                }
            }
        });

        password.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if (key == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }

                if (login.getText().equals("") || (password.getText().equals(""))) {
                    enter.setDisabled(true);

                } else                         // делаем активной кнопку входа
                {
                    enter.setDisabled(false);
                }
            }
        });

        // Opens registration: it hides the forgot-password button, slides the login window to
        // x=1500 (past the 800-wide stage) over 0.4s, hides fast start and builds the registration
        // table in its place.
        register.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.menu.btnForgotPass.setDisabled(true);
                game.menu.btnForgotPass.setVisible(false);
                game.game.buttonSound.play();

                // Without disabling keep-within-stage, the window would be clamped at the stage
                // edge instead of leaving the screen.
                window.setKeepWithinStage(false);
                MoveToAction moveToAction = new MoveToAction();
                moveToAction.setPosition(1500f, window.getY());
                moveToAction.setDuration(0.4f);
                window.addAction(moveToAction);


                btnFastStart.setVisible(false);
                btnFastStart.setTouchable(Touchable.disabled);
                RegWindow();
                game.getHandler().LogEventFirebase(game.REGISTRATION_CLICK);
            }
        });
        enter.addListener(new ChangeListener() // Кнопка войти
        {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.game.buttonSound.play();
                // Two checks on the handler come before any network work: a false getLVL shows
                // error 9, and a check() result of "B" shows error 6.
                if (game.getHandler().getLVL()) {

                    if (game.getHandler().check().equals("B")) {
                        Err_login(6, null);
                    } else {
                        // Three paths follow. A connected socket sends the Login event directly.
                        // An existing socket that is not connected is torn down and reconfigured.
                        // With no connection yet, a new one is created and configured with these
                        // credentials.
                        if (Connect_Class != null) {
                            if (Connect_Class.socket.connected()) {
                                JSONObject dataSesion_login = new JSONObject();
                                try {
                                    dataSesion_login.put("login", login.getText());
                                    dataSesion_login.put("password", password.getText());
                                    dataSesion_login.put("version", game.vName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Connect_Class.socket.emit("Login", dataSesion_login);

                                // Spins the 60x60 spinner cell about (25,25) at one turn per
                                // second until Err_login removes the action.
                                wait.setDrawable(skin, "cursor");
                                wait.setOrigin(25, 25);
                                wait.addAction(forever(rotateBy(360, 1)));
                                // Disabling the window blocks repeated presses until Err_login
                                // enables it again.
                                window.setTouchable(Touchable.disabled);
                            } else {
                                window.setTouchable(Touchable.disabled);
                                author.setTouchable(Touchable.disabled);
                                Connect_Class.socket.disconnect();
                                // off() drops every listener from the old socket, so configuring
                                // events again does not register duplicate handlers on the same
                                // socket.
                                Connect_Class.socket.off();
                                // The credentials are handed to the connection's event setup
                                // rather than sent here, because the socket is not connected yet.
                                Connect_Class.cofigSocketEvents(login.getText(), password.getText(), null, game.vName, game);
                                Connect_Class.connectSocket(wait, skin, game);
                            }
                        } else {
                            author.setTouchable(Touchable.disabled);
                            window.setTouchable(Touchable.disabled);
                            Connect_Class = new Connection(true, game);
                            Connect_Class.cofigSocketEvents(login.getText(), password.getText(), null, game.vName, game);
                            Connect_Class.connectSocket(wait, skin, game);
                        }
                    }


                } else {
                    Err_login(9, null); // Не официальная версия приложения

                }


            }


        });

        // Three columns: the two fields span all three, and the bottom row holds register, the
        // spinner and enter.
        window = new Window("", skin);
        window.bottom();
        window.add(login).width(170).height(50).padBottom(30).expandX().colspan(3);
        window.row();
        window.add(password).width(170).height(50).padBottom(30).expandX().colspan(3);
        window.row();
        window.add(register).width(170).height(60).left().expandX();
        window.add(wait).width(60).height(60).center().expandX();
        window.add(enter).width(170).height(60).right().expandX();
        window.setSize(470.58823f, 282.35294f);
        // Centres the window: 400 - 470.59/2 gives x of about 164.7, and 240 - 282.35/2 gives y of
        // about 98.8.
        window.setPosition(400 - window.getWidth() / 2, 240 - window.getHeight() / 2);

        ParticleAkk = new ParticleEffect();


        // Width 170 at x 315 centres the label on the 400 midline; touching it switches to the
        // rules screen held in game.pravila.
        author = new Label(local.get("about_program"), skin, "Kursiv1");
        author.setAlignment(Align.center);
        author.setHeight(30);
        author.setWidth(170);
        author.setX(315);
        author.setY(5);
        author.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.setScreen(game.pravila);
                return true;
            }
        });

        // Bottom-right corner: it spans x 590 to 790, just under lbTimeFastStart at (620,85).
        btnFastStart.setHeight(60);
        btnFastStart.setWidth(200);
        btnFastStart.setX(590);
        btnFastStart.setY(10);
        btnFastStart.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Every entry point is locked while the fast game starts. Creating FastStart is
                // the whole call, and the instance is not kept.
                lbTimeFastStart.setVisible(true);
                btnFastStart.setDisabled(true);
                author.setTouchable(Touchable.disabled);
                window.setTouchable(Touchable.disabled);
                btnFastStart.setTouchable(Touchable.disabled);
                game.getHandler().LogEventFirebase(game.FAST_START_CLICK);
                new FastStart(game);
            }
        });
        // Hidden until Err_login receives code 1 (wrong login); registration hides it again.
        btnForgotPass.setDisabled(true);
        btnForgotPass.setVisible(false);
        btnForgotPass.setHeight(60);
        btnForgotPass.setWidth(300);
        btnForgotPass.setX(10);
        btnForgotPass.setY(10);
        btnForgotPass.addListener(new ChangeListener() {                        // Кнопка отправить пароль на email
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Hides itself at once so only one password-mail request is sent per wrong-login
                // error.
                btnForgotPass.setDisabled(true);
                btnForgotPass.setVisible(false);

                if (Connect_Class != null) {
                    window.setTouchable(Touchable.disabled);
                    author.setTouchable(Touchable.disabled);
                    Connect_Class.socket.disconnect();
                    Connect_Class.socket.off();
                    // Configures the socket for the password-to-mail request using only the login
                    // text, then connects with the login window's spinner. The connection is
                    // reused or created as in the enter handler.
                    Connect_Class.configSocketToSendPassToMail(login.getText(), game);
                    Connect_Class.connectSocket(wait, skin, game);

                } else {

                    author.setTouchable(Touchable.disabled);
                    window.setTouchable(Touchable.disabled);
                    Connect_Class = new Connection(true, game);
                    Connect_Class.configSocketToSendPassToMail(login.getText(), game);
                    Connect_Class.connectSocket(wait, skin, game);
                }

            }
        });


    }


    /**
     * Expects RegWindow to have run and its spinner to be turning, since it removes the spinner's
     * first action without checking.
     */
    public void Akk_created()  // Аккаунт создан: эффект и возврат к окну входа
    {
        reg_wait.removeAction(reg_wait.getActions().get(0));
        reg_wait.setDrawable(null);
        // Shows the effect at (350,240) via render and plays the gun sound. The table swap is
        // deferred 3.3 seconds so the effect is seen first.
        game.rooms.showHelp = true;
        window.setTouchable(Touchable.enabled);
        ParticleAkk.start();
        game.cart.gun1.play();
        // The scheduled task is stored in game.game.tim. When it runs, it first replaces tim with
        // an empty task, then fades the registration table out over 1.5s. It slides the login
        // window back to 800/2 - 470.59/2, about 164.7, and calls DeleteTimer.
        game.game.tim = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {

                game.game.tim = new Timer.Task() {
                    @Override
                    public void run() {

                    }
                };

                reg_window.addAction(fadeOut(1.5f));
                reg_window.setTouchable(Touchable.disabled);
                MoveToAction moveToAction = new MoveToAction();
                moveToAction.setPosition(stage.getWidth() / 2 - window.getWidth() / 2, window.getY());
                moveToAction.setDuration(0.4f);
                window.addAction(moveToAction);
                game.game.DeleteTimer();

            }
        }, 3.3f);
    }

    /**
     * Codes 0 to 14 choose a localized message; code 5 shows the server's own text instead. All
     * work is posted to the render thread, so the method can be called from a network callback.
     */
    public void Err_login(final int NumberErr, final String ErrorFromServer) // Принимает код ошибки
    {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Every error first undoes the locks set by the pending action and stops whichever
                // spinner is turning.
                window.setTouchable(Touchable.enabled);

                if (wait.hasActions() && wait != null) {
                    wait.removeAction(wait.getActions().get(0));
                    wait.setDrawable(null);
                }

                // reg_wait is null until RegWindow has run; the registration table is re-enabled
                // only if its spinner was actually turning.
                if (reg_wait != null) {
                    if (reg_wait.hasActions()) {
                        reg_window.setTouchable(Touchable.enabled);
                        reg_wait.removeAction(reg_wait.getActions().get(0));
                        reg_wait.setDrawable(null);
                    }
                }

                // Message banner placed at y -140, below the visible stage. The cases set only its
                // text, width and x, and some also re-enable buttons.
                final TextButton err_from_server = new TextButton("", skin, "message");
                switch (NumberErr) {
                    case 0:
                        // A connection error re-enables fast start only on a first launch,
                        // matching when show() offers it.
                        if (!Gdx.files
                                .local("log.txt").exists()) {
                            btnFastStart.setTouchable(Touchable.enabled);
                            btnFastStart.setDisabled(false);
                        }

                        err_from_server.setText(local.get("err_connect"));
                        err_from_server.setWidth(460);
                        err_from_server.setHeight(115);
                        err_from_server.setX(170);
                        err_from_server.setY(-140);
                        break;
                    case 1:
                        // A wrong login is the one case that reveals the forgot-password button.
                        btnForgotPass.setDisabled(false);
                        btnForgotPass.setVisible(true);
                        err_from_server.setText(local.get("err_incorrectLogin"));
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(350);
                        err_from_server.setY(-140);
                        break;
                    case 2:
                        err_from_server.setText(local.get("err_loginNotUniq"));
                        err_from_server.setWidth(350);
                        err_from_server.setHeight(115);
                        err_from_server.setX(200);
                        err_from_server.setY(-140);
                        break;
                    case 3:
                        err_from_server.setText(local.get("err_twoPassNotUniq"));
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(185);
                        err_from_server.setY(-140);
                        break;
                    case 4:
                        err_from_server.setText(local.get("err_newVersion"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(210);
                        err_from_server.setY(-140);
                        break;

                    case 5:
                        // Server-supplied message shown verbatim, wrapped and centred.
                        err_from_server.setText(ErrorFromServer);
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(210);
                        err_from_server.setY(-140);
                        break;

                    case 6:
                        err_from_server.setText(local.get("err_notOfficial"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(210);
                        err_from_server.setY(-140);
                        break;


                    case 7:
                        err_from_server.setText(local.get("err_playerOnline"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(210);
                        err_from_server.setY(-140);
                        break;


                    case 8:
                        err_from_server.setText(local.get("err_incorrectSymbol"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(380);
                        err_from_server.setHeight(115);
                        err_from_server.setX(185);
                        err_from_server.setY(-140);
                        break;

                    case 9:
                        err_from_server.setText(local.get("err_incorrectAPP"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        break;

                    case 10:
                        err_from_server.setText(local.get("err_apk"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        break;

                    case 11:
                        err_from_server.setText(local.get("err_noRoomForFastStart"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        // Codes 11 to 14 all re-enable the fast-start button after their message.
                        btnFastStart.setTouchable(Touchable.enabled);
                        btnFastStart.setDisabled(false);
                        break;

                    case 12:
                        err_from_server.setText(local.get("err_noLoginToSendToEmail"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        btnFastStart.setTouchable(Touchable.enabled);
                        btnFastStart.setDisabled(false);
                        break;

                    case 13:
                        err_from_server.setText(local.get("err_noEmailOnAccount"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        btnFastStart.setTouchable(Touchable.enabled);
                        btnFastStart.setDisabled(false);
                        break;

                    case 14:
                        err_from_server.setText(local.get("err_passwordSendToMail"));
                        err_from_server.getLabel().setWrap(true);
                        err_from_server.getLabel().setAlignment(Align.center);
                        err_from_server.setWidth(600);
                        err_from_server.setHeight(115);
                        err_from_server.setX(100);
                        err_from_server.setY(-140);
                        btnFastStart.setTouchable(Touchable.enabled);
                        btnFastStart.setDisabled(false);
                        break;



                }

                // Any code without a case still adds an empty banner. The banner is added to the
                // stage and never removed here.
                stage.addActor(err_from_server);
                // The targets are computed now from y -140 and height 115. The banner rises to -25
                // over 0.7s, so its top 90 pixels show, holds 3s (7s for code 4), then sinks to
                // -255 over 2s.
                if (NumberErr != 4) // если НЕ установка обновления то показываем коротко
                {
                    err_from_server.addAction(sequence(moveTo(err_from_server.getX(), err_from_server.getY() + err_from_server.getHeight(), 0.7f), delay(3), moveTo(err_from_server.getX(), err_from_server.getY() - err_from_server.getHeight(), 2f)));
                } else {
                    err_from_server.addAction(sequence(moveTo(err_from_server.getX(), err_from_server.getY() + err_from_server.getHeight(), 0.7f), delay(7), moveTo(err_from_server.getX(), err_from_server.getY() - err_from_server.getHeight(), 2f)));
                    // For the new-version message the banner also acts as a button that asks the
                    // handler to open the update location.
                    err_from_server.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            game.getHandler().urlForUpdate();
                        }
                    });


                }


            }
        });


    }


    /**
     * Creates the login widgets with localized placeholders; fast-start and forgot-password
     * buttons are created here but positioned in the constructor.
     */
    public void LogWindow() { // Окно с логином
        login = new TextField("", skin);
        login.setMessageText(local.get("login"));
        login.setAlignment(Align.center);

        password = new TextField("", skin);
        password.setMessageText(local.get("password"));
        password.setAlignment(Align.center);
        // Masks the typed password with '*'.
        password.setPasswordCharacter('*');
        password.setPasswordMode(true);
        btnFastStart = new TextButton(local.get("fast_start"), skin, "login");

        btnForgotPass = new TextButton(local.get("send_to_email"), skin, "login");
        lbTimeFastStart = new Label("", skin, "chat");
        lbTimeFastStart.setX(620);
        lbTimeFastStart.setY(85);
        lbTimeFastStart.setVisible(false);


        register = new TextButton(local.get("sigh_up"), skin, "login");

        enter = new TextButton(local.get("enter"), skin, "login");
        // Disabled until both fields hold text, as checked by the keyTyped listeners.
        enter.setDisabled(true);
        wait = new Image();


    }

    /**
     * The local login, password and register variables shadow the fields of the same names. Every
     * listener inside refers to these registration widgets, not the login window's.
     */
    public void RegWindow()     // Регистросное окно
    {
        reg_wait = new Image();
        final TextField login = new TextField("", skin);
        // Input caps: login 8 characters, email 50, each password 15.
        login.setMaxLength(8);
        login.setMessageText(local.get("login"));
        login.setAlignment(Align.center);
        final TextField mail = new TextField("", skin);
        mail.setMaxLength(50);
        mail.setMessageText(local.get("email_reg"));
        mail.setAlignment(Align.center);
        // Both agreements must be checked before the create-account button is enabled; the rules
        // and policy buttons open scrollable text windows on the stage.
        final CheckBox sogCheck = new CheckBox("   " + local.get("accept_rules"), skin);
        final CheckBox sogPolici = new CheckBox("   " + local.get("accept_polici"), skin);

        final TextButton button = new TextButton(local.get("rules"), skin, "login");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new WindowScrollPolici(local.get("rules"), local.get("ALL_RULES"), game, stage, false);
            }
        });

        final TextButton button1 = new TextButton(local.get("politica_konfedential"), skin, "login");
        button1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new WindowScrollPolici(local.get("window_title"), local.get("PoliciRulles"), game, stage, false);
            }
        });


        final TextField password = new TextField("", skin);
        password.setMaxLength(15);
        password.setMessageText(local.get("password"));
        password.setAlignment(Align.center);
        final TextField password2 = new TextField("", skin);
        password2.setMaxLength(15);
        password2.setMessageText(local.get("password"));
        password2.setAlignment(Align.center);

        final TextButton register = new TextButton(local.get("create_account"), skin, "login");

        // Starts disabled; the six listeners below each repeat one rule: login, password and
        // repeated password non-empty and both boxes checked. Email is not required.
        register.setDisabled(true);

        TextButton button3 = new TextButton(local.get("exit"), skin, "login");


        // Checkbox change events re-run the check when a box is toggled, since typing listeners
        // alone would miss that.
        sogCheck.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) { // Если выбрали радио кнопку
                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });

        sogPolici.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) { // Если выбрали радио кнопку
                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });


        login.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char k) {
                if (k == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });

        mail.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char k) {
                if (k == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }

                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });

        password.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char k) {
                if (k == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });

        password2.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char k) {
                if (k == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                if (login.getText().equals("") || password.getText().equals("") || password2.getText().equals("") || !sogCheck.isChecked() || !sogPolici.isChecked()) {
                    register.setDisabled(true);
                } else {
                    register.setDisabled(false);
                }
            }
        });


        register.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.game.buttonSound.play();
                // Rejects logins containing |, space, %, [, ] or _ with code 8 before the password
                // comparison.
                if (login.getText().contains("|") || login.getText().contains(" ") || login.getText().contains("%") || login.getText().contains("[") || login.getText().contains("]") || login.getText().contains("_")) {
                    Err_login(8, null); // Недопустимые символы логина
                } else if (password.getText().equals(password2.getText())) {

                    if (Connect_Class != null) {
                        if (Connect_Class.socket.connected()) {
                            Gdx.app.log("Createlogin", " Make query!");
                            JSONObject data = new JSONObject();
                            try {
                                data.put("login", login.getText());
                                data.put("password", password.getText());
                                data.put("mail", mail.getText());
                                // The fast-game reward goes with the account data; for example, a
                                // half-alive win sets FirstMoney 3 and FirstMMR to the rating
                                // gained.
                                data.put("FirstMoney", FirstMoney);
                                data.put("FirstMMR", FirstMMR);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Connect_Class.socket.emit("Createlogin", data);
                            // The registration spinner turns until Err_login or Akk_created
                            // removes its action.
                            reg_wait.setDrawable(skin, "cursor");
                            reg_wait.setOrigin(25, 25);
                            reg_wait.addAction(forever(rotateBy(360, 1)));
                            reg_window.setTouchable(Touchable.disabled);

                        } else {

                            // Listeners are cleared before reconfiguring. The new configuration
                            // gets the email too, so the account is created once the socket
                            // connects.
                            Connect_Class.socket.off();
                            Connect_Class.cofigSocketEvents(login.getText(), password.getText(), mail.getText(), game.vName, game);
                            Connect_Class.connectSocket(reg_wait, skin, game);
                            reg_window.setTouchable(Touchable.disabled);

                        }
                    } else {
                        Connect_Class = new Connection(true, game);
                        Connect_Class.cofigSocketEvents(login.getText(), password.getText(), mail.getText(), game.vName, game);
                        Connect_Class.connectSocket(reg_wait, skin, game);
                        reg_window.setTouchable(Touchable.disabled);
                    }


                } else {
                    Err_login(3, null); // Пароли не совпадают
                }
            }
        });

        // Cancels registration: the table fades over 1.5s, the login window slides back to centre
        // and fast start returns on a first launch.
        button3.addListener(new ChangeListener() {  // Кнопка выхода
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.game.buttonSound.play();
                reg_window.addAction(fadeOut(1.5f));
                reg_window.setTouchable(Touchable.disabled);
                MoveToAction moveToAction = new MoveToAction();
                moveToAction.setPosition(stage.getWidth() / 2 - window.getWidth() / 2, window.getY());
                moveToAction.setDuration(0.4f);
                window.addAction(moveToAction);
                if (!Gdx.files
                        .local("log.txt").exists()) {

                    btnFastStart.setVisible(true);
                    btnFastStart.setTouchable(Touchable.enabled);
                }


            }
        });

        // Fills the stage. Four rows of right-aligned fields, then the two agreement rows with
        // their viewer buttons, then exit, spinner and create.
        reg_window = new Table();
        reg_window.setFillParent(true);
        reg_window.add(mail).width(280).height(50).right().colspan(4).padRight(30);
        reg_window.row();
        reg_window.add(login).width(170).height(50).padTop(20).right().colspan(4).padRight(30);
        reg_window.row();
        reg_window.add(password).width(170).height(50).padTop(20).right().colspan(4).padRight(30);
        reg_window.row();
        reg_window.add(password2).width(170).height(50).padTop(20).padBottom(30).right().colspan(4).padRight(30);

        reg_window.row();
        reg_window.add(sogCheck).width(370).height(30).padBottom(20).colspan(3).right().padLeft(100);
        reg_window.add(button).width(120).height(40).padRight(40).padBottom(20).center();
        reg_window.row();
        reg_window.add(sogPolici).width(570).height(30).padBottom(20).colspan(3).right();
        reg_window.add(button1).width(120).height(40).padRight(40).padBottom(20).center();
        reg_window.row();
        reg_window.add(button3).width(170).height(60).bottom().left().expandX().padLeft(15);
        reg_window.add(reg_wait).width(60).height(60).center().expandX();
        reg_window.add(register).width(220).height(60).bottom().colspan(2).right().expandX().padRight(15);


        this.stage.addActor(reg_window);
        // Starts fully transparent and fades in over 2 seconds while the login window slides away.
        reg_window.addAction(sequence(alpha(0f), fadeIn(2)));
        reg_window.setTouchable(Touchable.enabled);


    }

    /**
     * Full-screen rules viewer over a half-transparent grey overlay; the x button removes both the
     * window and the overlay.
     */
    public void WindowSoglac() {
        final Image GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);

        info = new Window("", skin, "ClubReg");
        info.setKeepWithinStage(false);
        info.setSize(800, 480);
        info.setPosition(0, 0);

        Label L = new Label("", game.game.skin, "chat");
        L.setWidth(620);
        L.setWrap(true);
        L.setAlignment(Align.center);
        ScrollPane SC = new ScrollPane(L, skin);
        L.setText(local.get("ALL_RULES"));
        TextButton exit = new TextButton("x", skin, "login");
        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                info.remove();
                GreyI.remove();
            }
        });

        info.add(exit).width(25).height(25).right().pad(5);
        info.row();
        info.add(SC).pad(20).center().width(660).height(340);


        stage.addActor(GreyI);
        stage.addActor(info);
        // Origin at the bottom-right corner, so the pop animation grows from there: scale 0.1 to 1
        // in 0.2s, dip to 0.95, then back to 1.
        info.setOrigin(info.getWidth(), 0);
        info.addAction(sequence(Actions.scaleTo(0.1f, 0.1f), sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));


    }

    /**
     * data is the rating change shown and saved, result is "MirnieWin" or "MirnieLose", and Alive
     * picks 5 coins instead of 3 on a win.
     */
    public void WindowWinLose(final int data, String result, final boolean Alive)       // Окно побед поражений
    {
        game.rooms.WinLose.play(game.game.VOLUME);
        // Cleared so the next show() does not open this window again.
        game.game.restart = false;                              //Теперь не выводим окно результата
        final Image GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        windowWinLose = new Window("", skin);
        windowWinLose.setKeepWithinStage(false);
        Table rating = null;
        TextButton coin = null;
        switch (result) {
            case "MirnieWin":
                // On a win, the win sound is delayed 1.3 seconds so it follows the general result
                // sound played above.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        game.rooms.MirnieWinSound.play(game.game.VOLUME);
                    }
                }, 1.3f);
                rating = new Table();
                rating.setBackground(skin.getDrawable("BUTTON_Green"));
                rating.add(new Label("+" + data + " " + local.get("rating"), skin, "Kursiv3")).center();

                if (!Alive) {
                    // The coin amounts here, 3 or 5 on a win and 1 on a loss, match the FirstMoney
                    // values set by the click handler below.
                    coin = new TextButton("+" + 3 + " " + local.get("coin"), skin, "Green");
                } else {
                    coin = new TextButton("+" + 5 + " " + local.get("coin"), skin, "Green");
                }

                // A new Texture is created for the background each time; the click handler
                // disposes it when the window closes.
                windowWinLose.setStyle(new Window.WindowStyle(game.font, Color.BLACK, new TextureRegionDrawable(new TextureRegion(new Texture("local_assets/MirnieWin.png")))));

                break;

            case "MirnieLose":
                rating = new Table();
                rating.setBackground(skin.getDrawable("Button"));
                // A loss shows data without a plus sign, so a rating of 0 reads "0" followed by
                // the rating word.
                rating.add(new Label(data + " " + local.get("rating"), skin, "Kursiv2")).center();
                coin = new TextButton("+" + 1 + " " + local.get("coin"), skin, "Green");
                game.rooms.MirnieLoseSound.play(game.game.VOLUME);
                windowWinLose.setStyle(new Window.WindowStyle(game.font, Color.BLACK, new TextureRegionDrawable(new TextureRegion(new Texture("local_assets/MirnieLose.png")))));
                break;
        }

        windowWinLose.bottom();
        Table ClickWindow = new Table();
        // Invisible 650x300 button filling the upper area, giving the whole picture a touch
        // target.
        final TextButton ClickSpec = new TextButton("", skin, "FriendButton");
        ClickSpec.setVisible(false);
        ClickWindow.setTouchable(Touchable.enabled);
        ClickWindow.add(ClickSpec).expand().fill().width(650).height(300);

        final TextButton ButtonClick = new TextButton(local.get("create_login_for_reward"), skin, "Green");
        ButtonClick.getLabel().setWrap(true);
        ButtonClick.getLabel().setAlignment(Align.center);
        ButtonClick.setTransform(true);
        ButtonClick.setOrigin(90, 30);
        ButtonClick.addAction(forever(sequence(scaleTo(1.2f, 1.2f, 1f), scaleTo(1f, 1f, 1f))));


        windowWinLose.add(ClickWindow).colspan(3).expand();
        windowWinLose.row();
        windowWinLose.add(rating).width(150).height(50).left().expandX();
        windowWinLose.add(ButtonClick).width(180).height(60).center().expandX().padBottom(10);
        windowWinLose.add(coin).width(150).height(50).right().expandX();


        windowWinLose.setSize(670, 402);
        // Starts at (400,480) at the top edge. It moves to (65,39) over 1.5s, which centres
        // 670x402 in 800x480: (800-670)/2 = 65 and (480-402)/2 = 39. It fades in over 1.5s and
        // grows from 0.1 to full size over 2s.
        windowWinLose.setPosition(stage.getWidth() / 2, stage.getHeight());
        stage.addActor(GreyI);
        stage.addActor(windowWinLose);

        windowWinLose.addAction(sequence(alpha(0f), scaleTo(0.1f, 0.1f), parallel(fadeIn(1.5f, Interpolation.pow2), scaleTo(1f, 1f, 2f, Interpolation.pow5), moveTo(65, 39, 1.5f, Interpolation.swing))));

        // One listener is shared by the click area, rating, coin and reward button, so touching
        // any of them moves on to registration.
        ClickListener FastStartClick = new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                Gdx.app.log("WindowClick", "event = " + event + "    button = " + button);
                windowWinLose.remove();
                ((TextureRegionDrawable) windowWinLose.getStyle().background).getRegion().getTexture().dispose();
                GreyI.remove();
                game.game.buttonSound.play();

                window.setKeepWithinStage(false);
                MoveToAction moveToAction = new MoveToAction();
                moveToAction.setPosition(1500f, window.getY());
                moveToAction.setDuration(0.4f);
                window.addAction(moveToAction);
                // The same MoveToAction object is queued on both the login window and the
                // fast-start button, both targeting x=1500.
                btnFastStart.addAction(moveToAction);

                RegWindow();
                // Stores the reward for the Createlogin request. A rating of 0 or less is a loss
                // and gives 1 coin; a win gives 3 coins, or 5 if Alive, matching the amounts
                // displayed.
                FirstMMR = data;                       // Для отправки на сервер
                if (data <= 0)        // Проиграли
                {
                    game.getHandler().LogEventFirebase(game.FAST_GAME_LOSE);
                    FirstMoney = 1;
                } else {
                    game.getHandler().LogEventFirebase(game.FAST_GAME_WIN);
                    if (!Alive) {
                        FirstMoney = 3;
                    } else {
                        FirstMoney = 5;
                    }
                }

                return true;
            }
        };
        ClickWindow.addListener(FastStartClick);
        rating.addListener(FastStartClick);
        coin.addListener(FastStartClick);
        ButtonClick.addListener(FastStartClick);


    }
}
