/*
 * Runs the in-match table of the Mafia game: the constructor loads skins, sounds and chat widgets,
 * show rebuilds the stage and resumes the phase held in the shared Setting.EtapIgri, and render
 * draws each frame from Setting.carts. Server events enter through the public handlers, which
 * append chat labels and move the turn pointers CartPresent (speeches) and CartVoter (votes)
 * around the living seats. One countdown, time, run by the tasks t and tim, acts for the local
 * player when it expires. render never calls stage.draw or stage.act, so each widget is drawn and
 * acted by hand while the stage holds it.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ActorListener.AgreeLikeDislike;
import com.alvilin.mafiaonline.Help.HelpWindow;
import com.alvilin.mafiaonline.ActorListener.PaintRingPlayer;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow2;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow;
import com.alvilin.mafiaonline.Animation.Shake;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import java.util.ArrayList;

import lombok.SneakyThrows;
import org.json.JSONException;
import org.json.JSONObject;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Implements the libGDX Screen life cycle: show runs on every switch to this screen and rebuilds
 * the stage, render runs each frame, and hide folds the chat when leaving. Many fields are static
 * so other screens and the network handlers can reach the shared stage, skins, sounds and turn
 * state through the class itself, which also means a second instance shares them with the first.
 */
public class MyGame implements Screen {
    /**
     * Owning game object; supplies the sprite batch and fonts used by render, the localized
     * strings, the steps and cart helpers, and the other screens this one hands off to (rooms,
     * voteCart, dieCart, menu).
     */
    final Mafia game;

    OrthographicCamera camera;
    Viewport viewport;
    Rectangle fon;
    /**
     * Seconds left on whichever countdown currently runs: 30 per speech, 11 at the end of free
     * talk, 20 per vote, 20 or 45 at night. render prints it on the pause icon, and each timer
     * method sets it before scheduling, so only the newest countdown gives it meaning.
     */
    int time;

    /**
     * True while the speaking round of stage 3 is in progress. Monolog sets it when the round
     * starts and clears it when the turn comes back to the first speaker, which switches the Send
     * button over to free-talk chat.
     */
    public static boolean present=false;
    /**
     * Dead-card count, recomputed in show and EndOrContinueGame. A value of zero, together with
     * MMR 0, is what lets the first-game help boxes appear.
     */
    public static int numberDie=0;

    /**
     * Petal particle effect centred on the current speaker; created when a round starts and set to
     * null when it ends.
     */
    ParticleEffect ParticleKart;
    /**
     * Card whose speech is current in the round; Monolog moves it seat by seat and ParticleKart
     * follows it.
     */
    RectCart CartPresent;
    /**
     * Seat index where the current speaking round began; the round ends when CartPresent returns
     * to it.
     */
    int FirstPresent;
    /**
     * Card whose vote is awaited; render frames it with the animated border in stage 4 and
     * NewGolos advances it.
     */
    static RectCart CartVoter;
    /**
     * Seat index of the first living voter, used to detect that the vote has gone all the way
     * round the table.
     */
    static int FirstVoter;
    public static AgreeLikeDislike AgreeInfo;

    /**
     * Body of the current countdown task; tim below is the handle returned when it was scheduled.
     */
    static Timer.Task t;
    /**
     * Handle of the scheduled countdown, also reused for the delayed night steps in GameButton, so
     * DeleteTimer cancels whichever of these was stored last.
     */
    static Timer.Task tim;
    public static MafiaStage stage;
    static SkinTexture CartI;
    public static SkinTexture MafiaI;
    public static SkinTexture SherifI;
    public static SkinTexture DonI;
    public static SkinTexture ManiakI;
    public static SkinTexture MirnI;
    public static SkinTexture PutanaI;
    public static SkinTexture MedI;
    public static SkinTexture TwofaceI;
    public static SkinTexture BessmertI;
    public static SkinTexture VampCartI;
    public static SkinTexture VampMafiaI;
    public static SkinTexture VampSherifI;
    public static SkinTexture VampDonI;
    public static SkinTexture VampManiakI;
    public static SkinTexture VampMirnI;
    public static SkinTexture VampPutanaI;
    public static SkinTexture VampMedI;
    public static SkinTexture VampTwofaceI;
    public static SkinTexture VampBessmertI;
    public SkinTexture VorI;
    public SkinTexture VampI;
    public SkinTexture NingaI;
    public static SkinTexture NingaCartI;
    public static SkinTexture JapanMirnI;
    public static SkinTexture JapanMedI;
    public static SkinTexture JapanSherifI;
    public static SkinTexture JapanPutanaI;
    public static SkinTexture JapanBessmertI;
    public static SkinTexture JapanManiakI;
    public static SkinTexture JapanMafiaI;
    public static SkinTexture JapanDonI;
    public static SkinTexture JapanTwofaceI;
    public static Texture HatJapan1;
    public static Texture HatJapan2;
    public static Texture HatJapan3;
    public HelpWindow helpWindow;
    public SkinTexture InfectedI;
    public static PlayerInfoWindow PlayerInfo;
    public static PlayerInfoWindow2 PlayerInfoPaint;
    PaintRingPlayer paintRingPlayer;

    public ParticleEffect ParticleVampSettled;

    public static TextureRegion KrestI;
    public static TextureRegion DeathI;
    public static TextureRegion RobI;
    public static TextureRegion BotI;
    public static TextureRegion FonRamka;
    public static Texture FonI;
    public static Texture FonNight;
    public static Texture FonVampNight;
    Texture imgBackgroundInfected;
    TextureRegion ButtonI;
    TextureRegion ForgotI;
    TextureRegion RememberI;
    TextureRegion MonologI;
    TextureRegion Monolog_Next_I;
    TextureRegion VoteI;
    TextureRegion PauseI;
    TextureRegion SoundOnI;
    TextureRegion SoundOffI;
    /**
     * True while the chat frame is shown at full scale with the text field and Send button; false
     * while it is folded to 1/1.8 scale.
     */
    boolean chatBig=false;
    public static Sound buttonSound;
    public static Sound Barban;
    public static Sound Gong;

    /**
     * Clicks counted on the two admin send buttons; a message goes out only on every third click,
     * after which the count restarts at zero.
     */
    int numberclickAll=0;
    int numberclickRoom=0;
    boolean IMafiaIVote=false;


    public  static SkinTexture CatCartI;
    public static SkinTexture CatMafiaI;
    public  static SkinTexture CatSherifI;
    public  static SkinTexture CatDonI;
    public  static SkinTexture CatManiakI;
    public  static SkinTexture CatMirnI;
    public  static SkinTexture CatPutanaI;
    public  static SkinTexture CatMedI;
    public static SkinTexture CatTwofaceI;
    public static SkinTexture CatBessmertI;

    public static Texture Hat1;
    public static Texture Hat2;
    public static Texture Hat3;
    public static Texture Hat4;
    public static Texture Hat5;
    public static Texture Hat6;
    public static Texture Hat7;
    public static Texture Hat8;
    public static Texture Hat9;
    public static Texture Hat10;
    public static Texture Hat11;
    public static Texture Hat12;
    public static Texture HatGM;
    public static Texture HatHoliday;
    public static Texture JunHatBlack;
    public static Texture JunHatBlue;
    public static Texture JunHatGold;
    public static Texture JunHatGreen;
    public static Texture JunHatPurp;
    public static Texture JunHatRed;

    static Array<Music> MusicNight;
    static Array<Music> MusicGolosovanie;
    static Music MusicNight1;
    static Music MusicNight2;
    public static Music MusicNight3;
    static Music MusicNightPlay;
    static Music Golosovanie1;
    static Music Golosovanie2;
    static Music Golosovanie3;
    static Music GolosovaniePlay;
    static Music AwaykGorod;
    static Music AwaykMafia;
    public static Music GorodZasipaet;
    static Music Round1;
    static Music ShowMafia;
    Music end;
    Sound kolokol;
    public Music animSound;
    /**
     * Master volume, either 1 or 0 as toggled by SoundListner; every play call multiplies its own
     * level by it, so 0 silences sounds started afterwards.
     */
    public static float VOLUME = 1.0F;

    /**
     * Current frame of the border animation, stored as Object and cast back to TextureRegion when
     * drawn around the voter.
     */
    Object RamkaFrame;
    Texture RamkaSheet;
    TextureRegion[] RamkaFrames;
    Animation RamkaAnimation;
    Array<Texture> ramkaA;
    Animation<TextureRegion> animation;
    /**
     * Seconds accumulated for the looping border animation; it only grows, and the looping
     * key-frame lookup wraps it.
     */
    float stateTime;

    int ep=0;

    /**
     * Centre of the 800x480 world, handed to Shake so the camera is shaken around that point.
     */
    Vector2 vectorCenterScreen;


    public Sound cash;
    public Sound soundGoodPaint;
    public Sound soundBadPaint;
    public Sound soundGrayPaint;
    public Sound soundPaint;
    public Shake animShake;
    /**
     * How many mafia-side votes have arrived this night; VoteMafia resolves the shot once it
     * reaches the number of real mafia plus a real don and a real vampire.
     */
    int NumberMafiaDoneVoteNight=0;
    /**
     * Set once the sheriff task message has been credited, so cencored reports task 21 at most
     * once per screen instance.
     */
    public boolean alreadyDonne=false;
    /**
     * While true the player is picking a card to see its role; render shows a prompt and
     * GameButton will not start the night.
     */
    public static boolean selectForgot=false;
    /**
     * Seat index of the card whose speech is current; NewMessage and addPaintsOfPlayer read it to
     * colour text, decide whose turn it is and show that card's paints.
     */
    static int IndexOfMonolog = 0;
    /**
     * True when the local player must act now, by speaking or voting; render then shows the
     * countdown, and the speech and vote timers act on the player's behalf only while it is set.
     */
    public static boolean MyTurn = false;
    /**
     * Every role face loaded by the constructor, in a fixed order: the plain set of nine roles,
     * thief and vampire, then the cat set and the vampire set of the nine base roles.
     */
    public ArrayList<SkinTexture> arAllSkinRole = new ArrayList<SkinTexture>();
    /**
     * Card shirts in load order: plain, cat, vampire and ninja.
     */
    public ArrayList<SkinTexture> arAllSkinShirt = new ArrayList<SkinTexture>();

    public Skin skin;
    public Table container;
    public Table table;
    ScrollPane scroll;
    public TextField chatText;
    public Button SendButton;
    public Image IconLastSpeech;
    Window LastSpeechWindow;
    /**
     * Blinking prompt row at the end of the chat. The message and vote handlers remove it first
     * without a null check, so it has to be set before the first such message arrives.
     */
    public Label Message_to_Press;
    public Table SettingWindow;
    /**
     * Half-transparent full-screen shade placed under a help box; a tap on it closes the box.
     */
    Image GreyI;

    Actor btn;
    Actor btnForgot;
    Actor btnNextGolos;
    Actor btnPresent;
    Actor btnRestart;
    Actor btnPause;
    Actor btnSound;
    Actor btnJournal;
    Actor btnSetting;
    public TextButton LeaveGame;
    public TextButton btnStartChat;
    public TextButton message;
    public TextButton messageGreen;
    public TextButton help;

    public Window AdminWindow;
    public TextField AdminTextAll;
    public TextField AdminTextRoom;
    public TextButton AdminSendAll;
    public TextButton AdminSendRoom;
    public Window AdminMessage;

    /**
     * Set by RestartListner when the finished game counts for results, that is when KoefMMR is 2
     * or Mod is 1.
     */
    public static boolean restart=false;
    /**
     * While true the player is picking a card to type a name; render and GameButton treat it like
     * selectForgot.
     */
    public static boolean enterName=false;
    public Table AnimStartWindow;

