package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONException;
import org.json.JSONObject;

// Игровое поле, игрок учавствует в игре, он может начать монолог, проголосовать и т.д.
public class MyGame implements Screen {
    final Mafia game;// Класс через который мы можем получать доступ ко всем остальным Screen
    Sound kolokol;
    static Music GolosovaniePlay;
    public static MafiaStage stage;
    public Table table;// Таблица с сообщениями
    public Skin skin; //Это Skin с картинками и стилями кнопок
    public Button SendButton;// Кнопка передать ход следующему или другое
    public Label Message_to_Press;// Мигающее сообщение о текущем ходе
    public static int numberDie = 0;
    public static boolean present = false; // Идёт ли круговой монолог
    ParticleEffect ParticleKart;
    public ParticleEffect ParticleVampSettled;
    RectCart CartPresent; //Карта говорящего сейчас игрока, на которой находится Particle
    int FirstPresent; //Индекс игрока с которого начался отсчет кругового монолога
    static int IndexOfMonolog = 0; // Кто сейчас говорит в монологе?
    ScrollPane scroll;
    int time; //Время которое дано для монолога
    static Timer.Task t; //Задача таймера монолога
    static Timer.Task tim ;
    Window LastSpeechWindow;
    public static boolean MyTurn = false;//можем нажматькнопку или нет?
    static RectCart CartVoter;//Карта игрока, который голосует сейчас
    static int FirstVoter;//Индекс первого голосовавшего
    public static float VOLUME = 1;

