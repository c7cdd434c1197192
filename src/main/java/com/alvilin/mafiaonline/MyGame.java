package com.alvilin.mafiaonline;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.ActorListener.AgreeLikeDislike;
import com.alvilin.mafiaonline.ActorListener.PaintRingPlayer;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow2;
import com.alvilin.mafiaonline.Animation.Shake;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;

import java.util.ArrayList;

/**
 * Most state here is static, so it is shared by every MyGame instance and outlives a single
 * screen. A new game does not reset it; flags like present, numberDie, IndexOfMonolog and restart
 * keep their last values until code sets them again.
 */
public class MyGame implements Screen {
    /**
     * Final, so every constructor must assign it exactly once.
     */
    final Mafia game;

    OrthographicCamera camera;
    Viewport viewport;
    Rectangle fon;
    int time;

    public static boolean present=false;
    public static int numberDie=0;

    ParticleEffect ParticleKart;
    RectCart CartPresent;
    int FirstPresent;
    static RectCart CartVoter;
    static int FirstVoter;
    public static AgreeLikeDislike AgreeInfo;

    /**
     * Static task handles outlive the screen. A scheduled libGDX Timer task keeps firing until it
     * is cancelled, even after this screen is hidden.
     */
    static Timer.Task t;
    static Timer.Task tim;
    /**
     * Static, so any class can reach the current stage. It still points to the old stage until a
     * new one is assigned.
     */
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
    public SkinTexture InfectedI;
    public static PlayerInfoWindow PlayerInfo;
    public static PlayerInfoWindow2 PlayerInfoPaint;
    PaintRingPlayer paintRingPlayer;

    public ParticleEffect ParticleVampSettled;

    /**
     * Textures, sounds and music hold native resources that the garbage collector does not free.
     * The static ones are shared across instances, so dispose them once, not once per screen.
     */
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
    boolean chatBig=false;
    public static Sound buttonSound;
    public static Sound Barban;
    public static Sound Gong;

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

    /**
     * These start as null and must be filled before any track is picked from them.
     */
    static Array<Music> MusicNight;
    static Array<Music> MusicGolosovanie;
    static Music MusicNight1;
    static Music MusicNight2;
    static Music MusicNight3;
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
     * libGDX Music and Sound volumes run from 0 to 1, so 1.0F is full volume.
     */
    public static float VOLUME = 1.0F;

    Object RamkaFrame;
    Texture RamkaSheet;
    TextureRegion[] RamkaFrames;
    Animation RamkaAnimation;
    Array<Texture> ramkaA;
    Animation<TextureRegion> animation;
    /**
     * Starts at 0, so an animation shows its first frame until time is added.
     */
    float stateTime;

    int ep=0;

    Vector2 vectorCenterScreen;


    public Sound cash;
    public Sound soundGoodPaint;
    public Sound soundBadPaint;
    public Sound soundGrayPaint;
    public Sound soundPaint;
    public Shake animShake;
    /**
     * Stays at its value across rounds unless code resets it to 0.
     */
    int NumberMafiaDoneVoteNight=0;
    public boolean alreadyDonne=false;
    public static boolean selectForgot=false;
    static int IndexOfMonolog = 0;
    public static boolean MyTurn = false;
    /**
     * Built empty for each instance, unlike the static skin fields, which stay null until
     * assigned.
     */
    public ArrayList<SkinTexture> arAllSkinRole = new ArrayList<SkinTexture>();
    public ArrayList<SkinTexture> arAllSkinShirt = new ArrayList<SkinTexture>();

    public Skin skin;
    Table container;
    public Table table;
    ScrollPane scroll;
    public TextField chatText;
    public Button SendButton;
    public Image IconLastSpeech;
    Window LastSpeechWindow;
    public Label Message_to_Press;
    public Table SettingWindow;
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

    public static boolean restart=false;
    public static boolean enterName=false;
    public Table AnimStartWindow;

    /**
     * Static and null until assigned. The boolean array gets a fixed length when it is created and
     * does not grow with NameArray.
     */
    public static Array<String> NameArray;
    public static boolean[] NameBoolArray;



}