    public static Array<String> NameArray;
    public static boolean[] NameBoolArray;
    /**
     * Loads every asset and builds the chat, notice, help and admin widgets; no stage exists yet,
     * so nothing is added to one here and show does that later. Order matters: the skin must be
     * loaded before any region or drawable is read from it, and CartI must exist before the other
     * SkinTextures that take it as their second argument.
     */
    public MyGame(final Mafia gam) throws JSONException {
        this.game = gam;
        animSound = Gdx.audio.newMusic(Gdx.files.internal("animStartSound.mp3"));
        // Regions and styles such as Vote, Death, krest, bot, chat and login are looked up by name
        // in this skin, so the atlas must contain them.
        skin = new Skin(Gdx.files.internal("uiskin.json"),Mafia.atlas);
        // Track pools from which the night and voting music are drawn at random in GameButton.
        MusicGolosovanie  = new Array<Music>(); MusicNight = new Array<Music>();
        FonI = new Texture("FonM.jpg");
        FonNight = new Texture("fonNightGame.jpg");FonVampNight = new Texture("FonVampNight.jpg");
        FonRamka = skin.getRegion("RamkaNemogo");
        CartI = new SkinTexture("Cart.jpg",CartI);CatCartI = new SkinTexture("cCart.png",CartI);VampCartI = new SkinTexture("VampShirt.jpg",CartI);
        VoteI = skin.getRegion("Vote");DeathI = skin.getRegion("Death");RobI = skin.getRegion("silence");KrestI = skin.getRegion("krest");BotI = skin.getRegion("bot");PauseI = skin.getRegion("Pause");SoundOnI = skin.getRegion("SoundOn");SoundOffI = skin.getRegion("SoundOff");
        Barban = Gdx.audio.newSound(Gdx.files.internal("Baraban.mp3"));end = Gdx.audio.newMusic(Gdx.files.internal("feer.mp3"));kolokol = Gdx.audio.newSound(Gdx.files.internal("kolokol.mp3"));cash = Gdx.audio.newSound(Gdx.files.internal("cashbox.mp3"));soundGoodPaint = Gdx.audio.newSound(Gdx.files.internal("GoodPaint.mp3"));
        soundBadPaint = Gdx.audio.newSound(Gdx.files.internal("BadPaint.mp3"));soundGrayPaint = Gdx.audio.newSound(Gdx.files.internal("GrayPaint.mp3"));
        soundPaint = Gdx.audio.newSound(Gdx.files.internal("Paint.mp3"));Gong = Gdx.audio.newSound(Gdx.files.internal("Gong.mp3"));
        // Shake animates the camera in render; the vector is the 800x480 centre it works around.
        animShake = new Shake();vectorCenterScreen = new Vector2(400,240);
        imgBackgroundInfected = new Texture("InfectedBack.png");
        arAllSkinShirt.add(CartI); arAllSkinShirt.add(CatCartI); arAllSkinShirt.add(VampCartI);

        // Hat textures shared through static fields, so every card that wears one of these draws
        // the same texture object.
        Hat1 = new Texture("HatObich.png");Hat2 = new Texture("HatPolos.png");Hat3 = new Texture("HatSanta.png");Hat4 = new Texture("HatBaby.png");Hat5 = new Texture("HatAmerican.png");Hat6 = new Texture("HatCrown.png");Hat7 = new Texture("HatPirate.png");Hat8 = new Texture("HatWitch.png");Hat9 = new Texture("HatSambrero.png");
        Hat10 = new Texture("HatMilitary.png");Hat11 = new Texture("HatBant.png");Hat12 = new Texture("HatUshanka.png");HatGM = new Texture("HatGM.png");HatHoliday = new Texture("georgHat.png");

        CatMafiaI = new SkinTexture("local_assets/CatMafia.png",CartI);CatMedI = new SkinTexture("local_assets/CatDoctor.png",CartI);CatMirnI = new SkinTexture("local_assets/CatMirn.png",CartI);
        CatSherifI = new SkinTexture("local_assets/CatSherif.png",CartI);CatManiakI = new SkinTexture("local_assets/CatManiac.png",CartI);
        CatDonI = new SkinTexture("local_assets/CatDon.png",CartI);CatPutanaI = new SkinTexture("local_assets/CatPutana.png",CartI);
        CatBessmertI = new SkinTexture("local_assets/CatBessmert.png",CartI);CatTwofaceI = new SkinTexture("local_assets/CatTwoFace.png",CartI);
        VampMafiaI = new SkinTexture("local_assets/VampMafia.jpg",CartI);VampMedI = new SkinTexture("local_assets/VampDoctor.jpg",CartI);VampMirnI = new SkinTexture("local_assets/VampMirnie.jpg",CartI);
        VampSherifI = new SkinTexture("local_assets/VampSherif.jpg",CartI);VampManiakI = new SkinTexture("local_assets/VampManiac.jpg",CartI);
        VampDonI = new SkinTexture("local_assets/VampDon.jpg",CartI);VampPutanaI = new SkinTexture("local_assets/VampPutana.jpg",CartI);
        VampBessmertI = new SkinTexture("local_assets/VampBessnert.jpg",CartI);VampTwofaceI = new SkinTexture("local_assets/VampTwoFace.jpg",CartI);
        MafiaI = new SkinTexture("local_assets/mafia.jpg",CartI);MedI = new SkinTexture("local_assets/med.jpg",CartI);MirnI = new SkinTexture("local_assets/mirn.jpg",CartI);
        SherifI = new SkinTexture("local_assets/sherif.jpg",CartI); ManiakI = new SkinTexture("local_assets/maniak.jpg",CartI);
        DonI = new SkinTexture("local_assets/don.jpg",CartI);PutanaI = new SkinTexture("local_assets/putana.jpg",CartI);
        BessmertI = new SkinTexture("local_assets/bessmert.jpg",CartI);TwofaceI = new SkinTexture("local_assets/twoface.jpg",CartI);
        VorI = new SkinTexture("local_assets/VorI.png",CartI);VampI = new SkinTexture("local_assets/VampI.jpg",CartI);
        InfectedI = new SkinTexture("local_assets/InfectedI.jpg",CartI);
        NingaI = new SkinTexture("local_assets/NingaI.jpg",CartI);NingaCartI = new SkinTexture("NingaShirt.jpg",CartI);arAllSkinShirt.add(NingaCartI);
        JapanMirnI = new SkinTexture("local_assets/JapanMirn.jpg",CartI);JapanMedI = new SkinTexture("local_assets/JapanDoctor.jpg",CartI);JapanSherifI = new SkinTexture("local_assets/JapanSherif.jpg",CartI);
        JapanPutanaI = new SkinTexture("local_assets/JapanPutana.jpg",CartI);JapanBessmertI = new SkinTexture("local_assets/JapanBessmert.jpg",CartI);JapanManiakI = new SkinTexture("local_assets/JapanManiac.jpg",CartI);
        JapanMafiaI = new SkinTexture("local_assets/JapanMafia.jpg",CartI);JapanDonI = new SkinTexture("local_assets/JapanDon.jpg",CartI);JapanTwofaceI = new SkinTexture("local_assets/JapanTwoFace.jpg",CartI);
        HatJapan1 = new Texture("HatJapan1.png");HatJapan2 = new Texture("HatJapan2.png");HatJapan3 = new Texture("HatJapan3.png");
        arAllSkinRole.add(MafiaI); arAllSkinRole.add(MedI); arAllSkinRole.add(MirnI); arAllSkinRole.add(SherifI); arAllSkinRole.add(ManiakI); arAllSkinRole.add(DonI); arAllSkinRole.add(PutanaI); arAllSkinRole.add(BessmertI); arAllSkinRole.add(TwofaceI);
        arAllSkinRole.add(VorI);arAllSkinRole.add(VampI);
        arAllSkinRole.add(CatMafiaI); arAllSkinRole.add(CatMedI); arAllSkinRole.add(CatMirnI); arAllSkinRole.add(CatSherifI); arAllSkinRole.add(CatManiakI); arAllSkinRole.add(CatDonI); arAllSkinRole.add(CatPutanaI); arAllSkinRole.add(CatBessmertI); arAllSkinRole.add(CatTwofaceI);
        arAllSkinRole.add(VampMafiaI); arAllSkinRole.add(VampMedI); arAllSkinRole.add(VampMirnI); arAllSkinRole.add(VampSherifI); arAllSkinRole.add(VampManiakI); arAllSkinRole.add(VampDonI); arAllSkinRole.add(VampPutanaI); arAllSkinRole.add(VampBessmertI); arAllSkinRole.add(VampTwofaceI);

        JunHatGreen = new Texture("JunRangGreen.png");JunHatBlue = new Texture("JunRangBlue.png");JunHatRed = new Texture("JunRangRed.png");JunHatGold = new Texture("JunRangGold.png");JunHatPurp = new Texture("JunRangPurpur.png");JunHatBlack = new Texture("JunRangBlack2.png");

        buttonSound = Gdx.audio.newSound(Gdx.files.internal("ButtonClick.mp3"));
        // Chat frame: 810x450 placed at (-5,15), so it spills slightly past the 800-wide view on
        // both sides; show and hide keep it folded at 1/1.8 scale about its centre until tapped.
        container = new Table();
        container.setBackground(skin.getDrawable("RamkaNemogo"));
        container.setHeight(450);
        container.setWidth(810);
        container.setX(-5);
        container.setY(15);
        // A capture listener sees the tap before any child does, so a tap anywhere in the frame
        // toggles its size.
        container.addCaptureListener(new ChatListener());
        // the whole frame folds and unfolds the chat, not only the lines in it
        container.setTouchable(Touchable.enabled);
        chatText = new TextField("",skin);
        // Rejects '[' and ']' as they are typed, because messages are concatenated into labels
        // right after [#rrggbb] colour tags and a typed bracket would be read as markup.
        chatText.setTextFieldFilter(new TextField.TextFieldFilter() {
            public boolean acceptChar(TextField textField, char c) {
                return c !=  "]".charAt(0) && c !=  "[".charAt(0);//как раз то, что мне не надо
            }
        });
        // Icon for the last speech a dead player may leave; show adds it only while
        // rooms.LastSpeech is above zero, and it starts untouchable.
        IconLastSpeech = new Image(skin.getDrawable("iconLastSpeech"));
        IconLastSpeech.setWidth(40); IconLastSpeech.setHeight(40); IconLastSpeech.setX(750); IconLastSpeech.setY(430);IconLastSpeech.setOrigin(20,20);
        IconLastSpeech.setTouchable(Touchable.disabled);
        // A tap opens the platform text prompt; whatever is typed goes to LastSpeechText.input.
        IconLastSpeech.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonSound.play(VOLUME);
                LastSpeechText lastSpeechText = new LastSpeechText();
                Gdx.input.getTextInput(lastSpeechText, Mafia.local.get("last_speech"), "", Mafia.local.get("enter_message"));
                return true;
            }
        });
        // Left and right insets on the text-field background; the style comes from the skin and is
        // shared, so every field using that style gets them.
        chatText.getStyle().background.setLeftWidth(17);
        chatText.getStyle().background.setRightWidth(25);
        chatText.setMessageText(this.game.local.get("enter_message"));
        chatText.setWidth(540);chatText.setHeight(60);chatText.setX(65);chatText.setY(390);
        // Starts disabled; the turn and chat logic enable it when the player may write.
        SendButton = new TextButton(this.game.local.get("send"),skin,"login");SendButton.setDisabled(true);
        SendButton.setX(610);SendButton.setY(392);SendButton.setHeight(55);SendButton.setWidth(130);
        // Sends the typed text on the channel that matches the stage. An empty field is sent only
        // when time is 0, which is how the speech countdown in Monolog forces a turn to end. Stage
        // 3 splits in two: with present false it is free talk, with present true it is the
        // player's speech in the round.
        SendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                Gdx.app.log("SendButton", "time = " + time);
                // Example: a speech turn whose 30 seconds ran out arrives here with time 0 and
                // empty text and is still sent, closing the turn for everyone.
                if (chatText.getText().equals("") == false || time == 0) {
                    if (Setting.EtapIgri == 3) {
                        // Free talk: echoed locally through NewMessageBalagan, then emitted as
                        // SendMessageBalagan.
                        if (present == false) {
                            //послать JsonObject
                            JSONObject object = new JSONObject();
                            try {
                                object.put("room", WaitPlayers.RoomID);
                                object.put("message", chatText.getText());
                                // In incognito, authors travel as seat numbers with a fixed yellow
                                // nick colour instead of the account name and its own colour.
                                if (Sett.Incognito == true) {
                                    // A vampire (role 11) posts as a settled living card: the loop
                                    // overwrites me with each card that is settled and not dead,
                                    // so the last such card in seat order is used, and the
                                    // player's own card only if none qualifies.
                                    if (Setting.getMe(RoomsScreen.Name).getMafia() == 11) {
                                        RectCart me = Setting.getMe(RoomsScreen.Name);
                                        for (RectCart rCart : Setting.carts) {
                                            if (rCart.getSettled() == false || rCart.getDie() == true) {
                                            } else {
                                                me = rCart;
                                            }
                                        }
                                        object.put("author", me.getNumberInc());
                                        object.put("PlayerName", me.getFullName());
                                    } else {
                                        object.put("author", RoomsScreen.Number);
                                    }
                                    object.put("colorNick", "[#ffff80]");
                                } else {
                                    object.put("author", RoomsScreen.Name);
                                    object.put("colorNick", game.rooms.colorNick);
                                }
                                // The vampire case has already set PlayerName above; everyone else
                                // is named by the account name, which NewMessageBalagan uses to
                                // find the card for the text colour.
                                if (Setting.getMe(RoomsScreen.Name).getMafia() != 11) {
                                    object.put("PlayerName", RoomsScreen.Name);
                                }

                                // cencored, called inside, rewrites the message field of this same
                                // object, so the copy emitted below carries the censored text too.
                                NewMessageBalagan(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("SendMessageBalagan", object);
                            chatText.setText("");
                        } else {
                            Gdx.app.log("SendButton", "2");
                            JSONObject object = new JSONObject();
                            try {
                                object.put("room", WaitPlayers.RoomID);
                                object.put("message", chatText.getText());
                                if (Sett.Incognito == true) {
                                    if (Setting.getMe(RoomsScreen.Name).getMafia() == 11 && Setting.carts.get(IndexOfMonolog).getInfected() == true) {
                                        object.put("author", Setting.carts.get(IndexOfMonolog).getNumberInc());
                                    } else {
                                        object.put("author", RoomsScreen.Number);
                                    }
                                    object.put("colorNick", "[#ffff80]");
                                } else {
                                    object.put("author", RoomsScreen.Name);
                                    object.put("colorNick", game.rooms.colorNick);
                                }
                                if (Setting.getMe(RoomsScreen.Name).getMafia() == 11 && Setting.carts.get(IndexOfMonolog).getInfected() == true) {
                                    object.put("PlayerName", Setting.carts.get(IndexOfMonolog).getFullName());
                                } else {
                                    object.put("PlayerName", RoomsScreen.Name);
                                }
                                object.put("Bot", false);
                                // The local echo through NewMessage also advances the round via
                                // Monolog before the server is told.
                                NewMessage(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("SendMessage", object);
                            Gdx.app.log("SendButton", "3");
                            // After speaking, the input row is removed and the frame folds back to
                            // 1/1.8 scale, the same state that hide and ChatListener produce.
                            SendButton.remove();chatText.remove();
                            container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
                            container.setScaleX(0.5555556f);
                            container.setScaleY(0.5555556f);
                            chatBig = false;
                            chatText.setText("");
                        }
                    }
                    // Mafia night chat is only emitted; this method adds nothing to the local
                    // table for it.
                    if (Setting.EtapIgri == 8) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("room", WaitPlayers.RoomID);
                            object.put("message", chatText.getText());
                            if (Sett.Incognito == true) {
                                object.put("author", RoomsScreen.Number);
                                object.put("colorNick", "[#ffff80]");
                            } else {
                                object.put("author", RoomsScreen.Name);
                                object.put("colorNick", game.rooms.colorNick);
                            }
                            object.put("PlayerName", RoomsScreen.Name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MainMenuScreen.Connect_Class.socket.emit("SendMessageMafii", object);
                        chatText.setText("");
                    }
                    // After-game chat (stage 77), always under the account name and its nick
                    // colour, with no incognito handling.
                    if (Setting.EtapIgri == 77) {
                        //послать JsonObject
                        JSONObject object = new JSONObject();
                        try {
                            object.put("room", WaitPlayers.RoomID);
                            object.put("message", chatText.getText());
                            object.put("author", RoomsScreen.Name);
                            object.put("colorNick", game.rooms.colorNick);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MainMenuScreen.Connect_Class.socket.emit("SendMessageAfterEnd", object);
                        chatText.setText("");
                    }
                }
            }
        });

        // The message table sits in a scroll pane that scrolls only vertically, with a fixed-size
        // knob and a scroll bar that is always shown, filling 774x342 of the frame.
        table = new Table();table.setWidth(194.44446f);scroll = new ScrollPane(table,skin);scroll.setFadeScrollBars(false);scroll.setVariableSizeKnobs(false);scroll.setForceScroll(false,true);scroll.setScrollingDisabled(true,false);
            scroll.setWidth(774);container.add(scroll).width(774).height(342);

        RamkaSheet = new Texture("animation_ramka.png");
        // The sheet is one row of eight equal frames; at 0.08 s each, one loop of the voter border
        // lasts 0.64 s.
        TextureRegion[][] tmp = TextureRegion.split(RamkaSheet, RamkaSheet.getWidth() / 8, RamkaSheet.getHeight()/1);
        RamkaFrames = new TextureRegion[8 * 1];
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 8; j++) {RamkaFrames[index++] = tmp[i][j];}
        }
        RamkaAnimation = new Animation<TextureRegion>(0.08f, RamkaFrames);stateTime = 0f;
        // These hit areas are bare Actors with no drawing of their own; render paints the pause,
        // sound, journal and settings icons at exactly their bounds, so moving one means the icon
        // moves with it.
        btnPause = new Actor();btnPause.setX(5);btnPause.setY(405);btnPause.setWidth(70); btnPause.setHeight(70);
        btnSound = new Actor();btnSound.setX(5);btnSound.setY(5);btnSound.setWidth(40); btnSound.setHeight(40); btnSound.addListener(new SoundListner());
        btnJournal = new Actor();btnJournal.setX(715);btnJournal.setY(20);btnJournal.setWidth(60);btnJournal.setHeight(50);btnJournal.addListener(new JournalListner());
        btnSetting = new Actor(); btnSetting.setX(740);btnSetting.setY(10);btnSetting.setWidth(50); btnSetting.setHeight(50); btnSetting.addListener(new SettingListner());
        LeaveGame = new TextButton(this.game.local.get("leave_game"),skin,"login");LeaveGame.addListener(new RestartListner());
        btnStartChat = new TextButton(this.game.local.get("discuss_game"),skin,"login");btnStartChat.addListener(new StartChatListner());
        // Notice banners are parked at y -140, below the view with their top edge at -25, until
        // Error slides one up.
        message = new TextButton("",skin,"message");
        messageGreen = new TextButton("",skin,"Green");
        message.setWidth(460); message.setHeight(115); message.setX(170); message.setY(-140);
        messageGreen.setWidth(460); messageGreen.setHeight(115); messageGreen.setX(170); messageGreen.setY(-140);
        // The help box is parked off-screen at (-100,-160) at 0.1 scale; WindowHelp brings it in
        // and a tap on the shade sends it back.
        help = new TextButton("",skin,"messagehelp"); help.setTransform(true); help.setSize(700, 150); help.setPosition(-100f, -160f); help.addAction(Actions.scaleTo(0.1f, 0.1f));
        GreyI = new Image();
        // Admin panel, kept at 0.01 scale until JournalListner pops it open.
        AdminWindow = new Window("Панель админа",skin,"Role");
        AdminWindow.setSize(700,400);
        AdminWindow.setPosition(50,40);AdminWindow.addAction(Actions.scaleTo(0.01f, 0.01f));
        // Both admin buttons act only on every third click: clicks one and two only count, the
        // third emits the text and resets the counter.
        AdminTextAll = new TextField("Сообщение ВСЕМ!",skin); AdminSendAll = new TextButton("Отправить всем",skin); AdminSendAll.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                numberclickAll++;
                if(numberclickAll >= 3){
                    numberclickAll = 0;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("text", AdminTextAll.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("AdminToAll", object);
                }
            }
        }); AdminSendRoom = new TextButton("Отправить комнате",skin);AdminSendRoom.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {numberclickRoom++;
                if(numberclickRoom >= 3){numberclickRoom = 0;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("text", AdminTextAll.getText());
                        object.put("room", WaitPlayers.RoomID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("AdminToRoom", object);
                }
            }
        });TextButton AdminClose = new TextButton("x",skin);
        // The close button removes the panel from the stage, which is what stops render drawing
        // it.
        AdminClose.addListener(new ChangeListener() {@Override
        public void changed(ChangeEvent event, Actor actor) {AdminWindow.remove();}});AdminWindow.add(AdminClose).right().width(25).height(25);

        AdminWindow.row(); AdminWindow.add(AdminTextAll).center().width(650).height(40).pad(10);AdminWindow.row(); AdminWindow.add(AdminSendAll).center().width(400).height(50).pad(10);
        AdminWindow.row(); AdminWindow.add(AdminSendRoom).center().width(400).height(50).padTop(50);
        // Pop-up for admin broadcasts, 500x370 at (150,55), so it is centred on (400,240) in the
        // 800x480 world.
        AdminMessage = new Window("",skin,"Role");AdminMessage.setSize(500,370);AdminMessage.setPosition(150,55);

    }

    /**
     * Bound to btnJournal, which show adds to the stage only for the AdminUser account. Returns
     * true on every touch, so the event is consumed even when nothing opens.
     */
    class JournalListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // the admin panel opens only for AdminUser, the account that gets the journal button
            if (RoomsScreen.Name.equals("AdminUser")) {
                stage.addActor(AdminWindow);
                AdminWindow.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
            }
            return true;
        }
    }

    /**
     * Shows an admin broadcast: clears the window, puts the text in one wrapped yellow label, then
     * pops in over 0.4 s, holds 8 s and shrinks over 0.2 s, about 8.6 s in all. The window is
     * shrunk rather than removed, so it stays in the stage and render keeps drawing it at
     * near-zero size.
     */
    public void AdminMessage(String text,Stage stage){
        game.rooms.ManiacLoseSound.play();
        AdminMessage.clearChildren();
        Label la = new Label(text,skin,"BigYellow");
        la.setWrap(true);
        la.setAlignment(Align.center);
        AdminMessage.add(la).center().width(400);
        stage.addActor(AdminMessage);
        AdminMessage.setOrigin(250,150);
        AdminMessage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1, 1, 0.1f),Actions.delay(8),Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));

    }
    /**
     * End-of-free-talk countdown: time goes from 11 to 0 once per second, then the task cancels
     * its own schedule and time stays 0. The first run fires at once, so time reads 10 at 0 s, 9
     * at 1 s, and 0 at 10 s, with the cancel at 11 s; render shows these values while present is
     * false.
     */
    public synchronized void BalaganTimerFinish(){
        time=11;
        // Stops any older countdown first, otherwise two tasks would decrement time together.
        DeleteTimer();
        t = new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.log("BalaganTimerFinish ", String.valueOf(time));
                if (time > 0)
                    time--;
                else {

                    tim.cancel();

                }
            }
        };

        tim = Timer.schedule(t, 0, 1);

    }


    /**
     * Cancels both the task and its schedule, then leaves empty tasks in their place, so after the
     * first countdown t and tim are never null again and later cancel calls never meet null.
     */
    public void DeleteTimer(){
        if(t!=null) {

            t.cancel();
            t = new Timer.Task() {
                @Override
                public void run() {

                }
            };
        }
        if(tim!=null) {
            tim.cancel();
            tim = new Timer.Task() {
                @Override
                public void run() {
                }
            };
        }

    }
    public void EmulateTime(){}

    /**
     * Announces the end to the server with the end code (30, 31 or 32), clears the chat table and
     * places Leave and Discuss side by side at y 300, at x 215 and 405, each 180 wide. Every card
     * is then switched to show its name and to accept touches.
     */
    public void EndGame(int team) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("room", WaitPlayers.RoomID);
            data.put("team", team);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainMenuScreen.Connect_Class.socket.emit("EndGame", data);
        table.clearChildren();
        LeaveGame.setX(215);
        LeaveGame.setY(300);
        LeaveGame.setWidth(180);
        LeaveGame.setHeight(50);
        stage.addActor(LeaveGame);
        btnStartChat.setX(405);
        btnStartChat.setY(300);
        btnStartChat.setWidth(180);
        btnStartChat.setHeight(50);
        stage.addActor(btnStartChat);
        PauseGame.FindMusicPlay(PauseGame.AllMusic);
        for (int i = 0; i < Setting.carts.size(); i++) {
            Setting.carts.get(i).setNamed(true);
            Setting.carts.get(i).setTouchable(Touchable.enabled);
        }
    }

    @SneakyThrows
    public synchronized void EndOrContinueGame(){
        Gdx.app.log("vis", "EndOrContinueGame");
        numberDie = 0;
        Gdx.input.setInputProcessor(stage);
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (Setting.carts.get(i).getDie())
                numberDie++;
        }
        // With a real maniac in play only the maniac rule below applies; the mafia and town
        // outcomes are tested only without one.
        if (!Setting.maniac_real) {
            // Two-face counts for the mafia side only when twoface_real is 2; a real vampire and a
            // real don add one each.
            int twoface = Setting.twoface_real == 2 ? 1 : 0;
            int vamp = Setting.vamp_real ? 1 : 0;
            int don = Setting.don_real ? 1 : 0;
            // the living town is no larger than the mafia side
            if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - twoface - vamp - don
                    <= twoface + Setting.numberMafia_real + vamp + don) {
                // Example: 10 players, 2 dead, 2 mafia and a real don give town 10-2-2-1 = 5
                // against mafia 2+1 = 3, so the game goes on; with 6 dead it is 1 against 3, which
                // sets stage 31, the mafia win.
                Setting.setEtap(31);
                end.setVolume(VOLUME);
                end.play();
                EndGame(31);
                return;
            }
            Gdx.app.log("End", "Setting.don_real = " + Setting.don_real + "   Setting.twoface_real = " + Setting.twoface_real
                    + "   Setting.numberMafia_real" + Setting.numberMafia_real + "   Setting.vamp_real" + Setting.vamp_real);
            // Town wins (30) when no don, no vampire, no mafia and no two-face counted as mafia
            // remains.
            if (!Setting.don_real && Setting.twoface_real != 2 && Setting.numberMafia_real <= 0 && !Setting.vamp_real) {
                Setting.setEtap(30);
                end.setVolume(VOLUME);
                end.play();
                EndGame(30);
                return;
            }
        }
        Gdx.app.log("vis", "EndOrContinueGame2");
        // The maniac wins (32) once at most two cards are alive, for example 8 players with 6
        // dead.
        if (Setting.maniac_real && Setting.numberPlayer - numberDie <= 2) {
            Setting.setEtap(32);
            end.setVolume(VOLUME);
            end.play();
            EndGame(32);
        }
    }

    /**
     * A player paused or came back: {name, pause}.
     */
    public void PlayerPause(JSONObject data) throws JSONException {
        // Every card whose full name matches is updated; a missing name or pause key throws
        // JSONException to the caller.
        for (RectCart cart : Setting.carts) {
            if (cart.getFullName().equals(data.getString("name"))) cart.setPause(data.getBoolean("pause"));
        }
    }

    /**
     * Slides a notice banner up from below: type 0 uses the red style to say a player dropped and
     * a bot now plays, type 1 the green style to say the player is back. Position and size are
     * reset first, so the moveTo targets, computed when the sequence is built, are always the
     * same: from y -140 up 115 to -25 in 0.7 s, hold 3 s, then down to -255 over 2 s.
     */
    public void Error(int type, RectCart cart){
        TextButton button = null;
        switch (type) {
            case 0:
                message.getLabel().setWrap(true);
                message.setWidth(460);
                message.setHeight(115);
                message.setX(170);
                message.setY(-140);
                if (Sett.Incognito)
                    message.setText(Mafia.local.get("player4") + " " + cart.getNumberInc() + " " + Mafia.local.get("player3") + " " + Mafia.local.get("now_bot_play"));
                else
                    message.setText(Mafia.local.get("player2") + " " + cart.getFullName() + " " + Mafia.local.get("player3") + " " + Mafia.local.get("now_bot_play"));
                button = message;
                break;
            case 1:
                messageGreen.getLabel().setWrap(true);
                messageGreen.setWidth(460);
                messageGreen.setHeight(115);
                messageGreen.setX(170);
                messageGreen.setY(-140);
                if (Sett.Incognito)
                    messageGreen.setText(Mafia.local.get("player4") + " " + cart.getNumberInc() + " " + Mafia.local.get("player5"));
                else
                    messageGreen.setText(Mafia.local.get("player2") + " " + cart.getFullName() + " " + Mafia.local.get("player5"));
                button = messageGreen;
                break;
            default:
                break;
        }
        stage.addActor(button);
        button.addAction(Actions.sequence(Actions.moveTo(button.getX(), button.getY() + button.getHeight(), 0.7f),
                Actions.delay(3), Actions.moveTo(button.getX(), button.getY() - button.getHeight(), 2)));
    }

    /**
     * Starts the night when called in stage 6 and the vote when called in stage 3; other stages
     * pass through untouched. Night: after a 7 s intro exactly one role wakes, in priority order
     * thief, mafia side, maniac, two-face; its stage is set, the real holder of that role gets the
     * night timer and touchable cards, and steps is asked to read the night moves.
     */
    public synchronized void GameButton(){
        if(Setting.EtapIgri==6&& !selectForgot &&!enterName) {
            try {
                // A random night track loops at 30% of VOLUME under the falling-asleep cue.
                MusicNightPlay = MusicNight.random();
                MusicNightPlay.setVolume(VOLUME*0.30f);
                MusicNightPlay.play();
                MusicNightPlay.setLooping(true);
                GorodZasipaet.setVolume(VOLUME);
                GorodZasipaet.play();
            }catch (Exception e){

            }
            // Without a real vampire every infection mark is cleared; vampire cards are marked
            // settled and all others unsettled, each with the shared particle effect.
            for (RectCart cart : Setting.carts) {
                if (!Setting.vamp_real)
                    cart.setInfeted(game, false);
                if (cart.getMafia() != 11) {
                    cart.setSettled(false,ParticleVampSettled);
                } else {
                    cart.setSettled(true,ParticleVampSettled);
                }
            }
            // Stage 2 holds the screen in night mode during the 7 s intro; render counts it among
            // the night stages.
            Setting.setEtap(2);
            // Non-mafia players get an empty chat and untouchable cards; mafia roles get the chat
            // frame, the mafia chat header and a blinking prompt to pick a victim.
            if(!game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())) {
                table.clearChildren();
                for(RectCart cart : Setting.carts)
                    cart.setTouchable(Touchable.disabled);
            }else{
                stage.addActor(container);
                SendButton.setDisabled(false);
                Label L = new Label("[#e82200]"+game.local.get("chat_mafii"), skin,"chat");
                L.setAlignment(Align.center);

                Message_to_Press = new Label("[#28ff3d]"+game.local.get("select_player_to_kill"), skin,"chat");
                Message_to_Press.setAlignment(Align.center);
                Message_to_Press.setWrap(true);
                table.clearChildren();
                table.add(L).center().width(540);table.row();
                table.add(Message_to_Press).center().width(540);
                Message_to_Press.addAction( Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f),Actions.alpha(1f, 0.5f))));
            }
            // The delayed task blanks tim as soon as it runs, since this task has now fired; the
            // branches then store their own delayed steps in tim.
            tim = new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        tim = new Timer.Task() {
                            @Override
                            public void run() {

                            }
                        };
                        Gdx.app.log("GameButon","Setting.vor ="+Setting.vor);
                        if (!Setting.vor) {
                            for(RectCart cart : Setting.carts){
                                // Robbery marks from the previous night are cleared before the
                                // mafia side wakes; in the thief branch they stay.
                                cart.resetRob();
                            }
                            //_____________________________Мафия____________________

                            if (!(Setting.numberMafia_real == 0 && !Setting.don && !Setting.vamp)) {
                                Gdx.app.log("Gamebutton ","AwaykMafia.play();");
                                AwaykMafia.setVolume(VOLUME);
                                AwaykMafia.play();
                                NumberMafiaDoneVoteNight=0;
                                Setting.setEtap(8);
                                // Cards named Infected are removed from the stage; show and the
                                // vote start do the same.
                                for (Actor actor : stage.getActors().toArray()) {
                                    if(actor.getName()!=null&&actor.getName().equals("Infected")){
                                        actor.remove();
                                    }
                                }
                                //Emulate Mafia
                                simulant_igroka();

                                // false when the local player is dead
                                boolean Bot=true;
                                for(RectCart cart:Setting.carts){
                                    if(cart.getFullName().equals(RoomsScreen.Name)) {
                                        if(cart.getDie())
                                            Bot = false;
                                    }
                                }
                                // Only a living mafia-side player gets the 45 s timer and
                                // touchable cards; in a first game the help explains the choice,
                                // code 6 for several mafia and 5 for one.
                                if(game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())&&Bot) {
                                    if (RoomsScreen.MMR==0&&numberDie==0) {
                                        if(Setting.numberMafia!=1)
                                            WindowHelp(6);
                                        else
                                            WindowHelp(5);
                                    }
                                    TimerNight();
                                    for (RectCart cart : Setting.carts) {
                                        cart.setTouchable(Touchable.enabled);
                                    }
                                }
                                game.steps.ReadMafiaVote();
                            //_____________________________Маньяк____________________
                            } else if(Setting.twoface_real!=2){

                                MenuCart.ManiacAwayk.setVolume(VOLUME);
                                MenuCart.ManiacAwayk.play();
                                Setting.setEtap(10);
                                tim = new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        MenuCart.ManiacKill.setVolume(VOLUME);
                                        MenuCart.ManiacKill.play();
                                        if(Setting.getMe(RoomsScreen.Name).getMafia()==5&&Setting.maniac_real) {
                                            TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        }
                                        tim = new Timer().scheduleTask(new Timer.Task() {
                                            @Override
                                            public void run() {
                                                tim = new Timer.Task() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                };
                                                MenuCart.maniakSoundAwayk.play(VOLUME);

                                                tim = new Timer().scheduleTask(new Timer.Task() {
                                                    @Override
                                                    public void run() {
                                                        game.cart.Bot(5);
                                                    }
                                                }, 2);
                                            }
                                        }, 3);
                                        game.steps.ReadStepsNight();
                                    }
                                }, 4);

                            //_____________________________Фейк____________________
                            }else{

                                    game.cart.TwofaceAwayk.setVolume(VOLUME);
                                    game.cart.TwofaceAwayk.play();
                                tim = new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        game.cart.TwofaceDo.setVolume(VOLUME);
                                        game.cart.TwofaceDo.play();
                                        Setting.setEtap(91);
                                        if(Setting.getMe(RoomsScreen.Name).getMafia()==9&&Setting.twoface_real!=0){
                                            TimerNight();
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        }else
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.disabled);
                                            }

                                        game.steps.ReadStepsNight();
                                        simulant_igroka();
                                    }
                                }, 4);

                            }

                        //_____________________________Вор____________________
                        } else {

                            MenuCart.VorAwayk.setVolume(VOLUME);
                            MenuCart.VorAwayk.play();


                                tim = new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        Setting.setEtap(61);
                                        if(Setting.getMe(RoomsScreen.Name).getMafia()==10&&Setting.vor_real) {
                                            TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        }else
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.disabled);
                                            }
                                        game.steps.ReadStepsNight();
                                        simulant_igroka();
                                    }
                                }, 4);


                        }
                    }
                }, 7);


            }
            // Called in stage 3 by GolosovanieAfterBalagan: stops the talk timer, starts a random
            // voting track on loop, removes Infected markers, moves to the next stage and finds
            // the first living voter.
            if(Setting.EtapIgri==3){
                // t is non-null once any countdown has run, because DeleteTimer leaves an empty
                // task there, so in practice present is reset here.
                if(t!=null) {
                    DeleteTimer();
                    present = false;
                }
                if(MusicGolosovanie!=null){
                    GolosovaniePlay = MusicGolosovanie.random();
                }
                if(GolosovaniePlay!=null) {
                    GolosovaniePlay.setVolume(VOLUME);
                    GolosovaniePlay.play();
                    GolosovaniePlay.setLooping(true);
                }

                for (Actor actor : stage.getActors().toArray()) {
                    if(actor.getName()!=null&&actor.getName().equals("Infected")){
                        actor.remove();
                        Gdx.app.log("Delete actor!!!",actor+"");
                    }
                }
                Setting.nextEtap();
                FirstVoter=0;
                CartVoter=Setting.carts.get(FirstVoter);
                // Walks forward from seat 0, wrapping at numberPlayer, until a living card is
                // found. Example with seats 0 and 1 dead: it reads 0, 1, then 2, leaving
                // FirstVoter at 2.
                if(CartVoter.getDie()){
                    int i = FirstVoter;
                    while (CartVoter.getDie()){
                        if(i==Setting.numberPlayer)
                            i=0;
                        CartVoter=Setting.carts.get(i);
                        FirstVoter = i;
                        i++;
                    }
                }
                EmulateTime();
            }
    }

    @SneakyThrows
    public synchronized void GolosovanieAfterBalagan(){
        DeleteTimer();

        // The catch covers a prompt that was never created, so the switch to voting still happens.
        try {
            Message_to_Press.remove();// очищаем
            SendButton.setDisabled(true);
            // the vote draws no input line: an open chat folds at any tap
            SendButton.remove();
            chatText.remove();
        } catch (Exception ignored
                ) {

        }

        // GameButton sets CartVoter and FirstVoter, which GolosovanieStart reads, so it must run
        // first.
        GameButton();
        if (Setting.carts.get(0).getDie()) {//Если первый номер мертв
            for (int index = 0; index < Setting.carts.size(); index++)
                if (!Setting.carts.get(index).getDie()) {//То прекратить поиск
                    GolosovanieStart(index);
                    break;
                }
        } else GolosovanieStart(0);
    }

    /**
     * Opens one voter's turn. The index only decides whether the local player votes now; the name
     * shown to others comes from CartVoter, so callers set CartVoter first. The local voter gets
     * the 20 s vote timer, touchable cards and, in a first game on this screen, help code 4;
     * others see who is voting, with help code 3 only while the first voter is up.
     */
    public synchronized void GolosovanieStart(int FirstVote) throws JSONException {

        if (Setting.carts.get(FirstVote).getFullName().equals(RoomsScreen.Name)) {
            MyTurn = true;
            TimerGolos();
            Message_to_Press = new Label("[#00c81e]" + game.local.get("now_your_turn_to_vote"), skin, "chat");
            Message_to_Press.setWrap(true);
            Message_to_Press.setAlignment(Align.center);
            table.row();
            table.add(Message_to_Press).center().width(300);
            Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f), Actions.alpha(1, 0.5f))));
            for (RectCart cart : Setting.carts) cart.setTouchable(Touchable.enabled);
            RoomsScreen rooms = game.rooms;
            if (RoomsScreen.MMR == 0 && numberDie == 0 && game.getScreen().equals(game.game))
                WindowHelp(4);// Подсказка что пришло время голосовать, первый раз
        } else {
            MyTurn = false;
            if (Sett.Incognito)
                Message_to_Press = new Label("[#ff7e68]" + game.local.get("player_vote") + " [#ffff80]" + game.local.get("number") + " "
                        + CartVoter.getNumberInc(), skin, "chat");
            else
                Message_to_Press = new Label("[#ff7e68]" + game.local.get("player_vote") + " [#ffff80]" + CartVoter.getFullName(), skin, "chat");
            Message_to_Press.setAlignment(Align.center);
            Message_to_Press.setWrap(true);
            table.row();
            table.add(Message_to_Press).center().width(300);
            Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.5f), Actions.alpha(1, 1.5f))));
            RoomsScreen rooms = game.rooms;
            if (RoomsScreen.MMR == 0 && numberDie == 0 && Setting.carts.indexOf(CartVoter) == FirstVoter && game.getScreen().equals(game.game))
                WindowHelp(3);// Подсказка о ходе голосования
        }
        Gdx.app.log("Golosuet  ", CartVoter.getFullName());
        // Layout runs first so the new row has a size before the pane scrolls to it.
        scroll.layout();
        scroll.scrollTo(0, 0, 0, 0);// Прокрутка вниз, чтобы был виден последний ряд
    }

    @SneakyThrows
    public void LastSpeechMessage(JSONObject data) {
        if (LastSpeechWindow != null && stage.getActors().contains(LastSpeechWindow, true)) {
            LastSpeechWindow.remove();
        }

        Label labelMessage;

        String message = data.get("text").toString();
        String name = data.get("author").toString();
        String sinc = data.get("authorInc").toString();

        if (name.equals(RoomsScreen.Name))
            game.rooms.LastSpeech--;

        game.rooms.LastSpeechSound.play(VOLUME);

        // 500x370 at (150,55) centres the window on (400,240) in the 800x480 world.
        LastSpeechWindow = new Window("", skin, "update");
        LastSpeechWindow.setSize(500, 370);
        LastSpeechWindow.setPosition(150, 55);
        LastSpeechWindow.top();

        labelMessage = new Label(message, skin, "chatAuthtor");
        labelMessage.setWrap(true);
        labelMessage.setAlignment(Align.center);

        final Drawable krst = skin.getDrawable("krest");
        final Image imageKrest = new Image(krst);
        imageKrest.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LastSpeechWindow.remove();
                return true;
            }
        });

        final Label label;
        if (Sett.Incognito) {
            label = new Label("[#ffffff]" + game.local.get("last_speech_of_player") + " [#000000]" + sinc + "[#ffffff]:", skin, "chat");
        } else
            label = new Label("[#ffffff]" + game.local.get("last_speech_of_player") + " [#000000]" + name + "[#ffffff]:", skin, "chat");
        label.setWrap(true);
        label.setAlignment(Align.center);

        LastSpeechWindow.add(label).width(250).top().center().padTop(40).padLeft(100);
        LastSpeechWindow.add(imageKrest).width(40).height(40).left();
        LastSpeechWindow.row();
        LastSpeechWindow.add(labelMessage).center().width(400).colspan(2).expand().center().padTop(3).padBottom(90);

        stage.addActor(LastSpeechWindow);
        LastSpeechWindow.setOrigin(250, 150);
        LastSpeechWindow.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
        // Runs one action step at once, so the 0.1 starting scale is applied before render, which
        // draws before it acts, could show the window at full size for a frame.
        LastSpeechWindow.act(1f);
    }

	/**
	 * Drives the speaking round of stage 3. The first call (present false) picks the first living
	 * speaker, starts the 30 s speech timer and the petal effect; each later call moves to the
	 * next living seat and restarts the 30 s. When the turn comes back to FirstPresent the round
	 * ends: free talk opens, the server is asked for a 60 s timer and send permission is
	 * recomputed. Calls outside stage 3 do nothing.
	 */
	public synchronized void Monolog() throws JSONException {
        boolean infected = false;// Есть ли среди игроков заражённые
        if (Setting.EtapIgri != 3 || !present) {
            if (Setting.EtapIgri == 3 && !present) {//Если 3-й этап и круговой монолог ещё не начат

                // Each pass checks the local player's own state, and separately notes whether any
                // card is infected.
                for (int y = 0; y < Setting.carts.size(); y++) {

                    if (Setting.carts.get(y).getDie() && Setting.carts.get(y).getFullName().equals(RoomsScreen.Name))//Если мы мертвы
                        SendButton.setDisabled(true);
                    else if (Setting.getMe(RoomsScreen.Name).getRob() || Setting.getMe(RoomsScreen.Name).getInfected())//Если ограблены или заражены
                        SendButton.setDisabled(true);
                    if (Setting.carts.get(y).getInfected())
                        infected = true;
                }


                RoomsScreen rooms = game.rooms;
                if (Setting.getMe(RoomsScreen.Name).getMafia() == 11 && infected && ParticleVampSettled != null)
                    ParticleVampSettled.start();


                for (RectCart cart : Setting.carts)
                    cart.setTouchable(Touchable.enabled);
                FirstPresent = 0;
                CartPresent = Setting.carts.get(0);
                IndexOfMonolog = 0;
                // Finds the first living seat. Example with 5 players and seats 0 and 1 dead: it
                // reads 0, 1, 2 and stops with FirstPresent 2. If the search reaches the last seat
                // index first, the method returns without starting the round and present stays
                // false.
                if (CartPresent.getDie()) {//Если первый номер мертв, ищем живого
                    int index2 = FirstPresent;
                    while (CartPresent.getDie()) {
                        if (index2 == Setting.numberPlayer - 1) {
                            return;
                        }
                        CartPresent = Setting.carts.get(index2);
                        FirstPresent = index2;
                        IndexOfMonolog = index2;
                        index2++;
                    }
                }

                // Each tick lowers time; at 0, on the local player's own turn, if not robbed and
                // not in the after-game chat, it cancels itself and clicks Send, whose time-0 case
                // sends even an empty field.
                time = 30;
                t = new Timer.Task() {
                    @Override
                    public void run() {
                        if (time == 0) {
                            if (MyTurn) {
                                RoomsScreen rooms = game.rooms;
                                if (!Setting.getMe(RoomsScreen.Name).getRob() && Setting.EtapIgri != 77) {
                                    DeleteTimer();

                                    SendButton.getClickListener().clicked(null, 0, 0);
                                }
                            }
                        } else time--;
                    }
                };
                tim = new Timer().scheduleTask(t, 0f, 1f);
                // Petal particles centred on the speaker's card; render draws them while present
                // is true.
                ParticleKart = new ParticleEffect();
                ParticleKart.load(Gdx.files.internal("particle/Lepestki"), Gdx.files.internal(""));
                ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
                ParticleKart.start();
                present = true;
            }
        } else {

            // Next speaker: a bell, a fresh 30 s, and the petals follow the new card.
            kolokol.play(VOLUME);
            time = 30;
            // After the last seat the turn wraps to seat 0, and dead seats are skipped either way.
            if (Setting.carts.indexOf(CartPresent) + 1 != Setting.numberPlayer) {
                CartPresent = Setting.carts.get(Setting.carts.indexOf(CartPresent) + 1);
                ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
                ParticleKart.start();
                IndexOfMonolog++;
                // Подсказка показывается один раз, пока нет файла education.txt
                if (IndexOfMonolog == 1 && !Gdx.files.local("education.txt").exists()
                        && Integer.valueOf(Setting.getMe(RoomsScreen.Name).getNumberInc()) != 1) {
                    // The file is written before the help opens, so the hint appears once per
                    // install; a player with seat number 1 gets it one speaker later, when index 2
                    // starts.
                    Gdx.files.local("education.txt").writeString("1", false);
                    WindowHelp(11);
                } else if (IndexOfMonolog == 2 && !Gdx.files.local("education.txt").exists()
                        && Integer.valueOf(Setting.getMe(RoomsScreen.Name).getNumberInc()) == 1) {
                    Gdx.files.local("education.txt").writeString("1", false);
                    WindowHelp(11);
                }
                // Skips dead seats; index2 jumps to 0 when the current card is the last seat, so
                // the search wraps around the table.
                if (CartPresent.getDie()) {//Если этот номер мертв, ищем живого
                    int index2 = Setting.carts.indexOf(CartPresent);
                    while (CartPresent.getDie()) {
                        if (Setting.carts.indexOf(CartPresent) + 1 == Setting.numberPlayer) {
                            index2 = 0;
                        }
                        CartPresent = Setting.carts.get(index2);
                        IndexOfMonolog = index2;
                        ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
                        ParticleKart.start();
                        index2++;
                    }
                }
            } else {
                CartPresent = Setting.carts.get(0);
                if (CartPresent.getDie()) {
                    int index2 = Setting.carts.indexOf(CartPresent);
                    while (CartPresent.getDie()) {
                        CartPresent = Setting.carts.get(index2);
                        index2++;
                    }
                }
            }
            // Back at the first speaker: the round is over and free talk begins.
            if (Setting.carts.indexOf(CartPresent) == FirstPresent) {
                SendButton.setDisabled(false);
                present = false;
                DeleteTimer();
                ParticleKart = null;
                RoomsScreen rooms = game.rooms;
                if (RoomsScreen.MMR == 0 && numberDie == 0)
                    WindowHelp(2);
                Message_to_Press = new Label("[#00c81e]" + game.local.get("minute_for_work"), skin, "chat");
                Message_to_Press.setWrap(true);
                Message_to_Press.setAlignment(Align.center);
                table.row();
                table.add(Message_to_Press).center().width(300);
                Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f),
                        Actions.alpha(1, 0.5f))));
                // Asks the server to run a 60 s free-talk timer for the room.
                JSONObject data = new JSONObject();
                try {
                    data.put("room", WaitPlayers.RoomID);
                    data.put("time", 60);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("EmulateTimer", data);
                scroll.layout();
                scroll.scrollTo(0, 0, 0, 0);// Прокрутка вниз, чтобы был виден последний ряд
                CartPresent = new RectCart();
                RoomsScreen rooms2 = game.rooms;
                // Dead, robbed or infected players may not write in free talk.
                if (Setting.getMe(RoomsScreen.Name).getDie()) {//Если мы мертвы
                    SendButton.setDisabled(true);
                } else if (Setting.getMe(RoomsScreen.Name).getRob()) {//Если ограблены
                    SendButton.setDisabled(true);
                } else if (Setting.getMe(RoomsScreen.Name).getInfected()) {
                    SendButton.setDisabled(true);
                }
                rooms2 = game.rooms;
                // A vampire may still write while the last settled card in seat order is alive and
                // not robbed.
                if (Setting.getMe(RoomsScreen.Name).getMafia() == 11) {//Если я вампир
                    RectCart bulk = null;
                    for (RectCart cart : Setting.carts) {
                        if (cart.getSettled()) {
                            bulk = cart;
                        }
                    }
                    if (bulk != null) {
                        if (!bulk.getDie() && !bulk.getRob()) {
                            SendButton.setDisabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one vote received from the server: finds the target by PlayerName, adds a vote to
     * it, records the target's seat in the voter's list, prints "voter against target", then
     * advances CartVoter to the next living seat. When the turn comes back to FirstVoter the stage
     * advances and the vote result screen follows.
     */
    public synchronized void NewGolos(JSONObject data) throws JSONException {
        String MBName = "";
        DeleteTimer();
        RectCart bulk = null;
        for (int index = 0; index < Setting.carts.size(); index++) {
            if (Setting.carts.get(index).getFullName().equals(data.get("PlayerName").toString())) {//Поиск нашего человека
                bulk = Setting.carts.get(index);
                // A target already marked for revote is swapped for the first card in seat order
                // that is not.
                if (bulk.getReVote()) {
                    for (int index2 = 0; index2 < Setting.carts.size(); index2++) {
                        if (!Setting.carts.get(index2).getReVote()) {
                            bulk = Setting.carts.get(index2);
                            break;
                        }
                    }
                }
                break;
            }
        }
        bulk.setVote();
        CartVoter.getVotesOfPlayer().add(Setting.carts.indexOf(bulk));
        // The prompt's blinking action is cleared before the prompt is removed.
        Message_to_Press.getActions().clear();
        Message_to_Press.remove();
        Label label;
        if (Sett.Incognito) {
            MBName=  "[#ffff80]" + CartVoter.getNumberInc() + "[#ff7e68] " + game.local.get("against") + " [#ffff80]" + bulk.getNumberInc();
            label = new Label(MBName, skin, "chat");
        }
        else {
        	MBName=  "[#ffff80]" + CartVoter.getFullName() + "[#ff7e68] " + game.local.get("against") + " [#ffff80]" + bulk.getFullName();
            label = new Label(MBName, skin, "chat");
        }

        label.setAlignment(Align.center);
        label.setWrap(true);
        table.row();
        table.add(label).center().width(300);

        // Example with 6 players: after seat 5 the turn goes to seat 0; after seat 2 with seat 3
        // dead it goes to seat 4.
        if (Setting.carts.indexOf(CartVoter) + 1 != Setting.numberPlayer) {//Если это еще не конец таблице
            CartVoter = Setting.carts.get(Setting.carts.indexOf(CartVoter) + 1);//То берем новый номер следущий
            if (CartVoter.getDie()) {//Если он мертв, то ищем живого
                int index2 = Setting.carts.indexOf(CartVoter);
                while (CartVoter.getDie()) {

                    if (Setting.carts.indexOf(CartVoter) + 1 == Setting.numberPlayer) {//Сброс счетчика
                        index2 = 0;
                    }
                    CartVoter = Setting.carts.get(index2);
                    index2++;
                }
            }
        } else {
            CartVoter = Setting.carts.get(0);//Если конец таблицы то идем сначала
            if (CartVoter.getDie()) {
                int otstup = Setting.carts.indexOf(CartVoter);
                while (CartVoter.getDie()) {
                    CartVoter = Setting.carts.get(otstup);
                    otstup++;
                }
            }
        }

        if (Setting.carts.indexOf(CartVoter) != FirstVoter) {//Если круг голосования ещё не завершён
            Gdx.app.log("GolosovStart ", "" + Setting.carts.indexOf(CartVoter));
            GolosovanieStart(Setting.carts.indexOf(CartVoter));//то голосует следующий игрок
        } else {
            Setting.nextEtap();
            Gdx.app.log("StepsMonolog", "Finish Golosovanie! Etap = " + Setting.EtapIgri);
            // Switches to the vote result screen 2 s later; the stage check skips it if the game
            // has meanwhile returned to stage 1, and a missing voting track is ignored.
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (Setting.EtapIgri != 1) {
                        Gdx.app.log("StepsMonolog", " Timer work!");

                        try {
                            GolosovaniePlay.stop();
                        } catch (NullPointerException ignored) {

                        }
                        game.setScreen(game.voteCart);
                        return;
                    }
                }
            }, 2);

        }
        scroll.layout();
        scroll.scrollTo(0, 0, 0, 0);// Прокрутка вниз, чтобы был виден последний ряд
    }

    //Простое сообщение в чат (ретранслирование)
    public synchronized void NewMessage(JSONObject received) throws JSONException {
        Message_to_Press.remove();
        MyTurn = false;
        cencored(received);

        Label msg;
        // Colour and hat are read from the card at IndexOfMonolog, the speaker before Monolog
        // moves on.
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

        Monolog();

        //Verify player and choose actions
        if (present) {
            // It is the local player's turn when the speaker is their own uninfected card, or when
            // the speaker is infected, the local player is the vampire (role 11) and the speaker
            // is not robbed; the vampire then marks that card settled.
            if (Setting.carts.get(IndexOfMonolog).getFullName().equals(game.rooms.Name) && (!Setting.carts.get(IndexOfMonolog).getInfected()) || ((Setting.carts.get(IndexOfMonolog).getInfected() && (Setting.getMe(game.rooms.Name).getMafia() == 11 && !Setting.carts.get(IndexOfMonolog).getRob())))) {
                if (Setting.carts.get(IndexOfMonolog).getInfected())
                    Setting.carts.get(IndexOfMonolog).setSettled(true, ParticleVampSettled);
                MyTurn = true;
                // Robbed or infected players keep a disabled button even on their own turn.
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
                // In incognito the speaker is named by seat number, IndexOfMonolog + 1.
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

            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }

    //Запуск таймера эпилога ночи (результат)
    public void ResultatNochi() {
        if (Setting.EtapIgri == 19) {
            Setting.nextEtap();
            Gdx.app.log("Mafia", "Result of NIGHT!");
            DeleteTimer();
            new Timer().scheduleTask(new Timer.Task() {
                               @Override
                               public void run() {
                                   if (Setting.EtapIgri == 20) {
                                       AwaykGorod.setVolume(VOLUME);
                                       AwaykGorod.play();
                                       new Timer().scheduleTask(new Timer.Task() { //Переход к экрану результатов ночи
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
                if (time > 0 || !MyTurn || !(Setting.EtapIgri == 4))
                    time -= 1;
                else {
                    DeleteTimer();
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
        tim = Timer.schedule(t, 0, 1);
    }

    //Таймер для выбора действий ночью
    public void TimerNight() {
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
                    // Single-role stages draw random seats until one is alive and not excluded:
                    // role 10 skips robbed cards, role 3 skips healed cards, role 7 skips cards
                    // marked by getSex. The pick then goes to cart.night_action.
                    if (!(Setting.EtapIgri == 8)) {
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
                        // Mafia stage: acts only while seat 0 is touchable, that is while the
                        // cards still accept picks, and casts a random living card as the mafia
                        // vote.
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
        tim = Timer.schedule(t, 0, 1);
    }

    //Выстрел мафии
    public synchronized void VoteMafia(JSONObject received) throws JSONException {
        Gdx.app.log("VoteMafia", "NEW");
        RectCart cart = null;
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (Setting.carts.get(i).getFullName().equals(received.get("PlayerName").toString())) {
                cart = Setting.carts.get(i);
            }
        }
        cart.setMafiaVote();
        NumberMafiaDoneVoteNight += 1;
        int mnozhitel;

        mnozhitel = (Setting.don_real) ? 1 : 0;
        mnozhitel += (Setting.vamp_real) ? 1 : 0;

        // Example: 2 real mafia and a real don resolve the shot on the third vote.
        if (NumberMafiaDoneVoteNight >= (Setting.numberMafia_real + mnozhitel)) {
            DeleteTimer();

            NumberMafiaDoneVoteNight = 0;
            Array<RectCart> CartStrelial = new Array<RectCart>();
            int max = 0;
            // Example with votes 0,2,0,2 on seats 0 to 3: seat 0 is listed at max 0, seat 1
            // replaces it at 2, seat 3 joins at 2, giving [1,3] and victim seat 3.
            for (int i = 0; i < Setting.carts.size(); i++) {
                RectCart cart1 = Setting.carts.get(i);
                if (cart1.getMafiaVote() == max) {
                    CartStrelial.add(cart1);
                }
                if (cart1.getMafiaVote() > max) {
                    max = cart1.getMafiaVote();
                    CartStrelial.clear();
                    CartStrelial.add(cart1);
                }
                cart1.resetMafiaVote();
            }
            RectCart victim;
            if (CartStrelial.size <= 1) {
                victim = CartStrelial.get(0);
                game.cart.night_action(victim, false, true);
            } else {
                victim = CartStrelial.get(1);
                game.cart.night_action(victim, false, true);//преттендент второй
            }
            Gdx.app.log("Mafia", "Should kill:" + victim.getFullName());
        }
    }

    //Отображение помощи
    public void WindowHelp(int numberHelp) {
        Gdx.app.log("Help", "" + numberHelp);
        // The y the help box jumps to: 15, except for code 12.
        int helpY = 15;
        // The previous shade, with its listener, is dropped so shades do not pile up on the stage.
        if (GreyI != null)
            GreyI.remove();
        GreyI = new Image(game.cart.Grey);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        GreyI.setFillParent(true);
        help.getLabel().setWrap(true);
        help.getLabel().setAlignment(Align.center);
        switch (numberHelp) {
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
                helpY = 350;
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
        help.addAction(sequence(moveTo(15, helpY), sequence(scaleTo(1, 1, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f))));
        GreyI.addListener(new ClickListener() {
                              @Override
                              public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
                                  GreyI.setPosition(-810, -490);
                                  help.addAction(parallel(scaleTo(0.1f, 0.1f, 0.2f), moveTo(-100, -160, 0.2f)));
                                  return true;
                              }
                          }
        );
    }
    /**
     * Flashes a ring over one card showing the paint indexOfPaint put on PaintCart, for players
     * who can see paint, or for the vampire when MeCart has a vampire-bot image. Any earlier ring
     * is removed first. The ring scales up over 1 s, stays 4 s, fades over 1 s and removes itself,
     * 6 s in all.
     */
    public void actPaint(RectCart MeCart,RectCart PaintCart,int indexOfPaint )
    {

        if (!Setting.getMe(RoomsScreen.Name).isHaveVisionOfPaint())
            if (!(Setting.getMe(RoomsScreen.Name).getMafia() == 11)||MeCart.getImgVampBot()==null)
                return;
        if (paintRingPlayer!=null)
            if (stage.getActors().contains(paintRingPlayer,true))
                paintRingPlayer.remove();
        paintRingPlayer = new PaintRingPlayer(skin,Setting.carts.indexOf(PaintCart),indexOfPaint);
        paintRingPlayer.setX(MeCart.getX()+MeCart.getWidth()/2-paintRingPlayer.getWidth()/2);
        // place the ring below the card if it would go past the top edge
        if (MeCart.getY()>480f-MeCart.getHeight()-paintRingPlayer.getHeight())
        {
            // Example: a 100-high card with a 60-high ring flips the ring below once the card's y
            // passes 480 - 100 - 60 = 320.
            paintRingPlayer.setY(MeCart.getY()-paintRingPlayer.getHeight());
        }
        else   paintRingPlayer.setY(MeCart.getY()+MeCart.getHeight());

        paintRingPlayer.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1f, 1f, 1f)),Actions.delay(4f),Actions.fadeOut(1f),Actions.run(new Runnable() {
            @Override
            public void run () {

                paintRingPlayer.remove();

            }
        })));

        stage.addActor(paintRingPlayer);
        soundPaint.play(VOLUME*0.2f);
    }
    /**
     * Lists the paints the current speaker has placed. The speaker's paints map is keyed by seat,
     * and entries that are 0 or point at a dead seat are set to 0 first. If any non-zero entry
     * remains, a row is added with "paint of player N" (N = IndexOfMonolog + 1) and a 35x35 ring
     * per painted seat, the first 14 in one row and the rest in a second.
     */
    public void addPaintsOfPlayer()
    {
        Gdx.app.log("addPaintsOfPlayer", "addPaintsOfPlayer, IndexOfMonolog= "+ IndexOfMonolog);

        int paints = 0;
        for (int j = 0; j < Setting.carts.size(); j++)
        {
            if (Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(IndexOfMonolog).getPaints().get(j) == 0 || Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(j).getDie())
            {
                Setting.carts.get(IndexOfMonolog).getPaints().put(j, 0);

            }
            if(Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(IndexOfMonolog).getPaints().get(j) != 0 && !Setting.carts.get(j).getDie())
            {
                paints++;
            }
        }

        if(paints!=0)
        {
            table.row();
            Table tb = new Table();
            Label l = new Label("[#ffff80]" + game.local.get("paint_of_player") + " " + (IndexOfMonolog + 1) + ": ", skin, "chat");
            l.setAlignment(Align.center);
            tb.add(l);
            // With more than 10 entries in the map, the rings start on a new line under the label.
            if(Setting.carts.get(IndexOfMonolog).getPaints().size()>10)
                tb.row();


            Table tb1 = new Table();
            Table tb2 = new Table();
            int counter=0;
            // Seats are scanned from 0 to 19, so keys above 19 are not shown.
            for (int i = 0; i < 20; i++)
                if (Setting.carts.get(IndexOfMonolog).getPaints().containsKey(i))
                    if (Setting.carts.get(IndexOfMonolog).getPaints().get(i)!=0)
                    {
                        counter++;
                        if(counter<15)
                            tb1.add(new PaintRingPlayer(skin, i, Setting.carts.get(IndexOfMonolog).getPaints().get(i))).width(35).height(35).pad(2).center();
                        else
                            tb2.add(new PaintRingPlayer(skin, i, Setting.carts.get(IndexOfMonolog).getPaints().get(i))).width(35).height(35).pad(2).center();
                    }
            tb.add(tb1);
            tb.row();
            tb.add(tb2);
            table.add(tb);

        }
    }
    /**
     * Turns the end code into the result key stored in Setting.ResultOfEnd for the local player.
     * Two-face (role 9) shares the mafia side's result and the maniac (role 5) has its own.
     * RestartListner passes true for the flag when the local card is not dead, which selects the
     * 10 variant of a win; false selects 5.
     */
    public void makeResult(int TypeOfEnd,boolean TenRounds)
    {
        switch (TypeOfEnd){

            case 31: //победа мафии
                if (game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())||Setting.getMe(RoomsScreen.Name).getMafia()==9) {
                    if (!TenRounds)
                        Setting.ResultOfEnd="MafiaWin5";
                    else
                        Setting.ResultOfEnd="MafiaWin10";
                }
                if (Setting.getMe(RoomsScreen.Name).getMafia()==5)
                    Setting.ResultOfEnd="ManiacLose";
                if (!game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())&&!(Setting.getMe(RoomsScreen.Name).getMafia()==5)&&!(Setting.getMe(RoomsScreen.Name).getMafia()==9))
                    Setting.ResultOfEnd="MirnieLose";
                break;
            case 30: //поражение мафии
                if (game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())||Setting.getMe(RoomsScreen.Name).getMafia()==9)
                    Setting.ResultOfEnd="MafiaLose";
                if (Setting.getMe(RoomsScreen.Name).getMafia()==5)
                    Setting.ResultOfEnd="ManiacLose";

                if (!game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())&&!(Setting.getMe(RoomsScreen.Name).getMafia()==5)&&!(Setting.getMe(RoomsScreen.Name).getMafia()==9)) {
                    if (!TenRounds)
                        Setting.ResultOfEnd="MirnieWin5";
                    else
                        Setting.ResultOfEnd="MirnieWin10";
                }
                break;
            case 32://маньяк победил
                if (game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())||Setting.getMe(RoomsScreen.Name).getMafia()==9)
                    Setting.ResultOfEnd="MafiaLose";
                if (Setting.getMe(RoomsScreen.Name).getMafia()==5)
                    Setting.ResultOfEnd="ManiacWin";

                if (!game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())&&!(Setting.getMe(RoomsScreen.Name).getMafia()==5)&&!(Setting.getMe(RoomsScreen.Name).getMafia()==9))
                    Setting.ResultOfEnd="MirnieLose";
                break;
        }
    }
    @SneakyThrows
    public JSONObject cencored(JSONObject msg)
    {
        String mList = msg.get("message").toString().toLowerCase();
        if (mList.contains("хуй")|| mList.contains("пизд") || mList.contains("сук") ||
                mList.contains("бля") || mList.contains("муда") || mList.contains("ебат") ||
                mList.contains("заебись") || mList.contains("хуе") || mList.contains("хуё") ||
                mList.contains("заеб") || mList.contains("заёб") || mList.contains("ебал") ||
                mList.contains("уебок") || mList.contains("уёбок") ||mList.contains("ебал")||
                mList.contains("уебище") ||mList.contains("уёбище") ||mList.contains("клянусь")||
                mList.contains("ебан") || mList.contains("ебан") || mList.contains("охуе")||
                mList.contains("ебну") || mList.contains("ёбну")|| mList.contains("хуя")||
                mList.contains("хую")|| mList.contains("\u0435\u0431a\u043b")|| mList.contains("e\u0431\u0430\u043b")|| mList.contains("e\u0431a\u043b")||
                mList.contains("пидор")|| mList.contains("ебу")|| mList.contains("хуи")|| mList.contains("пидр")||
                mList.contains("хуе")|| mList.contains("хуё")|| mList.contains("пизт")|| mList.contains("ебан") ||
                mList.contains("уебо") ||mList.contains("уёбо") ||mList.contains("мудак")||mList.contains("гандон"))
            msg.put("message",game.local.get("cecored"));

        // Only payloads that carry a PlayerName can credit the task.
        if (msg.has("PlayerName"))
        {
            String s = msg.get("message").toString();
            if (s.contains(game.local.get("task_sher")))
                if (Setting.getMe(RoomsScreen.Name).getMafia()==2&&Setting.EtapIgri==3) {
                    String PlayerName = msg.get("PlayerName").toString();
                    if (PlayerName.equals(RoomsScreen.Name)&&!alreadyDonne)
                    {
                        alreadyDonne = true;
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(21);
                        game.rooms.UpdateTask(arr_tasks);
                    }
                }
        }

        return msg;
    }

    public void disable_cart()
    {
        for(RectCart act:Setting.carts)
            act.setTouchable(Touchable.disabled);
    }
    public void enable_cart()
    {

    }

    @Override
    public void hide() {
        Gdx.app.log("ScreenCycle", "hide");
        SendButton.remove();
        chatText.remove();
        container.setOrigin(container.getWidth()/2,container.getHeight()/2);
        container.setScaleX(1/1.8f);
        container.setScaleY(1/1.8f);
        chatBig = false;
    }

    @Override
    public void pause() {
        Gdx.app.log("ScreenCycle", "pause");
    }

    @Override
    public void dispose()
    {
        stage.dispose();
        CartI.dispose();
        MafiaI.dispose();
        MedI.dispose();
        MirnI.dispose();
        SherifI.dispose();
        ManiakI.dispose();
        DonI.dispose();
        PutanaI.dispose();
        BessmertI.dispose();
        TwofaceI.dispose();
        VorI.dispose();
        VampI.dispose();
        Barban.dispose();
        end.dispose();
        Round1.dispose();
        MusicNight1.dispose();
        MusicNight2.dispose();
        MusicNight3.dispose();
        Golosovanie1.dispose();
        Golosovanie2.dispose();
        Golosovanie3.dispose();
        GorodZasipaet.dispose();
        ShowMafia.dispose();
        AwaykMafia.dispose();
        AwaykGorod.dispose();
    }

    @Override
    public void render(float delta) {

        // The dark red clear colour shows only where no background is drawn.
        Gdx.gl.glClearColor(0.1f, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // camera.update builds the matrix the batch draws with for this frame.
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        stateTime += Gdx.graphics.getDeltaTime();
        RamkaFrame = RamkaAnimation.getKeyFrame(stateTime, true);
        animShake.update(Gdx.graphics.getDeltaTime(), camera, vectorCenterScreen);

        game.batch.begin();
        // Day background except in the night stages listed; during the night the vampire variant
        // is used while the third night track plays.
        if (Setting.EtapIgri != 2 && Setting.EtapIgri != 7 && Setting.EtapIgri != 8 && Setting.EtapIgri != 9 && Setting.EtapIgri != 10 && Setting.EtapIgri != 11 &&
                Setting.EtapIgri != 12 && Setting.EtapIgri != 13 && Setting.EtapIgri != 14 &&
                Setting.EtapIgri != 15 && Setting.EtapIgri != 16 && Setting.EtapIgri != 17 && Setting.EtapIgri != 18 && Setting.EtapIgri != 19 && Setting.EtapIgri != 20 &&
                Setting.EtapIgri != 81 && Setting.EtapIgri != 91 && Setting.EtapIgri != 92 && Setting.EtapIgri != 61) {

            game.batch.draw(FonI, 0, 0, 800, 480);
        } else {
            if (MusicNight3 == null || !MusicNight3.isPlaying())
                game.batch.draw(FonNight, 0, 0, 800, 480);
            else
                game.batch.draw(FonVampNight, 0, 0, 800, 480);
        }

        if (Setting.EtapIgri != 0) {
            // Petals mark the speaker during the round.
            if (Setting.EtapIgri == 3 && present) {
                ParticleKart.draw(game.batch, delta);
            }

            // The vampire sees the settled effect in the speech and vote stages.
            if ((Setting.EtapIgri == 3 && Setting.getMe(game.rooms.Name).getMafia() == 11 && ParticleVampSettled != null))
                ParticleVampSettled.draw(game.batch, delta);
            else if (Setting.EtapIgri == 4 && Setting.getMe(game.rooms.Name).getMafia() == 11 && ParticleVampSettled != null)
                ParticleVampSettled.draw(game.batch, delta);

            // Free-talk countdown from BalaganTimerFinish, shown for 0 to 11 while the Leave
            // button is not on the stage; two-digit numbers start 10 px further left.
            if (Setting.EtapIgri == 3 && !present && time >= 0 && time <= 11 && !stage.getActors().contains(LeaveGame, true)) {

                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
            }

            for (int i = 0; i < Setting.carts.size(); i++) {  // заполняем текстуру для пешки
                RectCart cart = Setting.carts.get(i);

                // A dead local player gets the Leave button drawn here each frame.
                if (cart.getFullName().equals(game.rooms.Name) && cart.getDie()) {
                    LeaveGame.draw(game.batch, 1);
                    LeaveGame.act(Gdx.graphics.getDeltaTime());
                }

                // The role face is shown for the local player's own card and for dead cards whose
                // role is revealed; dead ones get the death mark over the middle at y + 23, 70x58.
                if ((cart.getDie() && cart.getShow_showdie()) ||
                        cart.getFullName().equals(game.rooms.Name)) {

                    game.batch.draw(cart.getSkinRole(), cart.getX(), cart.getY(), 70, 100);
                    if (!cart.getDie()) {     // если игрок не мертв
                        if (cart.getImgVampBot() != null && Setting.getMe(game.rooms.Name).getMafia() == 11)
                            cart.getImgVampBot().draw(game.batch, 1);
                    } else {

                        game.batch.draw(DeathI, cart.getX(), cart.getY() + 23, 70, 58);
                    }
                } else if (!cart.getDie() || !cart.getShow_showdie()) {

                    // Otherwise a face is visible only to allies: mafia-role players see
                    // mafia-role and infected cards, and, unless twoface_real is 1, role 9 and
                    // roles 1, 6 and 11 see each other. Everyone else sees the shirt, and nothing
                    // at all in the end stages.
                    if ((game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia()) && game.rooms.arMafiaRole.contains(cart.getMafia()))      // показать бригаду мафии
                            || (Setting.getMe(game.rooms.Name).getMafia() == 1 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 6 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 11 && Setting.twoface_real != 1 && cart.getMafia() == 9)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 1)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 6)
                            || (Setting.getMe(game.rooms.Name).getMafia() == 9 && Setting.twoface_real != 1 && cart.getMafia() == 11)
                            || (game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia()) && cart.getInfected())) {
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


                // In the end stages 30, 31, 32 and 77 every face is drawn on top, revealing all
                // roles.
                if (Setting.EtapIgri == 30 || Setting.EtapIgri == 31 || Setting.EtapIgri == 32 || Setting.EtapIgri == 77) {
                    game.batch.draw(cart.getSkinRole(), cart.getX(), cart.getY(), 70, 100);// поверх рисуем карту
                    if (cart.getDie()) {
                        game.batch.draw(DeathI, cart.getX(), cart.getY() + 23, 70, 58);
                    }
                }

                // Bot marker: for uninfected bot cards, and for vampire-bot cards that are
                // infected or are the vampire itself.
                if ((cart.getBot() && !cart.getDie() && !cart.getInfected()) ||
                        (cart.getVampBot() && !cart.getDie() && cart.getInfected()) ||
                        (cart.getVampBot() && !cart.getDie() && cart.getMafia() == 11)) {
                    game.batch.draw(BotI, cart.getX() + 10, cart.getY() + 30, 50, 50);
                }     // рисуем что игрок выбыл

                if (cart.getRob() && !cart.getDie() && Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) {
                    game.batch.draw(RobI, cart.getX(), cart.getY(), 70, 100);
                }
                // The local player's own paint for this seat, from rooms.getMyPaints, over living
                // unrevealed cards outside the end stages.
                if (!cart.getDie() && !cart.getShow_showdie() && game.rooms.getMyPaints(i) != null &&
                        Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) // показываем краску
                    game.batch.draw(game.rooms.getMyPaints(i), cart.getX(), cart.getY(), 70, 100);
                // Hats sit above the top-right corner, or mirrored above the top-left when
                // getLeftHat is set, via flipX true in the long draw call.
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

        // Vote stages 4 and 5: in 4 the animated border frames CartVoter (82x114 around the 70x100
        // card) and a cross marks each card that has voted. Counts under 10 sit in a small frame,
        // zero in the other font; 10 or more are drawn without the frame a few pixels left. Revote
        // cards get a large cross unless GolosProtiv is set.
        if (Setting.EtapIgri == 4 || Setting.EtapIgri == 5) {
            for (int i = 0; i < Setting.carts.size(); i++) {
                RectCart cart = Setting.carts.get(i);
                if (Setting.EtapIgri == 4) {

                    game.batch.draw((TextureRegion) RamkaFrame, CartVoter.getX() - 6, CartVoter.getY() - 7, 82, 114);
                    if (cart.getGolosoval())
                        game.batch.draw(KrestI, cart.getX() + 10, cart.getY() + 30, 50, 50);     // рисуем что игрок проголосовал
                }
                if (cart.getReVote() && !cart.getDie() && !Sett.GolosProtiv) {
                    game.batch.draw(KrestI, cart.getX(), cart.getY(), 70, 70);
                }
                if ((cart.getVote() < 10) && !cart.getReVote() && !cart.getDie()) {
                    game.batch.draw(skin.getRegion("new_ramka"), cart.getX() + 23, cart.getY() + 30, 25, 29);
                    if (cart.getVote() != 0)
                        game.fontVote.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 26, cart.getY() + 58);
                    else
                        game.fontVoteW.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 25, cart.getY() + 58);
                } else if (!cart.getReVote() && !cart.getDie()) {

                    game.fontVote.draw(game.batch, Integer.toString(cart.getVote()), cart.getX() + 17, cart.getY() + 53);
                }
            }
        }

        if (Setting.EtapIgri != 0) {
            for (int i = 0; i < Setting.carts.size(); i++) {  // подписи к картам
                RectCart cart = Setting.carts.get(i);

                // Short names are centred by length on the 70-wide card, 7 px less offset per
                // letter: 28, 21, 14 and 7 for 1 to 4 letters; a name of any other length is not
                // drawn.
                if (cart.getNamed()) {          // если у карты есть имя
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

        // Free talk and speeches: rank badges for other living human players when ranks are on,
        // Mod is 0 and incognito is off, then the chat frame and, when expanded, its input row.
        if (Setting.EtapIgri == 3 && !selectForgot && !enterName) {

            if (game.rooms.SeeRang && game.rooms.Mod == 0 && !Sett.Incognito) {                   // смотреть ранги или нет
                for (int i = 0; i < Setting.carts.size(); i++) {
                    RectCart cart = Setting.carts.get(i);
                    if (!cart.getFullName().equals(game.rooms.Name) && !cart.getBot() && !cart.getDie()) {
                        game.batch.draw(skin.getRegion("Lvl" + cart.getRang()), cart.getX() + 15, cart.getY() + 30, 40, 40);
                    }
                }
            }

            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());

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

        // In voting the chat frame is drawn whatever GolosProtiv is.
        if (Setting.EtapIgri == 4 && Sett.GolosProtiv) {
            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());
        }

        if (Setting.EtapIgri == 4 && !Sett.GolosProtiv) {
            container.draw(game.batch, 1);
            container.act(Gdx.graphics.getDeltaTime());
        }

        // Card-picking overlays take precedence: these empty branches keep the role prompts below
        // from drawing in stages 1, 3 and 6 while selectForgot or enterName is set.
        if (Setting.EtapIgri == 3 && selectForgot) {
        } else if (Setting.EtapIgri == 1 && selectForgot) {

        } else if (Setting.EtapIgri == 6 && selectForgot) {

        } else if (Setting.EtapIgri == 3 && enterName) {
        } else if (Setting.EtapIgri == 1 && enterName) {

        } else if (Setting.EtapIgri == 6 && enterName) {

        } else if (Setting.EtapIgri == 8 && game.rooms.arMafiaRole.contains(Setting.getMe(game.rooms.Name).getMafia())) {
            // Mafia players see the mafia vote counts; for 10 or more, or dead cards, the wider
            // placement is used and dead or revote cards are skipped.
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
            // Other players see the wake-up frame for whichever role is acting; the role holder
            // sees its own instruction in the branches below.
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
            // A second line localized as "!" means the text fits one line, drawn lower at y 255.
            if (Mafia.local.get("man_act2").equals("!"))
                game.fontGame.draw(game.batch, Mafia.local.get("man_act1"), 260, 255);

            else {
                game.fontGame.draw(game.batch, Mafia.local.get("man_act1"), 260, 275);
                game.fontGame.draw(game.batch, Mafia.local.get("man_act2"), 345, 235);
            }
        } else if (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() == 5) {    // маньяк просыпается
            game.batch.draw(FonRamka, 175, 115, 450, 250);

            // A maniac holding a bandage gets two extra lines and the text moves up.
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

            // The doctor sees crosses on cards already healed.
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
            // Role 7 sees crosses on cards already marked by getSex.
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

            // End stages 30, 31 and 32: result frame with the Leave and Discuss buttons and the
            // winner text.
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

        // Card-picking prompts for selectForgot and enterName, drawn over everything above.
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

        // Countdown for whoever acts now: the mafia in stage 8, each single-role holder in its
        // night stage, and otherwise the local player when MyTurn is set.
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
                // Stage 3 speeches and stage 4 votes show the timer only on the local player's
                // turn.
                game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
                if (time >= 10)     // для двузначного числа
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
                else
                    game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
            }

        }

        if (VOLUME == 0)
            game.batch.draw(SoundOffI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());
        else
            game.batch.draw(SoundOnI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());

        // Widgets from here on are drawn by hand in this order, each only while the stage holds
        // it, so later ones cover earlier ones; the infected tint comes after the info windows and
        // before the paint info and help.
        if (paintRingPlayer != null && stage.getActors().contains(paintRingPlayer, true)) {
            paintRingPlayer.draw(game.batch, 1);
            paintRingPlayer.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(game.rooms.MessageFromFriend, true)) {
            game.rooms.MessageFromFriend.draw(game.batch, 1);
            game.rooms.MessageFromFriend.act(Gdx.graphics.getDeltaTime());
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


        // Every name except the one in this test gets the settings button; that name gets the
        // journal icon and the admin window drawing instead.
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

        if (Setting.getMe(game.rooms.Name).getInfected() && !Setting.getMe(game.rooms.Name).getDie() && Setting.EtapIgri != 30 && Setting.EtapIgri != 31 && Setting.EtapIgri != 32 && Setting.EtapIgri != 77) {
            game.batch.draw(imgBackgroundInfected, 0, 0, 800, 480);   // фон для заражённого игрока
        }

        if (stage.getActors().contains(PlayerInfoPaint, true)) {
            PlayerInfoPaint.draw(game.batch, 1);
            PlayerInfoPaint.act(Gdx.graphics.getDeltaTime());
        }

        // help is created in the constructor, so this branch always runs; after a tap the shade is
        // still drawn, but off-screen at (-810,-490).
        if (help != null) {
            GreyI.draw(game.batch, 1);
            GreyI.act(Gdx.graphics.getDeltaTime());

            help.draw(game.batch, 1);
            help.act(Gdx.graphics.getDeltaTime());
        }

        if (stage.getActors().contains(helpWindow, true)) {
            helpWindow.draw(game.batch, 1);
            helpWindow.act(Gdx.graphics.getDeltaTime());
        }

        game.batch.end();
    } /*{кто сейчас говорит на моноголе}*/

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

        // numberDie is needed before Monolog and the help checks below.
        numberDie = 0;
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (Setting.carts.get(i).getDie()) {
                numberDie++;
            }
        }

        camera = new OrthographicCamera();
        camera.setToOrtho(false, Gdx.graphics.getHeight(),
                Gdx.graphics.getWidth());

        // The StretchViewport stretches the fixed 800x480 world over the whole screen; every
        // position in this class is in those units.
        viewport = new StretchViewport(800, 480, camera);
        // A new MafiaStage replaces the static one, so actors from a previous visit are not on it.
        stage = new MafiaStage(viewport, game.batch);
        stage.name = "game";

        // The last-speech icon appears only while the player has last speeches left.
        if (game.rooms.LastSpeech > 0) {
            stage.addActor(IconLastSpeech);
        }

        Gdx.app.log("vis", "MyGame show2");

        // Resuming a speaking round: Monolog starts it if needed, then the prompt is rebuilt with
        // the same rules as in NewMessage.
        if ((Setting.EtapIgri == 3) && (numberDie < Setting.numberPlayer)) {

            try {
                Monolog();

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

                    Message_to_Press.addAction(Actions.forever(Actions
                            .sequence(Actions.alpha(0.2f, 0.5f),
                                    Actions.alpha(1f, 0.5f))));

                } else {
                    MyTurn = false;
                    SendButton.setDisabled(true);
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
                Gdx.app.log("JSONException", "" + e);
                e.printStackTrace();
            }
        }

        // May switch straight to an end stage, and routes input to the new stage.
        EndOrContinueGame();

        fon = new Rectangle(0, 0, 800, 480);

        /* Добавим режиссёру наших актёров */

        for (RectCart cart : Setting.carts) {
            stage.addActor(cart);
        }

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

        // Stage dispatch: 3 resumes speeches, 4 resumes voting, 6 starts the night, 8 shows the
        // mafia chat frame.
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

        // A dead local player gets a small Leave button at the top-left (0,440, 170x40); act(1)
        // advances its pending actions by one second.
        for (RectCart cart : Setting.carts) {
            if (cart.getFullName().equals(game.rooms.Name) && cart.getDie()) {
                LeaveGame.setX(0);
                LeaveGame.setY(440);
                LeaveGame.setWidth(170);
                LeaveGame.setHeight(40);

                LeaveGame.act(1);

                stage.addActor(LeaveGame);
            }

            // The vampire sees the bot images of infected cards, and of vampire cards once anyone
            // is infected.
            if (cart.getInfected()
                    && Setting.getMe(game.rooms.Name).getMafia() == 11) {
                stage.addActor(cart.getImgVampBot());
            }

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

        // The chat always starts folded at 1/1.8 scale about its centre; transform must be on for
        // the scale to affect drawing.
        container.setTransform(true);
        container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
        container.setScaleX(0.5555555555555555f);
        container.setScaleY(0.5555555555555555f);

        // Infected markers survive only into stage 3.
        if (Setting.EtapIgri != 3) {
            for (Actor actor : stage.getActors().toArray()) {
                if (actor.getName() != null) {
                    if (actor.getName().equals("Infected")) {
                        actor.remove();
                    }
                }
            }
        }

    }

    /**
     * Stands in for night roles that exist in the setup but have no real player, only when
     * game_style is not 0: in the matching stage it locks the cards and, after a random 5 to 8
     * whole seconds, both ends possible, calls cart.night_action(null, ...) as if the role had
     * chosen.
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
        /**
         * Toggles the chat: expanding scales the frame to 1 and adds the text field and Send only
         * in the chat stages 3, 8 and 77; folding removes them and returns to 1/1.8. The origin is
         * the frame's centre, so it grows and shrinks in place.
         */
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Gdx.app.log("Game", "Click Chat");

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

    /**
     * Receives the text typed for a last speech and sends it once if acceptable: empty text, any
     * listed fragment, or an icon that is already untouchable cancels. Accepted text is cut to 255
     * characters, the icon is disabled and hidden so no second speech goes out, and LastSpeech is
     * emitted with room, text, author and authorInc.
     */
    public class LastSpeechText implements Input.TextInputListener {
        @Override
        public void input(String text) {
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
                canceled();
            } else if (text.equals("") || IconLastSpeech.getTouchable()
                    .equals(Touchable.disabled)) {
                canceled();
            } else {

                // Example: a 300-character text is sent as its first 255 characters.
                if (text.length() > 255) {
                    text = text.substring(0, 255);
                }

                IconLastSpeech.setTouchable(Touchable.disabled);
                IconLastSpeech.setVisible(false);

                // Drops the icon's first queued action before the icon is hidden.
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

    /**
     * Toggles VOLUME between 1 and 0. Muting stops every playing track in the pause screen's music
     * list; unmuting only restores the level for sounds started later, and nothing resumes by
     * itself. A null in the chain is swallowed, so the touch is always consumed.
     */
    class SoundListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            try {

                if (VOLUME == 1) {
                    for (Music s : game.pause.AllMusic) {
                        if (s != null && s.isPlaying()) {
                            s.stop();
                        }

                    }
                    VOLUME = 0f;
                } else {
                    VOLUME = 1f;
                }

            } catch (NullPointerException e) {

            }

            return true;
        }
    }

    /**
     * Replaces any open settings window with a new WindowOfSetting; render draws it while the
     * stage contains it.
     */
    class SettingListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            if (SettingWindow != null && stage.getActors().contains(SettingWindow, true)) {
                SettingWindow.remove();
            }
            SettingWindow = new WindowOfSetting("", skin, game);

            return true;
        }
    }

    /**
     * Switches from the result frame to the after-game chat: remembers the end stage in oldEtap
     * for RestartListner, sets stage 77, enables Send, shows the chat frame and moves Leave to the
     * small top-left spot.
     */
    class StartChatListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Setting.oldEtap = Setting.EtapIgri;
            Setting.EtapIgri = 77;
            SendButton.setDisabled(false);
            btnStartChat.remove();
            stage.addActor(container);
            LeaveGame.setX(0);
            LeaveGame.setY(440);
            LeaveGame.setWidth(170);
            LeaveGame.setHeight(40);


            return true;
        }
    }

    /**
     * Leaves the match: stops music and timers, resets steps, records the result when the game
     * counts (KoefMMR 2 or Mod 1), resets every card and the shared flags, sends LeaveServer, and
     * returns to the rooms screen, or to the menu when the name contains "[" plus the localized i.
     */
    class RestartListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.pause.FindMusicPlay(game.pause.AllMusic);
            Setting.inGame = false;
            chatText.setText("");
            DeleteTimer();
            game.steps.RetartSteps();
            // a is true unless the local card is dead; makeResult uses it to pick the 10 or 5
            // result variant.
            boolean a = true;
            for (RectCart cart : Setting.carts) {
                if (cart.getFullName().equals(game.rooms.Name)) {
                    if (cart.getDie()) {
                        a = false;
                    }
                }
            }
            if (Setting.KoefMMR == 2 || game.rooms.Mod == 1) {
                // From the after-game chat the stored end stage is used, since 77 itself has no
                // result.
                if (Setting.EtapIgri != 77) {
                    makeResult(Setting.EtapIgri, a);
                } else makeResult(Setting.oldEtap, a);

            }
            end.stop();
            for (RectCart cart : Setting.carts) {
                cart.setMirn();
                cart.resetVote();
                cart.resetDie();
                cart.resetRob();
                cart.resetShow_die();
            }

            Setting.MafiaTold = 0;
            Setting.help = false;
            // restart is set exactly when a result was recorded above.
            if (Setting.KoefMMR != 2 && game.rooms.Mod == 1)
                restart = true;
            else if (Setting.KoefMMR == 2)
                restart = true;
            MenuCart.diePut = false;
            MyTurn = false;
            present = false;
            Setting.restart();

            JSONObject object = new JSONObject();
            try {
                object.put("id", WaitPlayers.RoomID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("LeaveServer", object);
            game.rooms.Servers(null);
            if (!game.rooms.Name.contains("[" + game.local.get("i"))) {
                game.setScreen(game.rooms);
            } else game.setScreen(game.menu);
            if (game.rooms.MMR == 0 && Setting.EtapIgri != 30 && Setting.EtapIgri != 31)
                if (Setting.EtapIgri == 1) {
                } else {
                }
            // setScreen has already run hide here and show on the next screen before the chat is
            // cleared and the stage goes back to 1.
            table.clearChildren();

            Setting.setEtap(1);

            return true;
        }
    }
}
