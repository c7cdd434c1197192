package com.alvilin.mafiaonline;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen whose inner listeners toggle sound, open settings, start the chat and leave the
 * game.
 */
public class MyGame implements Screen {
    public static boolean present = false;
    public static boolean restart = false;
    public static boolean MyTurn = false;
    public static float VOLUME = 1f;
    final Mafia game;
    public static MafiaStage stage;
    Table container;
    public Table table;
    public TextButton btnStartChat;
    public Table SettingWindow;
    public Skin skin;
    public TextButton help;
    public Button SendButton;
    public TextField chatText;
    public TextButton LeaveGame;
    Music end;

    class SoundListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            try {

                // VOLUME is only ever set to 0f or 1f here, so the exact comparison toggles
                // between the two. Muting also stops any music that is playing.
                if (game.game.VOLUME == 1) {
                    for (Music s : game.pause.AllMusic) {
                        if (s != null && s.isPlaying()) {
                            s.stop();
                        }

                    }
                    game.game.VOLUME = 0f;
                } else {
                    game.game.VOLUME = 1f;
                }

            } catch (NullPointerException e) {

            }

            return true;
        }
    }

    class SettingListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // Drops the open settings window before building a new one, so repeated taps leave
            // only one window on the stage.
            if (SettingWindow != null && stage.getActors().contains(SettingWindow, true)) {
                SettingWindow.remove();
            }
            SettingWindow = new WindowOfSetting("", skin, game);

            return true;
        }
    }

    class StartChatListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Stage 77 marks chat mode. The previous stage is kept so that leaving can still
            // report the real stage.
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

    class RestartListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.pause.FindMusicPlay(game.pause.AllMusic);
            Setting.inGame = false;
            chatText.setText("");
            DeleteTimer();
            game.steps.RetartSteps();
            // Stays true unless the card whose full name matches the room name is dead.
            boolean a = true;
            for (RectCart cart : Setting.carts) {
                if (cart.getFullName().equals(game.rooms.Name)) {
                    if (cart.getDie()) {
                        a = false;
                    }
                }
            }
            // The result is built only for KoefMMR 2 or Mod 1. It must run before
            // Setting.restart() and setEtap(1), which reset the stage it reads.
            if (Setting.KoefMMR == 2 || game.rooms.Mod == 1) {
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
            // This is the same condition as the result check above, so restart is set exactly when
            // a result was made.
            if (Setting.KoefMMR != 2 && game.rooms.Mod == 1)
                restart = true;
            else if (Setting.KoefMMR == 2)
                restart = true;
            MenuCart.diePut = false;
            MyTurn = false;
            present = false;
            Setting.restart();

            JSONObject object = new JSONObject();
            // If building the JSON fails, the trace is printed and LeaveServer is still emitted.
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
            table.clearChildren();

            Setting.setEtap(1);

            return true;
        }
    }

}