    public synchronized void GolosovanieAfterBalagan(){
        try {
            DeleteTimer();

            try {
                Message_to_Press.remove();// очищаем
                SendButton.setDisabled(true);
            } catch (Exception ignored
                    ) {

            }

            GameButton();
            // If every card is dead, no voting starts.
            if (Setting.carts.get(0).getDie()) {//Если первый номер мертв
                for (int index = 0; index < Setting.carts.size(); index++)
                    if (!Setting.carts.get(index).getDie()) {//То прекратить поиск
                        GolosovanieStart(index);
                        break;
                    }
            } else GolosovanieStart(0);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The else branch and the log read CartVoter, not FirstVote, so CartVoter must already point
     * at the voting card.
     */
    public synchronized void GolosovanieStart(int FirstVote) throws JSONException {

        // The local player is recognised by full name matching RoomsScreen.Name.
        if (Setting.carts.get(FirstVote).getFullName().equals(RoomsScreen.Name)) {
            MyTurn = true;
            TimerGolos();
            Message_to_Press = new Label("[#00c81e]" + game.local.get("now_your_turn_to_vote"), skin, "chat");
            Message_to_Press.setWrap(true);
            Message_to_Press.setAlignment(1);
            table.row();
            table.add(Message_to_Press).center().width(300);
            Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f), Actions.alpha(1, 0.5f))));
            // Every card becomes touchable, dead ones included.
            for (RectCart cart : Setting.carts) cart.setTouchable(Touchable.enabled);
            RoomsScreen rooms = game.rooms;
            // The voting hint appears only at zero MMR with numberDie at 0, and only while the
            // game screen is shown.
            if (RoomsScreen.MMR == 0 && numberDie == 0 && game.getScreen().equals(game.game))
                WindowHelp(4);// Подсказка что пришло время голосовать, первый раз
        } else {
            MyTurn = false;
            if (Sett.Incognito)
                Message_to_Press = new Label("[#ff7e68]" + game.local.get("player_vote") + " [#ffff80]" + game.local.get("number") + " "
                        + CartVoter.getNumberInc(), skin, "chat");
            else
                Message_to_Press = new Label("[#ff7e68]" + game.local.get("player_vote") + " [#ffff80]" + CartVoter.getFullName(), skin, "chat");
            Message_to_Press.setAlignment(1);
            Message_to_Press.setWrap(true);
            table.row();
            table.add(Message_to_Press).center().width(300);
            Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.5f), Actions.alpha(1, 1.5f))));
            RoomsScreen rooms = game.rooms;
            // The hint about others voting appears only for the first voter of the round.
            if (RoomsScreen.MMR == 0 && numberDie == 0 && Setting.carts.indexOf(CartVoter) == FirstVoter && game.getScreen().equals(game.game))
                WindowHelp(3);// Подсказка о ходе голосования
        }
        Gdx.app.log("Golosuet  ", CartVoter.getFullName());
        // Layout first, so the row just added is measured before scrolling to it.
        scroll.layout();
        scroll.scrollTo(0, 0, 0, 0);// Прокрутка вниз, чтобы был виден последний ряд
    }

    public void LastSpeechMessage(JSONObject data) {
        try {
            // Only one last-speech window exists at a time; a new message replaces the old one.
            if (LastSpeechWindow != null && stage.getActors().contains(LastSpeechWindow, true)) {
                LastSpeechWindow.remove();
            }

            Label labelMessage;

            // Missing text, author or authorInc keys make get throw JSONException.
            String message = data.get("text").toString();
            String name = data.get("author").toString();
            String sinc = data.get("authorInc").toString();

            // Only our own last speech lowers the remaining LastSpeech count.
            if (name.equals(RoomsScreen.Name))
                game.rooms.LastSpeech--;

            game.rooms.LastSpeechSound.play(VOLUME);

            LastSpeechWindow = new Window("", skin, "update");
            LastSpeechWindow.setSize(500, 370);
            LastSpeechWindow.setPosition(150, 55);
            LastSpeechWindow.top();

            labelMessage = new Label(message, skin, "chatAuthtor");
            labelMessage.setWrap(true);
            labelMessage.setAlignment(1);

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
            label.setAlignment(1);

            LastSpeechWindow.add(label).width(250).top().center().padTop(40).padLeft(100);
            LastSpeechWindow.add(imageKrest).width(40).height(40).left();
            LastSpeechWindow.row();
            LastSpeechWindow.add(labelMessage).center().width(400).colspan(2).expand().center().padTop(3).padBottom(90);

            stage.addActor(LastSpeechWindow);
            // The origin is the horizontal centre of the 500-wide window, so it scales around that
            // point.
            LastSpeechWindow.setOrigin(250, 150);
            // The window pops in: from 0.1 to full size in 0.2 s, down to 0.95 in 0.1 s, back to 1
            // in 0.1 s, 0.4 s in all.
            LastSpeechWindow.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                    Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
            LastSpeechWindow.act(1f);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

	public synchronized void Monolog() throws JSONException {
        boolean infected = false;// Есть ли среди игроков заражённые
        // Only stage 3 does anything. The method starts a round when none is running and otherwise
        // moves to the next speaker.
        if (Setting.EtapIgri != 3 || !present) {
            if (Setting.EtapIgri == 3 && !present) {//Если 3-й этап и круговой монолог ещё не начат

                for (int y = 0; y < Setting.carts.size(); y++) {

                    // Being robbed or infected is checked on every pass, whether or not card y is
                    // ours.
                    if (Setting.carts.get(y).getDie() && Setting.carts.get(y).getFullName().equals(RoomsScreen.Name))//Если мы мертвы
                        SendButton.setDisabled(true);
                    else if (Setting.getMe(RoomsScreen.Name).getRob() || Setting.getMe(RoomsScreen.Name).getInfected())//Если ограблены или заражены
                        SendButton.setDisabled(true);
                    if (Setting.carts.get(y).getInfected())
                        infected = true;
                }


                RoomsScreen rooms = game.rooms;
                // The vampire effect starts only when at least one player is infected and the
                // effect was created.
                if (Setting.getMe(RoomsScreen.Name).getMafia() == 11 && infected && ParticleVampSettled != null)
                    ParticleVampSettled.start();


                for (RectCart cart : Setting.carts)
                    cart.setTouchable(Touchable.enabled);
                FirstPresent = 0;
                CartPresent = Setting.carts.get(0);
                IndexOfMonolog = 0;
                // The scan first re-reads index 0 and only then moves on. With cards 0 and 1 dead
                // and card 2 alive, the passes read 0, 1, then 2, so FirstPresent ends at 2. If
                // the scan reaches index numberPlayer - 1, the method returns without starting a
                // timer or particle, and present stays false.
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

                time = 30;
                // Fires at once and then every second. The first run drops time from 30 to 29, it
                // reaches 0 on the run at 29 s, and the run at 30 s presses SendButton for the
                // local player. The press happens only if it is MyTurn, the player is not robbed
                // and EtapIgri is not 77.
                t = new Timer.Task() {
                    @Override
                    public void run() {
                        if (time == 0) {
                            if (MyTurn) {
                                RoomsScreen rooms = game.rooms;
                                if (!Setting.getMe(RoomsScreen.Name).getRob() && Setting.EtapIgri != 77) {
                                    DeleteTimer();

                                    // The listener is called with a null event, so the click
                                    // handler must not read it.
                                    SendButton.getClickListener().clicked(null, 0, 0);
                                }
                            }
                        } else time--;
                    }
                };
                tim = new Timer().scheduleTask(t, 0f, 1f);
                ParticleKart = new ParticleEffect();
                ParticleKart.load(Gdx.files.internal("particle/Lepestki"), Gdx.files.internal(""));
                ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
                ParticleKart.start();
                present = true;
            }
        } else {

            kolokol.play(VOLUME);
            // Each new speaker gets the full 30 seconds.
            time = 30;
            if (Setting.carts.indexOf(CartPresent) + 1 != Setting.numberPlayer) {
                CartPresent = Setting.carts.get(Setting.carts.indexOf(CartPresent) + 1);
                ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
                ParticleKart.start();
                IndexOfMonolog++;
                // Подсказка показывается один раз, пока нет файла education.txt
                if (IndexOfMonolog == 1 && !Gdx.files.local("education.txt").exists()
                        && Integer.valueOf(Setting.getMe(RoomsScreen.Name).getNumberInc()) != 1) {
                    Gdx.files.local("education.txt").writeString("1", false);
                    WindowHelp(11);
                } else if (IndexOfMonolog == 2 && !Gdx.files.local("education.txt").exists()
                        && Integer.valueOf(Setting.getMe(RoomsScreen.Name).getNumberInc()) == 1) {
                    Gdx.files.local("education.txt").writeString("1", false);
                    WindowHelp(11);
                }
                // The scan wraps to index 0 only when the current card is the last one.
                // IndexOfMonolog then holds the absolute card index, not a count of speakers.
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
                // After the last seat the turn goes back to index 0 and skips dead cards forward,
                // without wrapping.
                CartPresent = Setting.carts.get(0);
                if (CartPresent.getDie()) {
                    int index2 = Setting.carts.indexOf(CartPresent);
                    while (CartPresent.getDie()) {
                        CartPresent = Setting.carts.get(index2);
                        index2++;
                    }
                }
            }
            // The round ends when the speaker index is back at FirstPresent. The one-minute server
            // timer is started here, and present is cleared so the next Monolog call starts a new
            // round.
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
                Message_to_Press.setAlignment(1);
                table.row();
                table.add(Message_to_Press).center().width(300);
                Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f),
                        Actions.alpha(1, 0.5f))));
                JSONObject data = new JSONObject();
                try {
                    data.put("room", WaitPlayers.RoomID);
                    // The server is asked to run a 60-second timer for this room.
                    data.put("time", 60);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("EmulateTimer", data);
                scroll.layout();
                scroll.scrollTo(0, 0, 0, 0);// Прокрутка вниз, чтобы был виден последний ряд
                // After the round, CartPresent is a fresh card not taken from Setting.carts, so it
                // no longer points at a seated player.
                CartPresent = new RectCart();
                RoomsScreen rooms2 = game.rooms;
                // This runs after the button was enabled above, so being dead, robbed or infected
                // disables it again.
                if (Setting.getMe(RoomsScreen.Name).getDie()) {//Если мы мертвы
                    SendButton.setDisabled(true);
                } else if (Setting.getMe(RoomsScreen.Name).getRob()) {//Если ограблены
                    SendButton.setDisabled(true);
                } else if (Setting.getMe(RoomsScreen.Name).getInfected()) {
                    SendButton.setDisabled(true);
                }
                rooms2 = game.rooms;
                // Role value 11 comes last on purpose: it re-enables the button even after the
                // checks above disabled it. The target is the last settled card in list order, and
                // it must be alive and not robbed.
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

    public synchronized void NewGolos(JSONObject data) throws JSONException {
        String MBName = "";
        DeleteTimer();
        RectCart bulk = null;
        for (int index = 0; index < Setting.carts.size(); index++) {
            if (Setting.carts.get(index).getFullName().equals(data.get("PlayerName").toString())) {//Поиск нашего человека
                bulk = Setting.carts.get(index);
                // When the named card has the reVote flag, the vote goes to the first card without
                // it instead. If every card has the flag, the vote stays on the named card.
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
        // PlayerName must match a card's full name; otherwise bulk is null and this throws
        // NullPointerException.
        bulk.setVote();
        // Clearing the actions stops the forever blink along with removing the label.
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

        label.setAlignment(1);
        label.setWrap(true);
        table.row();
        table.add(label).center().width(300);

        if (Setting.carts.indexOf(CartVoter) + 1 != Setting.numberPlayer) {//Если это еще не конец таблице
            CartVoter = Setting.carts.get(Setting.carts.indexOf(CartVoter) + 1);//То берем новый номер следущий
            if (CartVoter.getDie()) {//Если он мертв, то ищем живого
                int index2 = Setting.carts.indexOf(CartVoter);
                while (CartVoter.getDie()) {

                    // Same wrap rule as the monolog: the search goes back to index 0 only from the
                    // last seat.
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

        // Voting ends when the turn comes back to FirstVoter. The stage advances at once, and
        // after 2 seconds the screen changes to voteCart only if the stage is not 1 by then.
        if (Setting.carts.indexOf(CartVoter) != FirstVoter) {//Если круг голосования ещё не завершён
            Gdx.app.log("GolosovStart ", "" + Setting.carts.indexOf(CartVoter));
            GolosovanieStart(Setting.carts.indexOf(CartVoter));//то голосует следующий игрок
        } else {
            Setting.nextEtap();
            Gdx.app.log("StepsMonolog", "Finish Golosovanie! Etap = " + Setting.EtapIgri);
            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (Setting.EtapIgri != 1) {
                        Gdx.app.log("StepsMonolog", " Timer work!");

                        try {
                            // The vote music may never have been created; a null here is ignored.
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
}
