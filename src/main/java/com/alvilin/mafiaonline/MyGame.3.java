package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGame implements Screen {
    public ParticleEffect ParticleVampSettled;

    final Mafia game;
    int time;
    int NumberMafiaDoneVoteNight = 0;

    public static MafiaStage stage;
    public Table table;
    Table container;

    public Window AdminMessage;

    public Skin skin;
    Music end;

    public Label Message_to_Press;
    public TextButton message;
    public TextButton messageGreen;

    public TextButton btnStartChat;
    public Button SendButton;
    public TextButton LeaveGame;
    static Timer.Task t;
    static RectCart CartVoter;
    static int FirstVoter;
    static Music GolosovaniePlay;
    static Array<Music> MusicGolosovanie;
    static Array<Music> MusicNight;
    public static Music GorodZasipaet;
    static Music AwaykMafia;
    static Music MusicNightPlay;
    public static boolean present = false;
    public static int numberDie = 0;
    public static boolean selectForgot = false;
    public static boolean enterName = false;
    public static float VOLUME = 1.0F;

    public void AdminMessage(String text,Stage stage){
        game.rooms.ManiacLoseSound.play();
        // The window is reused between calls, so old labels are cleared before adding the new
        // text.
        AdminMessage.clearChildren();
        Label la = new Label(text,skin,"BigYellow");
        la.setWrap(true);
        la.setAlignment(Align.center);
        AdminMessage.add(la).center().width(400);
        stage.addActor(AdminMessage);
        // Scaling pivots on 250,150. The window pops in, holds for 8 s, then shrinks almost to
        // zero but stays on the stage.
        AdminMessage.setOrigin(250,150);
        AdminMessage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1, 1, 0.1f),Actions.delay(8),Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));

    }
    static Timer.Task tim;
    public synchronized void BalaganTimerFinish(){
        // Counts down once per run from 11, so tim is cancelled on the twelfth run, about 11
        // seconds after scheduling.
        time=11;
        // Cancels any running countdown or night timer first, so two tasks never decrement time
        // together.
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

        tim = new Timer().scheduleTask(t, 0, 1);

    }


    /**
     * Cancelled tasks are replaced with empty ones, so t and tim stay non-null and later cancel()
     * calls on them do not throw.
     */
    public void DeleteTimer(){
        if(game.game.t!=null) {

            game.game.t.cancel();
            game.game.t = new Timer.Task() {
                @Override
                public void run() {

                }
            };
        }
        if(game.game.tim!=null) {
            game.game.tim.cancel();
            game.game.tim = new Timer.Task() {
                @Override
                public void run() {
                }
            };
        }

    }
    public void EmulateTime(){}

    /**
     * The server is told about the end even if building data failed. In that case data may lack
     * room or team.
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
        // LeaveGame and chat are shown side by side at y 300, from x 215 to 395 and from x 405 to
        // 585.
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
        // All cards get their names shown and become touchable again once the game is over.
        for (int i = 0; i < Setting.carts.size(); i++) {
            Setting.carts.get(i).setNamed(true);
            Setting.carts.get(i).setTouchable(Touchable.enabled);
        }
    }

    public synchronized void EndOrContinueGame(){
        try {
            Gdx.app.log("vis", "EndOrContinueGame");
            // numberDie is rebuilt from scratch on each call, so it always matches the current
            // getDie() flags.
            numberDie = 0;
            Gdx.input.setInputProcessor(stage);
            for (int i = 0; i < Setting.carts.size(); i++) {
                if (Setting.carts.get(i).getDie())
                    numberDie++;
            }
            // With a real maniac these town and mafia checks are skipped entirely, and only the
            // two-or-fewer-alive rule below can end the game.
            if (!Setting.maniac_real) {
                // Twoface counts for the mafia side only when twoface_real is 2. The same count is
                // both taken from the living and added to the mafia side.
                int twoface = Setting.twoface_real == 2 ? 1 : 0;
                int vamp = Setting.vamp_real ? 1 : 0;
                int don = Setting.don_real ? 1 : 0;
                // the living town is no larger than the mafia side
                if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - twoface - vamp - don
                        <= twoface + Setting.numberMafia_real + vamp + don) {
                    // Mafia side wins with etap 31. For example, 10 players, 3 dead, 2 mafia and a
                    // don: the left side is 10-3-2-1 = 4 and the right side is 2+1 = 3. Since 4 >
                    // 3 the game goes on.
                    Setting.setEtap(31);
                    end.setVolume(VOLUME);
                    end.play();
                    EndGame(31);
                    return;
                }
                Gdx.app.log("End", "Setting.don_real = " + Setting.don_real + "   Setting.twoface_real = " + Setting.twoface_real
                        + "   Setting.numberMafia_real" + Setting.numberMafia_real + "   Setting.vamp_real" + Setting.vamp_real);
                // Town wins with etap 30 only when no don, counting twoface, mafia or vampire is
                // left.
                if (!Setting.don_real && Setting.twoface_real != 2 && Setting.numberMafia_real <= 0 && !Setting.vamp_real) {
                    Setting.setEtap(30);
                    end.setVolume(VOLUME);
                    end.play();
                    EndGame(30);
                    return;
                }
            }
            Gdx.app.log("vis", "EndOrContinueGame2");
            // Maniac games end with etap 32 once at most two players are alive. For example, 8
            // players with 6 dead gives 8-6 = 2, so the game ends.
            if (Setting.maniac_real && Setting.numberPlayer - numberDie <= 2) {
                Setting.setEtap(32);
                end.setVolume(VOLUME);
                end.play();
                EndGame(32);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void Error(int type, RectCart cart){
        TextButton button = null;
        switch (type) {
            case 0:
                message.getLabel().setWrap(true);
                message.setWidth(460);
                message.setHeight(115);
                message.setX(170);
                message.setY(-140);
                // In incognito mode the player is named by getNumberInc() instead of
                // getFullName().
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
        // Both moveTo targets are fixed when the call is made. From y -140 and height 115, the
        // button rises to -25 over 0.7 s, holds for 3 s, then sinks to -255 over 2 s.
        button.addAction(Actions.sequence(Actions.moveTo(button.getX(), button.getY() + button.getHeight(), 0.7f),
                Actions.delay(3), Actions.moveTo(button.getX(), button.getY() - button.getHeight(), 2)));
    }

    public synchronized void GameButton(){
        if(Setting.EtapIgri==6&& !selectForgot &&!enterName) {
            // Music failures are swallowed so a missing track cannot stop the night from starting.
            try {
                MusicNightPlay = MusicNight.random();
                MusicNightPlay.setVolume(VOLUME*0.30f);
                MusicNightPlay.play();
                MusicNightPlay.setLooping(true);
                GorodZasipaet.setVolume(VOLUME);
                GorodZasipaet.play();
            }catch (Exception e){

            }
            for (RectCart cart : Setting.carts) {
                if (!Setting.vamp_real)
                    cart.setInfeted(game, false);
                // Only carts whose getMafia() is 11 keep the settled particle. All others are
                // cleared each night.
                if (cart.getMafia() != 11) {
                    cart.setSettled(false,ParticleVampSettled);
                } else {
                    cart.setSettled(true,ParticleVampSettled);
                }
            }
            // Setting etap 2 here means the etap 3 branch below cannot also run in the same call.
            Setting.setEtap(2);
            // A local player outside arMafiaRole gets an empty table and untouchable carts, so
            // they cannot act at night.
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
            tim = new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // Once this 7-second task fires, tim is swapped for an empty task.
                        // DeleteTimer then cancels only the next stage scheduled below.
                        tim = new Timer.Task() {
                            @Override
                            public void run() {

                            }
                        };
                        Gdx.app.log("GameButon","Setting.vor ="+Setting.vor);
                        // When Setting.vor is set, the vor turn replaces the mafia, maniac and
                        // twoface turns for this night.
                        if (!Setting.vor) {
                            for(RectCart cart : Setting.carts){
                                cart.resetRob();
                            }
                            //_____________________________Мафия____________________

                            if (!(Setting.numberMafia_real == 0 && !Setting.don && !Setting.vamp)) {
                                Gdx.app.log("Gamebutton ","AwaykMafia.play();");
                                AwaykMafia.setVolume(VOLUME);
                                AwaykMafia.play();
                                game.game.NumberMafiaDoneVoteNight=0;
                                Setting.setEtap(8);
                                for (Actor actor : stage.getActors()) {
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
                                if(game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia())&&Bot) {
                                    // Help is shown only when MMR is 0 and nobody has died yet:
                                    // window 6 for more than one mafia, window 5 for exactly one.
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
                                // Mafia votes are read even when the local player is dead or not
                                // mafia.
                                game.steps.ReadMafiaVote();
                            //_____________________________Маньяк____________________
                            } else if(Setting.twoface_real!=2){

                                MenuCart.ManiacAwayk.setVolume(VOLUME);
                                MenuCart.ManiacAwayk.play();
                                Setting.setEtap(10);
                                // Maniac night timeline: kill sound and the local maniac's turn
                                // after 4 s, maniac sound 3 s later, then Bot(5) 2 s after that.
                                // Each stage reassigns tim, so DeleteTimer stops only the pending
                                // stage.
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
                                            game.game.TimerNight();
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        }else
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.disabled);
                                            }

                                        game.steps.ReadStepsNight();
                                        game.game.simulant_igroka();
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
                                            game.game.TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        }else
                                            for(RectCart cart:Setting.carts){
                                                cart.setTouchable(Touchable.disabled);
                                            }
                                        game.steps.ReadStepsNight();
                                        game.game.simulant_igroka();
                                    }
                                }, 4);


                        }
                    }
                }, 7);


            }
            if(Setting.EtapIgri==3){
                // After the first timer has ever run, t is never null again, so this branch runs
                // on every voting start.
                if(t!=null) {
                    DeleteTimer();
                    present = false;
                }
                // If MusicGolosovanie is null, GolosovaniePlay keeps the track from the previous
                // vote.
                if(MusicGolosovanie!=null){
                    GolosovaniePlay = MusicGolosovanie.random();
                }
                if(GolosovaniePlay!=null) {
                    GolosovaniePlay.setVolume(VOLUME);
                    GolosovaniePlay.play();
                    GolosovaniePlay.setLooping(true);
                }

                for (Actor actor : stage.getActors()) {
                    if(actor.getName()!=null&&actor.getName().equals("Infected")){
                        actor.remove();
                        Gdx.app.log("Delete actor!!!",actor+"");
                    }
                }
                Setting.nextEtap();
                FirstVoter=0;
                // Searches for the first living voter starting at index 0 and wraps to 0 at
                // numberPlayer. The loop ends only on a living cart.
                CartVoter=Setting.carts.get(FirstVoter);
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

}
