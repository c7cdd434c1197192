package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;

import java.util.ArrayList;
import org.json.JSONObject;

public class MyGame implements Screen {
    public static MafiaStage stage;
    public static SkinTexture BessmertI;
    static SkinTexture CartI;
    public static SkinTexture MafiaI;
    public static SkinTexture DonI;
    public static SkinTexture MedI;
    public static SkinTexture MirnI;
    public static SkinTexture SherifI;
    public static SkinTexture ManiakI;
    public static SkinTexture PutanaI;
    public static SkinTexture TwofaceI;
    public SkinTexture VorI;
    public SkinTexture VampI;
    public static Music GorodZasipaet;
    public Sound soundPaint;
    public static Sound Barban;
    static Music Round1;
    static Music AwaykMafia;
    static Music AwaykGorod;
    static Music MusicNight1;
    static Music MusicNight2;
    static Music MusicNight3;
    static Music Golosovanie1;
    static Music Golosovanie2;
    static Music Golosovanie3;
    static Music ShowMafia;

    final Mafia game;
    public Skin skin;
    boolean chatBig = false;
    public boolean alreadyDonne = false;
    public TextField chatText;
    public Table table;
    Table container;
    public Button SendButton;

    Music end;
    static int IndexOfMonolog = 0;
    public static float VOLUME = 1.0f;
    public void actPaint(RectCart MeCart,RectCart PaintCart,int indexOfPaint )
    {

        // Continues only if the player has paint vision, or has role 11 and the card has a vamp
        // bot image.
        if (!Setting.getMe(RoomsScreen.Name).isHaveVisionOfPaint())
            if (!(Setting.getMe(RoomsScreen.Name).getMafia() == 11)||MeCart.getImgVampBot()==null)
                return;
        // Only one ring is shown at a time, so any ring still on the stage is removed before a new
        // one is made.
        if (paintRingPlayer!=null)
            if (stage.getActors().contains(paintRingPlayer,true))
                paintRingPlayer.remove();
        paintRingPlayer = new ActorListener.PaintRingPlayer(skin,Setting.carts.indexOf(PaintCart),indexOfPaint);
        paintRingPlayer.setX(MeCart.getX()+MeCart.getWidth()/2-paintRingPlayer.getWidth()/2);
        // place the ring below the card if it would go past the top edge
        if (MeCart.getY()>480f-MeCart.getHeight()-paintRingPlayer.getHeight())
        {
            paintRingPlayer.setY(MeCart.getY()-paintRingPlayer.getHeight());
        }
        else   paintRingPlayer.setY(MeCart.getY()+MeCart.getHeight());

        // The ring grows from 0.1 to full size over 1 s, holds for 4 s, then fades for 1 s and
        // removes itself, about 6 s in all.
        paintRingPlayer.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1f, 1f, 1f)),Actions.delay(4f),Actions.fadeOut(1f),Actions.run(new Runnable() {
            @Override
            public void run () {

                paintRingPlayer.remove();

            }
        })));

        stage.addActor(paintRingPlayer);
        // Played at a fifth of the global volume, e.g. 0.2 when VOLUME is 1.0.
        soundPaint.play(VOLUME*0.2f);
    }
    /**
     * The paint ring currently on the stage, or null before the first one is shown.
     */
    ActorListener.PaintRingPlayer paintRingPlayer;
    public void addPaintsOfPlayer()
    {
        Gdx.app.log("addPaintsOfPlayer", "addPaintsOfPlayer, IndexOfMonolog= "+ IndexOfMonolog);

        int paints = 0;
        for (int j = 0; j < Setting.carts.size(); j++)
        {
            // Zero entries and entries for dead players are set to 0 rather than removed, so the
            // key stays but is skipped below.
            if (Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(IndexOfMonolog).getPaints().get(j) == 0 || Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(j).getDie())
            {
                Setting.carts.get(IndexOfMonolog).getPaints().put(j, 0);

            }
            // Only nonzero paints on live players count; with none, nothing is added to the chat
            // table.
            if(Setting.carts.get(IndexOfMonolog).getPaints().get(j)!=null&&Setting.carts.get(IndexOfMonolog).getPaints().get(j) != 0 && !Setting.carts.get(j).getDie())
            {
                paints++;
            }
        }

        if(paints!=0)
        {
            table.row();
            Table tb = new Table();
            // The player number is shown 1-based, so index 0 appears as 1.
            Label l = new Label("[#ffff80]" + game.local.get("paint_of_player") + " " + (IndexOfMonolog + 1) + ": ", skin, "chat");
            l.setAlignment(Align.center);
            tb.add(l);
            // With more than 10 map entries, zeroed ones included, the label gets its own row
            // above the rings.
            if(Setting.carts.get(IndexOfMonolog).getPaints().size()>10)
                tb.row();


            Table tb1 = new Table();
            Table tb2 = new Table();
            int counter=0;
            // Keys 0 to 19 are scanned; rings 1 to 14 go in the first row and the rest in the
            // second, e.g. 16 rings give rows of 14 and 2.
            for (int i = 0; i < 20; i++)
                if (Setting.carts.get(IndexOfMonolog).getPaints().containsKey(i))
                    if (Setting.carts.get(IndexOfMonolog).getPaints().get(i)!=0)
                    {
                        counter++;
                        if(counter<15)
                            tb1.add(new ActorListener.PaintRingPlayer(game.game.skin, i, Setting.carts.get(IndexOfMonolog).getPaints().get(i))).width(35).height(35).pad(2).center();
                        else
                            tb2.add(new ActorListener.PaintRingPlayer(game.game.skin, i, Setting.carts.get(IndexOfMonolog).getPaints().get(i))).width(35).height(35).pad(2).center();
                    }
            tb.add(tb1);
            tb.row();
            tb.add(tb2);
            table.add(tb);

        }
    }
    /**
     * Sets ResultOfEnd from the end code and this player's role: roles in arMafiaRole or role 9
     * are one side, role 5 is on its own, and all others are the third side. Other end codes leave
     * ResultOfEnd unchanged.
     */
    public void makeResult(int TypeOfEnd,boolean TenRounds)
    {
        switch (TypeOfEnd){

            case 31: //победа мафии
                if (game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())||Setting.getMe(RoomsScreen.Name).getMafia()==9) {
                    // Only winning results have a separate ten-round variant.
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
    /**
     * Replaces the whole message with the localized notice if its lowercase text contains any
     * listed fragment; matching is by substring, so longer words that contain one are replaced
     * too.
     */
    public JSONObject cencored(JSONObject msg)
    {
        try {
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

            // This check sees the text after replacement, so a replaced message matches only if
            // the notice itself contains the task phrase.
            if (msg.has("PlayerName"))
            {
                String s = msg.get("message").toString();
                if (s.contains(game.local.get("task_sher")))
                    if (Setting.getMe(RoomsScreen.Name).getMafia()==2&&Setting.EtapIgri==3) {
                        String PlayerName = msg.get("PlayerName").toString();
                        // Task 21 is reported only for the player's own message, and alreadyDonne
                        // stops it from being sent twice.
                        if (PlayerName.equals(RoomsScreen.Name)&&!alreadyDonne)
                        {
                            alreadyDonne = true;
                            ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                            arr_tasks.add(21);
                            game.rooms.UpdateTask(arr_tasks);
                        }
                    }
            }

        } catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
        return msg;
    }

    /**
     * Makes every card ignore touch input.
     */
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
        // The origin is set first so the shrink is centred on the container, not its corner.
        container.setOrigin(container.getWidth()/2,container.getHeight()/2);
        // 1/1.8 is about 0.556 of full size.
        container.setScaleX((float) 1/(float) 1.8);
        container.setScaleY((float) 1/(float) 1.8);
        // Resets chatBig so the chat starts out small when the screen is shown again.
        chatBig = false;
    }

    @Override
    public void pause() {
        Gdx.app.log("ScreenCycle", "pause");
    }

    @Override
    public void dispose()
    {
        // Most of these textures and sounds are static and shared, so after this they must be
        // loaded again before any screen uses them.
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
}
