/*
 * Plays a scripted room without a server. It builds fixed player arrays, sets the room to seven
 * players with two mafia, a medic and a sheriff, and switches to the wait screen. It then drives
 * that screen through timed updateRoom calls.
 */
package com.alvilin.mafiaonline.First;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import lombok.SneakyThrows;

public class FirstGame
{
    private Mafia game;
    Timer.Task t;
    JSONArray names;
    JSONArray role;
    JSONArray mmr;
    JSONArray vip;
    public FirstGame(Mafia game) throws InterruptedException {
        this.game = game;

        // Seven names with seven role numbers; entry 6, "Я", matches the local player's name.
        names = new JSONArray();
        names.put("Иван");
        names.put("Маша");
        names.put("Петр");
        names.put("Тоха");
        names.put("Боря");
        names.put("Катя");
        names.put("Я");
        role = new JSONArray();
        role.put(1);
        role.put(2);
        role.put(3);
        role.put(2);
        role.put(4);
        role.put(1);
        role.put(2);

        mmr = new JSONArray();
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);


        // Six entries, the last being the local player's name rather than a number.
        vip = new JSONArray();
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put("Я");

        game.rooms.Name = "Я";

        MainMenuScreen.Connect_Class = new Connection(false,game);
        setGame();
    }

    @SneakyThrows
    private void lastPlayerConnect() {
        JSONObject settings = new JSONObject();
        settings.put("NamePlayers",names);
        settings.put("RolePlayers",role);
        settings.put("MMRPlayers",mmr);
        // The same all-zero array is reused for every numeric per-player field.
        settings.put("HatPlayers",mmr);
        settings.put("MedalPlayers",mmr);
        settings.put("PercentWin",mmr);
        settings.put("VipPlayers", vip);
        settings.put("LikePlayers", mmr);
        settings.put("DisLikePlayers", mmr);

        // Step 1 is sent with no data before step 2 delivers the full player settings.
        game.wait.updateRoom(1 , null);
        game.wait.updateRoom(2 , settings);
    }

    @SneakyThrows
    private void setGame() throws InterruptedException {
        game.rooms.Mod=0;
        game.wait.RoomID="";
        game.wait.numberPlayersInRoom=4;
        game.wait.numberPlayers=7;

        game.sett.numberMafia=2;
        game.sett.numberMafia_real=2;

        game.sett.med=true;
        game.sett.med_real=true;

        game.sett.sherif=true;
        game.sett.sherif_real=true;

        game.sett.loadmusic();

        // The screen switch is posted to the render thread, while the sleeps below block only the
        // calling thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run () {
                game.setScreen(game.wait);
            }
        });


        // The waits add up to 13.5 s: 10 s before the last player joins, then 1, 1.5, 0.7 and 0.3
        // s between step-3 updates, six step-3 calls in all.
        Thread.sleep(5000);

        Thread.sleep(5000);


        lastPlayerConnect();

        Thread.sleep(1000);

        game.wait.updateRoom(3, null);

        Thread.sleep(1500);

        game.wait.updateRoom(3, null);
        game.wait.updateRoom(3, null);

        Thread.sleep(700);

        game.wait.updateRoom(3, null);
        game.wait.updateRoom(3, null);


        Thread.sleep(300);

        game.wait.updateRoom(3, null);
    }

    @SneakyThrows
    public void clickStart()
    {
        game.wait.updateRoom(3, null);
    }
}
