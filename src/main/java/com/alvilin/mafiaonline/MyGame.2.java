package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.alvilin.mafiaonline.Animation.Shake;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGame implements Screen {
    public static boolean present = false;
    static int IndexOfMonolog = 0;
    static SkinTexture CartI; public static SkinTexture CatCartI; public static SkinTexture VampCartI;
    public static SkinTexture MafiaI; public static SkinTexture MedI; public static SkinTexture MirnI;public static SkinTexture SherifI;public static SkinTexture ManiakI;public static SkinTexture DonI;public static SkinTexture PutanaI;public static SkinTexture BessmertI;
    public static SkinTexture CatMafiaI; public static SkinTexture CatMedI; public static SkinTexture CatMirnI;public static SkinTexture CatSherifI;public static SkinTexture CatManiakI;public static SkinTexture CatDonI;public static SkinTexture CatPutanaI;public static SkinTexture CatBessmertI;
    public static SkinTexture VampMafiaI; public static SkinTexture VampMedI; public static SkinTexture VampMirnI;public static SkinTexture VampSherifI;public static SkinTexture VampManiakI;public static SkinTexture VampDonI;public static SkinTexture VampPutanaI;public static SkinTexture VampBessmertI;
    public static SkinTexture TwofaceI; public static SkinTexture CatTwofaceI; public static SkinTexture VampTwofaceI;
    public static Texture FonI; public static Texture FonNight; public static Texture FonVampNight; public static TextureRegion BotI;
    public static TextureRegion FonRamka;
    public static Texture Hat1; public static Texture Hat2; public static Texture Hat3; public static Texture Hat4; public static Texture Hat6; public static Texture Hat9; public static Texture HatHoliday;
    public static Texture Hat5; public static Texture Hat7; public static Texture Hat8; public static Texture Hat10; public static Texture Hat11; public static Texture Hat12; public static Texture HatGM;
    public static Texture JunHatGreen; public static Texture JunHatBlue; public static Texture JunHatRed; public static Texture JunHatGold; public static Texture JunHatPurp; public static Texture JunHatBlack;
    public SkinTexture VorI; public SkinTexture VampI; public SkinTexture InfectedI;
    public static TextureRegion KrestI;
    public static Sound Barban; public static Sound Gong;
    public static Sound buttonSound;
    public static float VOLUME =1;
    public ArrayList<SkinTexture> arAllSkinRole = new ArrayList<SkinTexture>();
    public ArrayList<SkinTexture> arAllSkinShirt = new ArrayList<>();
    static Array<Music> MusicGolosovanie; static Array<Music> MusicNight;
    public static TextureRegion DeathI ; public static TextureRegion RobI;
    public Music animSound;
    public Skin skin; TextureRegion VoteI;TextureRegion PauseI;TextureRegion SoundOnI;TextureRegion SoundOffI;Music end; Sound kolokol; public Sound cash; public Sound soundGoodPaint; public Sound soundBadPaint; public Sound soundGrayPaint;public Sound soundPaint;
    public Shake animShake;
    Vector2 vectorCenterScreen;
    Texture imgBackgroundInfected;

    boolean chatBig = false;
    public TextField chatText;public Image IconLastSpeech; public Button SendButton;public Table table;ScrollPane scroll;

    Texture RamkaSheet; TextureRegion[] RamkaFrames; Animation RamkaAnimation; float stateTime;
    public TextButton LeaveGame; public TextButton btnStartChat;
    Image GreyI;
    Table container;
    public TextButton message;public TextButton messageGreen; public TextButton help;
    Actor btnPause;Actor btnSound;Actor btnJournal;Actor btnSetting;
    int time;
    public Window AdminWindow;public TextField AdminTextAll; public TextButton AdminSendAll; public TextButton AdminSendRoom; public Window AdminMessage;
    int numberclickAll = 0;int numberclickRoom = 0;
    final Mafia game;
    public MyGame(final Mafia gam) throws JSONException {
        this.game = gam;
        animSound = Gdx.audio.newMusic(Gdx.files.internal("animStartSound.mp3"));
        skin = new Skin(Gdx.files.internal("uiskin.json"),Mafia.atlas);
        MusicGolosovanie  = new Array<Music>(); MusicNight = new Array<Music>();
        FonI = new Texture("FonM.jpg");
        FonNight = new Texture("fonNightGame.jpg");FonVampNight = new Texture("FonVampNight.jpg");
        FonRamka = skin.getRegion("RamkaNemogo");
        CartI = new SkinTexture("Cart.jpg",CartI);CatCartI = new SkinTexture("cCart.png",CartI);VampCartI = new SkinTexture("VampShirt.jpg",CartI);
        VoteI = skin.getRegion("Vote");DeathI = skin.getRegion("Death");RobI = skin.getRegion("silence");KrestI = skin.getRegion("krest");BotI = skin.getRegion("bot");PauseI = skin.getRegion("Pause");SoundOnI = skin.getRegion("SoundOn");SoundOffI = skin.getRegion("SoundOff");
        Barban = Gdx.audio.newSound(Gdx.files.internal("Baraban.mp3"));end = Gdx.audio.newMusic(Gdx.files.internal("feer.mp3"));kolokol = Gdx.audio.newSound(Gdx.files.internal("kolokol.mp3"));cash = Gdx.audio.newSound(Gdx.files.internal("cashbox.mp3"));soundGoodPaint = Gdx.audio.newSound(Gdx.files.internal("GoodPaint.mp3"));
        soundBadPaint = Gdx.audio.newSound(Gdx.files.internal("BadPaint.mp3"));soundGrayPaint = Gdx.audio.newSound(Gdx.files.internal("GrayPaint.mp3"));
        soundPaint = Gdx.audio.newSound(Gdx.files.internal("Paint.mp3"));Gong = Gdx.audio.newSound(Gdx.files.internal("Gong.mp3"));
        animShake = new Shake();vectorCenterScreen = new Vector2(400,240);
        imgBackgroundInfected = new Texture("InfectedBack.png");
        arAllSkinShirt.add(CartI); arAllSkinShirt.add(CatCartI); arAllSkinShirt.add(VampCartI);

        Hat1 = new Texture("HatObich.png");Hat2 = new Texture("HatPolos.png");Hat3 = new Texture("HatSanta.png");Hat4 = new Texture("HatBaby.png");Hat5 = new Texture("HatAmerican.png");Hat6 = new Texture("HatCrown.png");Hat7 = new Texture("HatPirate.png");Hat8 = new Texture("HatWitch.png");Hat9 = new Texture("HatSambrero.png");
        Hat10 = new Texture("HatMilitary.png");Hat11 = new Texture("HatBant.png");Hat12 = new Texture("HatUshanka.png");HatGM = new Texture("HatGM.png");HatHoliday = new Texture("georgHat.png");

        CatMafiaI = new SkinTexture("local_assets/CatMafia.png",CartI);CatMedI = new SkinTexture("local_assets/CatDoctor.png",CartI);;CatMirnI = new SkinTexture("local_assets/CatMirn.png",CartI);;
        CatSherifI = new SkinTexture("local_assets/CatSherif.png",CartI);;CatManiakI = new SkinTexture("local_assets/CatManiac.png",CartI);;
        CatDonI = new SkinTexture("local_assets/CatDon.png",CartI);;CatPutanaI = new SkinTexture("local_assets/CatPutana.png",CartI);;
        CatBessmertI = new SkinTexture("local_assets/CatBessmert.png",CartI);;CatTwofaceI = new SkinTexture("local_assets/CatTwoFace.png",CartI);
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
        arAllSkinRole.add(MafiaI); arAllSkinRole.add(MedI); arAllSkinRole.add(MirnI); arAllSkinRole.add(SherifI); arAllSkinRole.add(ManiakI); arAllSkinRole.add(DonI); arAllSkinRole.add(PutanaI); arAllSkinRole.add(BessmertI); arAllSkinRole.add(TwofaceI);
        arAllSkinRole.add(VorI);arAllSkinRole.add(VampI);
        arAllSkinRole.add(CatMafiaI); arAllSkinRole.add(CatMedI); arAllSkinRole.add(CatMirnI); arAllSkinRole.add(CatSherifI); arAllSkinRole.add(CatManiakI); arAllSkinRole.add(CatDonI); arAllSkinRole.add(CatPutanaI); arAllSkinRole.add(CatBessmertI); arAllSkinRole.add(CatTwofaceI);
        arAllSkinRole.add(VampMafiaI); arAllSkinRole.add(VampMedI); arAllSkinRole.add(VampMirnI); arAllSkinRole.add(VampSherifI); arAllSkinRole.add(VampManiakI); arAllSkinRole.add(VampDonI); arAllSkinRole.add(VampPutanaI); arAllSkinRole.add(VampBessmertI); arAllSkinRole.add(VampTwofaceI);

        JunHatGreen = new Texture("JunRangGreen.png");JunHatBlue = new Texture("JunRangBlue.png");JunHatRed = new Texture("JunRangRed.png");JunHatGold = new Texture("JunRangGold.png");JunHatPurp = new Texture("JunRangPurpur.png");JunHatBlack = new Texture("JunRangBlack2.png");

        buttonSound = Gdx.audio.newSound(Gdx.files.internal("ButtonClick.mp3"));
        container = new Table();
        container.setBackground(skin.getDrawable("RamkaNemogo"));
        container.setHeight(450);
        container.setWidth(810);
        container.setX(-5);
        container.setY(15);
        container.addCaptureListener(new ChatListener());
        chatText = new TextField("",skin);
        chatText.setTextFieldFilter(new TextField.TextFieldFilter() {
            public boolean acceptChar(TextField textField, char c) {
                return c !=  "]".charAt(0) && c !=  "[".charAt(0);//как раз то, что мне не надо
            }
        });
        IconLastSpeech = new Image(skin.getDrawable("iconLastSpeech"));
        IconLastSpeech.setWidth(40); IconLastSpeech.setHeight(40); IconLastSpeech.setX(750); IconLastSpeech.setY(430);IconLastSpeech.setOrigin(20,20);
        IconLastSpeech.setTouchable(Touchable.disabled);
        IconLastSpeech.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonSound.play(VOLUME);
                LastSpeechText lastSpeechText = new LastSpeechText();
                Gdx.input.getTextInput(lastSpeechText, Mafia.local.get("last_speech"), "", Mafia.local.get("enter_message"));
                return true;
            }
        });
        chatText.getStyle().background.setLeftWidth(17);
        chatText.getStyle().background.setRightWidth(25);
        chatText.setMessageText(this.game.local.get("enter_message"));
        chatText.setWidth(540);chatText.setHeight(60);chatText.setX(65);chatText.setY(390);
        SendButton = new TextButton(this.game.local.get("send"),skin,"login");SendButton.setDisabled(true);
        SendButton.setX(610);SendButton.setY(392);SendButton.setHeight(55);SendButton.setWidth(130);
        SendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                Gdx.app.log("SendButton", "time = " + time);
                if (chatText.getText().equals("") == false || time == 0) {
                    if (Setting.EtapIgri == 3) {
                        if (present == false) {
                            //послать JsonObject
                            JSONObject object = new JSONObject();
                            try {
                                object.put("room", WaitPlayers.RoomID);
                                object.put("message", chatText.getText());
                                if (Sett.Incognito == true) {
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
                                if (Setting.getMe(RoomsScreen.Name).getMafia() != 11) {
                                    object.put("PlayerName", RoomsScreen.Name);
                                }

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
                                NewMessage(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("SendMessage", object);
                            Gdx.app.log("SendButton", "3");
                            SendButton.remove();chatText.remove();
                            container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
                            container.setScaleX(0.5555556f);
                            container.setScaleY(0.5555556f);
                            chatBig = false;
                            chatText.setText("");
                        }
                    }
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

        table = new Table();table.setWidth(194.44446f);scroll = new ScrollPane(table,skin);scroll.setFadeScrollBars(false);scroll.setVariableSizeKnobs(false);scroll.setForceScroll(false,true);scroll.setScrollingDisabled(true,false);
            scroll.setWidth(774);container.add(scroll).width(774).height(342);

        RamkaSheet = new Texture("animation_ramka.png");
        TextureRegion[][] tmp = TextureRegion.split(RamkaSheet, RamkaSheet.getWidth() / 8, RamkaSheet.getHeight()/1);
        RamkaFrames = new TextureRegion[8 * 1];
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 8; j++) {RamkaFrames[index++] = tmp[i][j];}
        }
        RamkaAnimation = new Animation<TextureRegion>(0.08f, RamkaFrames);stateTime = 0f;
        btnPause = new Actor();btnPause.setX(5);btnPause.setY(405);btnPause.setWidth(70); btnPause.setHeight(70);
        btnSound = new Actor();btnSound.setX(5);btnSound.setY(5);btnSound.setWidth(40); btnSound.setHeight(40); btnSound.addListener(new SoundListner());
        btnJournal = new Actor();btnJournal.setX(715);btnJournal.setY(20);btnJournal.setWidth(60);btnJournal.setHeight(50);btnJournal.addListener(new JournalListner());
        btnSetting = new Actor(); btnSetting.setX(740);btnSetting.setY(10);btnSetting.setWidth(50); btnSetting.setHeight(50); btnSetting.addListener(new SettingListner());
        LeaveGame = new TextButton(this.game.local.get("leave_game"),skin,"login");LeaveGame.addListener(new RestartListner());
        btnStartChat = new TextButton(this.game.local.get("discuss_game"),skin,"login");btnStartChat.addListener(new StartChatListner());
        message = new TextButton("",skin,"message");
        messageGreen = new TextButton("",skin,"Green");
        message.setWidth(460); message.setHeight(115); message.setX(170); message.setY(-140);
        messageGreen.setWidth(460); messageGreen.setHeight(115); messageGreen.setX(170); messageGreen.setY(-140);
        help = new TextButton("",skin,"messagehelp"); help.setTransform(true); help.setSize(700, 150); help.setPosition(-100f, -160f); help.addAction(Actions.scaleTo(0.1f, 0.1f));
        GreyI = new Image();
        AdminWindow = new Window("Панель админа",skin,"Role");
        AdminWindow.setSize(700,400);
        AdminWindow.setPosition(50,40);AdminWindow.addAction(Actions.scaleTo(0.01f, 0.01f));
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
        AdminClose.addListener(new ChangeListener() {@Override
        public void changed(ChangeEvent event, Actor actor) {AdminWindow.remove();}});AdminWindow.add(AdminClose).right().width(25).height(25);

        AdminWindow.row(); AdminWindow.add(AdminTextAll).center().width(650).height(40).pad(10);AdminWindow.row(); AdminWindow.add(AdminSendAll).center().width(400).height(50).pad(10);
        AdminWindow.row(); AdminWindow.add(AdminSendRoom).center().width(400).height(50).padTop(50);
        AdminMessage = new Window("",skin,"Role");AdminMessage.setSize(500,370);AdminMessage.setPosition(150,55);

    }

    class JournalListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // the admin panel opens only for the admin account
            if (RoomsScreen.Name.equals("SampleAdmin")) {
                stage.addActor(AdminWindow);
                AdminWindow.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
            }
            return true;
        }
    }
}
