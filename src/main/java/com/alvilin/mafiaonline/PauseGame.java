/*
 * Keeps pause state in static fields so other code can reach it without an instance. FindMusicPlay
 * pauses playing tracks from a list and remembers them in fixed slots. render draws the running
 * game's frame under a translucent grey layer, then the resume and restart icons at their button
 * actors' bounds. dispose frees music and sound objects held statically by MyGame and MenuCart.
 * Each constructor call replaces the static game reference and empties AllMusic.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PauseGame implements Screen {
    /**
     * Static, so every PauseGame and FindMusicPlay use the Mafia passed to the most recent
     * constructor.
     */
    static Mafia game;
    OrthographicCamera camera;
    Viewport viewport;
    Actor btnResume, btnRestart;
    public static Array<Music> AllMusic;
    public static Music MusicPlay, MusicPlay2, MusicPlay3;
    public static TextureRegion RestartI, ResumeI;
    /**
     * Number of MusicPlay slots already filled, from 0 to 3.
     */
    public static int pausedCount;
    public static long timerDelay;

    public PauseGame(final Mafia gam) {
        PauseGame.game = gam;
        AllMusic = new Array<Music>();
    }

    @Override
    public void show() {

    }

    /**
     * Pauses up to three playing tracks and stores them in MusicPlay, MusicPlay2 and MusicPlay3 in
     * that order. pausedCount counts them and is not reset here, so once it reaches 3 nothing more is
     * captured.
     */
    public static void FindMusicPlay(Array<Music> AllMusic){
        try {
            for (Music i : AllMusic) {
                // Tests run from slot 3 down to slot 1, so a track fills at most one slot per
                // iteration. With pausedCount 0, the first two tests fail and the third pauses the
                // track and sets the count to 1. Only a later track can then match the test for 1.
                if (i.isPlaying() && pausedCount == 2) {
                    MusicPlay3 = i;
                    MusicPlay3.pause();
                    pausedCount++;
                }
                if (i.isPlaying() && pausedCount == 1) {
                    MusicPlay2 = i;
                    MusicPlay2.pause();
                    pausedCount++;
                }
                if (i.isPlaying() && pausedCount == 0) {
                    MusicPlay = i;
                    MusicPlay.pause();
                    pausedCount++;
                }

                // These stops run once per list element, so with an empty list they never run. An
                // exception anywhere in the loop ends it without reporting.
                game.game.GolosovaniePlay.stop();
                game.game.MusicNightPlay.stop();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void render(float delta) {

        // The game's own frame is drawn first so the grey layer and icons cover it.
        game.game.render(1);

        game.batch.begin();
        // Alpha 0.7 leaves the game frame faintly visible through the grey.
        game.batch.setColor(1f, 1f, 1f, 0.7f);
        game.batch.draw(MenuCart.Grey, 0, 0, 800, 480);

        // Restores opaque white; without it the icons would also be drawn at 70% alpha.
        game.batch.setPackedColor(Color.WHITE.toFloatBits());
        game.batch.draw(ResumeI, btnResume.getX(), btnResume.getY(), btnResume.getWidth(), btnResume.getHeight());
        game.batch.draw(RestartI, btnRestart.getX(), btnRestart.getY(), btnRestart.getWidth(), btnRestart.getHeight());

        game.batch.end();

    }

    @Override
    public void resize(int width, int height) {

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
        MyGame.Round1.dispose();
        MyGame.MusicNight1.dispose();
        MyGame.MusicNight2.dispose();
        MyGame.MusicNight3.dispose();
        MyGame.Golosovanie1.dispose();
        MyGame.Golosovanie2.dispose();
        MyGame.GorodZasipaet.dispose();
        MyGame.AwaykMafia.dispose();
        MyGame.AwaykGorod.dispose();
        MenuCart.MafiaSleep.dispose();
        MenuCart.ManiacAwayk.dispose();
        MenuCart.ManiacKill.dispose();
        MenuCart.ManiacSleep.dispose();
        MenuCart.DoctorAwayk.dispose();
        MenuCart.DoctorHeal.dispose();
        MenuCart.DoctorSleep.dispose();
        MenuCart.SherifAwayk.dispose();
        MenuCart.SherifCheck.dispose();
        MenuCart.SherifSleep.dispose();
        MenuCart.DonAwayk.dispose();
        MenuCart.DonCheck.dispose();
        MenuCart.DonSleep.dispose();
        MenuCart.PutanaAwayk.dispose();
        MenuCart.PutanaSEX.dispose();
        MenuCart.PutanaSleep.dispose();

    }


}
