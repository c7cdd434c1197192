/*
 * Acts as the libGDX application object: the constructor stores version data and the platform
 * handler, and create() generates the FreeType fonts, loads the atlas and Russian bundle, builds
 * every screen in loadRes and shows the main menu. Each screen is constructed with this instance,
 * and the static fields (menu, atlas, local, vName, vCode) are class-wide. pause() asks the
 * platform handler to run a timer and, when the player is expected to act, restarts the in-game
 * turn timer; resume() stops the platform timer. The two extra setScreen overloads switch screens
 * the way Game.setScreen does.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;
import com.alvilin.mafiaonline.Clubs.TableClub;
import com.alvilin.mafiaonline.Purchase.LocalPurchaseControle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Mafia extends Game {

  public MyGame game;
  public OfflineClubs offlineclubs;
  public static MainMenuScreen menu;
  public MenuCart cart;
  public PauseGame pause;
  public RoomsScreen rooms;
  public WaitPlayers wait;
  public Sett sett;
  public VoteCart voteCart;
  public DieCart dieCart;
  public SpriteBatch batch;
  public BitmapFont font;
  public BitmapFont fontBig;
  public BitmapFont fontGame;
  public BitmapFont fontWhite;
  public BitmapFont fontNumber;
  public BitmapFont fontVote;
  public BitmapFont fontVoteBig;
  public BitmapFont fontVoteW;
  public BitmapFont fontPrava;
  public AssetManager assetManager;
  private IActivityRequestHandler myRequestHandler;
  public static TextureAtlas atlas;
  public static I18NBundle local;
  public static double vName;
  static String vCode;
  public TopScreen top;
  public Steps steps;
  public WaitClassic waitClassic;
  public Pravila pravila;
  public ArrayList<RectCart> rg;
  public int index;
  public TableClub tableClub;
  public LocalPurchaseControle purchaseControle;

  /**
   * Glyph set baked into every FreeType font built in create(); a character missing from this
   * string has no glyph in those fonts.
   */
  final String FONT_CHARS = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя"
          + "abcdefghijklmnopqrstuvwxyz"
          + "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ"
          + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789"
          + "][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>" + "0123456789";

  /**
   * Fixed string codes; wherever a field has a _BOT twin, the twin's value is the same code with a
   * _B suffix.
   */
  public String REGISTRATION_COMPLETE_AFTER_FAST_WIN_BOT = "REG_COMPL_AFT_FG_WIN_B";
  public String REGISTRATION_COMPLETE_AFTER_FAST_LOSE_BOT = "REG_COMPL_AFT_FG_LOSE_B";
  public String REGISTRATION_COMPLETE_AFTER_FAST_LEAVE_BOT = "REG_COMPL_AFT_FG_LEAVE_B";
  public String REGISTRATION_COMPLETE_AFTER_FAST_DISCONNECT_BOT = "REG_COMPL_AFT_FG_DISCON_B";
  public String REGISTRATION_COMPLETE_AFTER_FAST_WIN = "REG_COMPL_AFT_FG_WIN";
  public String REGISTRATION_COMPLETE_AFTER_FAST_LOSE = "REG_COMPL_AFT_FG_LOSE";
  public String REGISTRATION_COMPLETE_AFTER_FAST_LEAVE = "REG_COMPL_AFT_FG_LEAVE";
  public String REGISTRATION_COMPLETE_AFTER_FAST_DISCONNECT = "REG_COMPL_AFT_FG_DISCON";
  public String REGISTRATION_COMPLETE_AFTER_FAST_BOT = "REG_COMPL_AFT_FG_B";
  public String REGISTRATION_COMPLETE_AFTER_FAST = "REG_COMPL_AFT_FG";
  public String REGISTRATION_CLICK = "CL_REG";
  public String REGISTRATION_CLICK_AFTER_FAST = "CL_REG_AFT_FG";
  public String REGISTRATION_CLICK_AFTER_FAST_BOT = "CL_REG_AFT_FG_B";

  public String TOP_CLICK = "TOP_CLICK";
  public String CLUBS_CLICK = "CLUBS_CLICK";
  public String LOGIN_COMPLETE = "LOGIN_COMPLETE";
  public String MAGAZIN_CLICK = "MAGAZIN_CLICK";

  public String FAST_START_CLICK = "CL_FAST_START";
  public String FAST_GAME_START = "FG_START";
  public String FAST_GAME_START_BOT = "FG_START_B";
  public String FAST_GAME_WIN = "FG_WIN";
  public String FAST_GAME_WIN_BOT = "FG_WIN_B";
  public String FAST_GAME_LOSE = "FG_LOSE";
  public String FAST_GAME_LOSE_BOT = "FG_LOSE_B";
  public String SEND_BUTTON_CLICK = "FG_CL_SEND_MESS";
  public String SEND_BUTTON_CLICK_BOT = "FG_CL_SEND_MESS_B";
  public String START_BALAGAN = "FG_ST_BALAGAN";
  public String START_BALAGAN_BOT = "FG_ST_BALAGAN_B";
  public String START_GOLOS = "FG_ST_GOLOS";
  public String START_GOLOS_BOT = "FG_ST_GOLOS_B";
  public String SEND_GOLOS = "FG_GOLOS";
  public String SEND_GOLOS_BOT = "FG_GOLOS_B";
  public String SEND_GOLOS_SELF = "FG_GOLOS_SELF";
  public String SEND_GOLOS_SELF_BOT = "FG_GOLOS_SELF_B";
  public String FAST_GAME_DISCONNECT = "FG_DISCONNECT";
  public String FAST_GAME_DISCONNECT_BOT = "FG_DISCONNECT_B";
  public String FAST_GAME_LEAVE = "FG_LEAVE";
  public String FAST_GAME_LEAVE_BOT = "FG_LEAVE_B";
  public String FAST_GAME_FINISH = "FG_FINISH";
  public String FAST_GAME_FINISH_BOT = "FG_FINISH_B";
  public String FAST_GAME_CLICK_START_SEARCH = "AFT_FG_CL_ST_MM";
  public String FAST_GAME_CLICK_START_SEARCH_BOT= "AFT_FG_CL_ST_MM_B";


  /**
   * vName and vCode are static, so these assignments set class-wide values that a second Mafia
   * instance would overwrite.
   */
  public Mafia(double vName, String vCode, IActivityRequestHandler myRequestHandler) {
    this.myRequestHandler = myRequestHandler;
    this.vName = vName;
    this.vCode = vCode;
  }

  public IActivityRequestHandler getHandler() {
    return myRequestHandler;
  }

  /**
   * Order matters: fonts and batch come first, then assets are loaded synchronously, and atlas and
   * local are assigned before loadRes, so both are already set when the screen constructors run.
   */
  @Override
  public void create() {


    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
            Gdx.files.internal("comicbd.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.characters = FONT_CHARS;
    parameter.size = 24;
    parameter.color = Color.WHITE;
    // The same generator and parameter object are reused, and only the color changes between the
    // two calls, giving a white and a black 24-pixel font.
    fontGame = generator.generateFont(parameter);
    parameter.color = Color.BLACK;
    font = generator.generateFont(parameter);
    generator.dispose(); // don't forget to dispose to avoid memory leaks!

    generator = new FreeTypeFontGenerator(Gdx.files.internal("ARNDBOEN.TTF"));
    parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.characters = FONT_CHARS;
    parameter.size = 40;
    parameter.color = Color.BLACK;
    fontNumber = generator.generateFont(parameter);

    generator.dispose(); // don't forget to dispose to avoid memory leaks!

    // Two separate generators on the same file produce the 30-pixel and 60-pixel navy vote fonts;
    // each is disposed once its font exists.
    FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(
            Gdx.files.internal("comicbd.ttf"));
    FreeTypeFontGenerator generator3 = new FreeTypeFontGenerator(
            Gdx.files.internal("comicbd.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
    FreeTypeFontGenerator.FreeTypeFontParameter params2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    params.characters = FONT_CHARS;
    params.size = 30;
    params.color = Color.NAVY;
    params2.characters = FONT_CHARS;
    params2.size = 60;
    params2.color = Color.NAVY;
    fontVote = generator2.generateFont(params);
    fontVoteBig = generator3.generateFont(params2);
    generator2.dispose();
    generator3.dispose();
    // generator2 was disposed above, so a fresh generator is opened for the white 30-pixel font.
    generator2 = new FreeTypeFontGenerator(
            Gdx.files.internal("comicbd.ttf"));
    params = new FreeTypeFontGenerator.FreeTypeFontParameter();
    params.characters = FONT_CHARS;
    params.size = 30;
    params.color = Color.WHITE;
    fontVoteW = generator2.generateFont(params);
    generator2.dispose();

    generator2 = new FreeTypeFontGenerator(
            Gdx.files.internal("comicbd.ttf"));
    params = new FreeTypeFontGenerator.FreeTypeFontParameter();
    params.characters = FONT_CHARS;
    params.size = 10;
    params.color = Color.WHITE;
    fontPrava = generator2.generateFont(params);
    generator2.dispose();

    batch = new SpriteBatch();

    assetManager = new AssetManager();
    assetManager.load("Atlas.pack", TextureAtlas.class);
    assetManager.load("Localization/Localization_ru", I18NBundle.class);
    // finishLoading blocks until both assets are ready; without it the get calls below would fail
    // because the assets would not be loaded yet.
    assetManager.finishLoading();
    local = (I18NBundle) assetManager.get("Localization/Localization_ru",
            I18NBundle.class);
    atlas = (TextureAtlas) assetManager.get("Atlas.pack");
    try {
      loadRes();
      // fontBig comes from the skin of the MyGame built in loadRes, so this line must follow
      // loadRes; fontWhite is the same object as fontGame, not a copy.
      fontBig = game.skin.getFont("betyFNT");
      fontBig.setColor(Color.BLACK);
      fontWhite = fontGame;
    } catch (JSONException e) {
      // On a JSONException the trace is printed and create() still goes on to show menu with
      // whatever loadRes managed to assign.
      e.printStackTrace();
    }

			setScreen(menu);


    // The Android back key is delivered to the input processors instead of closing the app.
    Gdx.input.setCatchBackKey(true);

  }
  public AssetManager getAssetManager() {
    return assetManager;
  }

  /**
   * Logging is switched off first, so every later Gdx.app.log call, including those in pause() and
   * the timer catch block, prints nothing.
   */
  public void loadRes() throws JSONException {

    Gdx.app.setLogLevel(Application.LOG_NONE);
    pravila = new Pravila(this);
    game = new MyGame(this);
    dieCart = new DieCart(this);
    offlineclubs = new OfflineClubs(this);
    menu = new MainMenuScreen(this);
    cart = new MenuCart(this);
    voteCart = new VoteCart(this);
    pause = new PauseGame(this);
    sett = new Sett(this);
    rooms = new RoomsScreen(this);
    wait = new WaitPlayers(this);
    top = new TopScreen(this);
    steps = new Steps(this);
    waitClassic = new WaitClassic(this);
    purchaseControle = new LocalPurchaseControle(this);
  }

  /**
   * Renders the current screen directly with the frame delta, so a screen must be set before the
   * first frame.
   */
  @Override
  public void render()
  {

    getScreen().render(Gdx.graphics.getDeltaTime());

  }

  @Override
  public void dispose() {
    // super.dispose() hides the current screen. Because fontWhite and fontGame are one object,
    // disposing fontWhite also frees fontGame.
    super.dispose();
    assetManager.dispose();
    atlas.dispose();
    fontWhite.dispose();
    batch.dispose();
    font.dispose();
    fontBig.dispose();
    fontNumber.dispose();
    fontVote.dispose();
    fontVoteW.dispose();
    fontVoteBig.dispose();
    fontPrava.dispose();
  }

  @Override
  public void resize(int width, int height) {
    // The real size is ignored: the current screen always receives 800 by 480.
    super.resize(800, 480);
  }

  @Override
  public void pause() {
    super.pause();
    Gdx.app.log("LifeCicleGame", "pause");
    // The platform timer is handed menu.Connect_Class on every pause; resume() stops it again.
    getHandler().timer(menu.Connect_Class);
    // Keep the turn timer running if the player is currently expected to act
    if (game.MyTurn
            || (Setting.EtapIgri == 8 && rooms.arMafiaRole
            .contains(Setting.getMe(rooms.Name).getMafia()))
            || (Setting.EtapIgri == 10 && Setting.getMe(
            rooms.Name).getMafia() == 5)
            || (Setting.EtapIgri == 12 && Setting.getMe(
            rooms.Name).getMafia() == 4)
            || (Setting.EtapIgri == 91 && Setting.getMe(
            rooms.Name).getMafia() == 9)
            || (Setting.EtapIgri == 95 && Setting.getMe(
            rooms.Name).getMafia() == 12)
            || (Setting.EtapIgri == 92 && Setting.getMe(
            rooms.Name).getMafia() == 11)
            || (Setting.EtapIgri == 14 && Setting.getMe(
            rooms.Name).getMafia() == 6)
            || (Setting.EtapIgri == 14 && Setting.getMe(
            rooms.Name).getMafia() == 11)
            || (Setting.EtapIgri == 16 && Setting.getMe(
            rooms.Name).getMafia() == 3)
            || (Setting.EtapIgri == 18 && Setting.getMe(
            rooms.Name).getMafia() == 7)
            || (getScreen().equals(voteCart) && voteCart.btnPomilovat_ALL
            .isTouchable())) {
      // Resetting game.time before the runnable starts the turn timer from zero.
      game.time = 0;
      // The runnable runs game.t on the render thread at the next frame, and an
      // IndexOutOfBoundsException from it is caught so it cannot end the app.
      Gdx.app.postRunnable(new Runnable() {

        @Override
        public void run() {
          try {
            game.t.run();
          } catch (IndexOutOfBoundsException e) {
            Gdx.app.log("IndexOutOfBoundsException", "TIMER");
          }
        }
      });
    }
  }

  @Override
  public void resume() {
    // Stops the platform timer that pause() started.
    getHandler().stopTimer();
    Gdx.app.log("LifeCicleGame", "resume");
  }

  /**
   * Stores rg and index in fields for the next screen, then hides the old screen, shows the new
   * one and resizes it to the real window size, unlike resize(), which forces 800 by 480.
   */
  public void setScreen(Screen screen, ArrayList rg, int index) {
    this.rg = rg;
    this.index = index;
    if (this.screen != null) {
      this.screen.hide();
    }

    this.screen = screen;

    if (this.screen != null) {
      this.screen.show();
      this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
  }

  /**
   * Switches screens exactly like the three-argument overload, but leaves rg and index unchanged.
   */
  public void setScreen(Screen screen, JSONObject billing) {

    if (this.screen != null)
      this.screen.hide();

    this.screen = screen;

    if (this.screen != null) {
      this.screen.show();
      this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
  }

}
