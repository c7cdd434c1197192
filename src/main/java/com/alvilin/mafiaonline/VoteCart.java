/*
 * show picks the accused from the living cards' votes. It then builds a fresh shared MyGame.stage
 * with their names, a tally and two answer buttons, enabling the buttons only for a living, named
 * player. Pressing a button sends the answer over the socket and counts it locally through
 * NewGolos, the same method that counts other players' answers. When the answer count reaches the
 * number of living players, finish applies the result, clears every card's votes, sets stage 6 and
 * returns to the game screen.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ReturnToRoom.ReturnToRoom;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Execute-or-pardon round (EtapIgri 5) after the day vote: the living cards with the most votes
 * stand accused, every living player answers once (KazPomilRevote 0 execute, 1 pardon, 2 no
 * answer, as for a player who left), and when all have answered the accused die on a majority for
 * execution. Then the night begins.
 */
public class VoteCart implements Screen {
    /**
     * Topic of the info card MenuCart shows in the lobby.
     */
    public static int prof;
    public TextButton btnPomilovat_ALL;
    TextButton btnKaznit;

    final Mafia game;
    OrthographicCamera camera;
    Label accused, count;
    /**
     * The accused of the current round, rebuilt in each show.
     */
    ArrayList<RectCart> candidates = new ArrayList<RectCart>();
    /**
     * Round tallies, zeroed in show. answers counts every answer, including code 2, which adds to
     * neither tally.
     */
    int kaznit, pomilovat, answers;

    public VoteCart(final Mafia gam) {
        game = gam;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        btnKaznit = new TextButton(Mafia.local.get("kaznit"), game.game.skin, "login");
        btnKaznit.setBounds(180, 60, 200, 60);
        btnKaznit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                myVote(0);
            }
        });
        btnPomilovat_ALL = new TextButton(Mafia.local.get("pomilovat"), game.game.skin, "login");
        btnPomilovat_ALL.setBounds(420, 60, 200, 60);
        // With programmatic change events off, the setChecked(false) calls in show do not fire the
        // listeners, so resetting the buttons never sends a vote.
        btnKaznit.setProgrammaticChangeEvents(false);
        btnPomilovat_ALL.setProgrammaticChangeEvents(false);
        btnPomilovat_ALL.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                myVote(1);
            }
        });
    }

    void myVote(int vote) {
        // Both buttons lock at once so this player answers only once per round.
        setVoting(false);
        JSONObject set = new JSONObject();
        set.put("room", WaitPlayers.RoomID);
        set.put("KazPomilRevote", vote);
        MainMenuScreen.Connect_Class.socket.emit("VoteCartGolos", set);
        // This player's own answer is counted here, through the same path as incoming answers.
        NewGolos(set);
    }

    void setVoting(boolean on) {
        Touchable t = on ? Touchable.enabled : Touchable.disabled;
        btnKaznit.setTouchable(t);
        btnPomilovat_ALL.setTouchable(t);
    }

    /**
     * One answer of the round; the last one decides it.
     */
    public void NewGolos(JSONObject data) {
        int vote = data.getInt("KazPomilRevote");
        if (vote == 0) kaznit++;
        if (vote == 1) pomilovat++;
        answers++;
        count.setText(Mafia.local.get("kaznit") + " " + kaznit + "   " + Mafia.local.get("pomilovat") + " " + pomilovat);
        // Ends the round when answers reach the living count. For example, with 10 players and 3
        // dead, the seventh answer finishes it.
        if (answers >= Setting.numberPlayer - MyGame.numberDie) finish();
    }

    void finish() {
        setVoting(false);
        // A strict majority executes all the accused together; a tie, such as 3 to 3, pardons
        // them.
        if (kaznit > pomilovat) {
            for (RectCart cart : candidates) {
                cart.setDie();
                // Dead cards' roles are revealed only under game_style 0.
                if (Setting.game_style == 0) cart.setShow_die();
                ReturnToRoom.MinusRole(cart.getMafia());
            }
        }
        for (RectCart cart : Setting.carts) cart.resetVote();
        Setting.setEtap(6);
        game.setScreen(game.game);
    }

    @Override
    public void show() {
        kaznit = pomilovat = answers = 0;
        candidates.clear();
        // max starts at 1, so a card needs at least one vote to be accused. With votes 0, 2, 3, 3,
        // max rises to 2 and then to 3, clearing the list each time. The two cards with 3 votes
        // stand accused together.
        int max = 1;
        for (RectCart cart : Setting.carts) {
            if (cart.getDie()) continue;
            if (cart.getVote() > max) {
                max = cart.getVote();
                candidates.clear();
            }
            if (cart.getVote() == max) candidates.add(cart);
        }
        // Each show makes a new stage and puts it in MyGame.stage, which render and resize then
        // use.
        MyGame.stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
        Image fon = new Image(MyGame.FonI);
        fon.setFillParent(true);
        MyGame.stage.addActor(fon);
        String names = "";
        for (RectCart cart : candidates) {
            names += (Sett.Incognito ? cart.getNumberInc() : cart.getFullName()) + " ";
        }
        accused = new Label(Mafia.local.get("accused") + " " + names, game.game.skin, "chat");
        accused.setPosition(100, 300);
        count = new Label("", game.game.skin, "chat");
        count.setPosition(100, 250);
        MyGame.stage.addActor(accused);
        MyGame.stage.addActor(count);
        MyGame.stage.addActor(btnKaznit);
        MyGame.stage.addActor(btnPomilovat_ALL);
        // no answer shows as given until the player gives one in this round
        btnKaznit.setChecked(false);
        btnPomilovat_ALL.setChecked(false);
        RectCart me = Setting.getMe(RoomsScreen.Name);
        // Only a living player whose card has a name can answer.
        setVoting(!me.getDie() && me.getFullName() != null);
        Gdx.input.setInputProcessor(MyGame.stage);
        // If no living card has a vote, nobody is accused and the round ends at once. A 0 to 0
        // tally is no majority, so nobody dies.
        if (candidates.isEmpty()) {
            finish();
            return;
        }
        try {
            game.steps.ReadStepsVoteCart();
        } catch (Exception e) {
            Gdx.app.log("VoteCart", "" + e);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        MyGame.stage.act(Gdx.graphics.getDeltaTime());
        MyGame.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        MyGame.stage.getViewport().update(width, height);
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
}
