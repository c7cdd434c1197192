/*
 * Shows a scrolling page of localized headings and attribution lines, with a back button that
 * returns to the menu. The constructor builds the back button's touch area once. Each show builds
 * a new MafiaStage in MyGame.stage, makes it the input processor, and adds that button plus a
 * scroll pane of labels. render clears the screen, draws the stage, then paints the back icon on
 * top of the button's area.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Pravila implements Screen {
    final Mafia game;
    OrthographicCamera camera;
    Viewport viewport;

    TextureRegion BackI;
    Actor btnBack;

    public Pravila(final Mafia gam) {
        this.game = gam;

        // The region is looked up from Mafia.atlas, so the atlas must be loaded before this screen
        // is constructed.
        BackI = Mafia.atlas.findRegion("back");
        // A bare Actor draws nothing and only supplies the touch area. render paints the back icon
        // over the same 100x60 rectangle at the bottom-left corner.
        btnBack = new Actor();
        btnBack.setX(0);
        btnBack.setY(0);
        btnBack.setWidth(100);
        btnBack.setHeight(60);
        btnBack.addListener(new BackListner());
    }

    @Override
    public void show() {

        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);

        viewport = new StretchViewport(800,480,camera);
        // Overwrites the stage shared through MyGame.stage. Code that acts on or draws
        // MyGame.stage now reaches this screen's stage.
        MyGame.stage = new MafiaStage(viewport, game.batch);
        Gdx.input.setInputProcessor(MyGame.stage);

        // The same btnBack, with its listener, is added to every new stage that show builds.
        MyGame.stage.addActor(btnBack);

        Table table = new Table();
        ScrollPane scrollPane = new ScrollPane(table, game.game.skin);
        scrollPane.setWidth(800);
        scrollPane.setHeight(420);
        scrollPane.setX(0);
        // y 60 plus height 420 reaches the top edge at 480, leaving the bottom 60 units for the
        // back button.
        scrollPane.setY(60);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setVariableSizeKnobs(false);
        // The vertical scroll bar is forced even when the text fits, and horizontal scrolling is
        // disabled, so long lines never pan sideways.
        scrollPane.setForceScroll(false,true);
        scrollPane.setScrollingDisabled(true,false);

        // The bracketed hex prefix is a color markup tag, applied when the skin's font has markup
        // enabled. The text itself comes from a localization key.
        table.add(new Label("[#2ff589]" + Mafia.local.get("about_programm2"),
                game.game.skin, "chat"));
        table.row();
        table.add(new Label("[#234589]" + Mafia.local.get("about_programm3"),
                game.game.skin, "chat"));
        table.row();
        // Each attribution is one label whose text contains its own line break, so one table row
        // shows two lines.
        table.add(new Label("Artist One - Jazz It (CC BY 3.0)\nhttps://music.example/artist-one/jazz-it " +
                "", game.game.skin, "chat"));
        table.row();
        // Empty labels act as blank rows separating entries.
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("music by Artist Two - Beats to Free Download (jazz style) (CC BY 3.0)\n" +
                "https://music.example/artist-two/beats-to-free-download-" +
                "\njazz-style-11138", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("Artist Three - [Samurai Orchestral Music, Royalty Free] (CC BY 3.0)\n" +
                "https://music.example/artist-three/royalty-free?in=artist" +
                "\n-three/sets/japanese-traditional-music", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();

        table.add(new Label("[#234589]" + Mafia.local.get("about_programm5"),
                game.game.skin, "chat"));
        table.row();
        table.add(new Label("Artist Four - Jazz Huachaca Quiltro (CC BY 3.0)\nhttps://music.example/artist-four/jazz-huachaca-quiltro", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("[#234589]" + Mafia.local.get("about_programm6"),
                game.game.skin, "chat"));
        table.row();
        table.add(new Label("Artist Five - Leslie's Strut (Sting) (CC 0)\n" +
                "https://music.example/artist-five/leslies-strut-sting", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();

        table.add(new Label("[#2ff589]" + Mafia.local.get("about_programm4"),
                game.game.skin, "chat"));
        table.row();
        table.add(new Label("by Photographer One (CC BY 2.0) \nhttps://photos.example/" +
                "photographer-one/9541686914/sizes/l", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("by Photographer One (CC BY 2.0) \nhttps://photos.example" +
                "/photographer-one/9541685862/sizes/l", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("by Photographer Two (CC BY 2.0) " +
                "\nhttps://photos.example/photographer-two/4300483625/sizes/l", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("by Photographer Three (CC BY-SA 2.0) " +
                "\nhttps://photos.example/photographer-three/15202805483/sizes/l", game.game.skin, "chat"));
        table.row();
        table.add(new Label("", game.game.skin, "chat"));
        table.row();
        table.add(new Label("by Photographer Four (CC BY 2.0) " +
                "\nhttps://photos.example/photographer-four/2517004394/sizes/o/", game.game.skin, "chat"));
        table.row();
        MyGame.stage.addActor(scrollPane);

    }

    class BackListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // setScreen calls hide on this screen, which does nothing, so this stage stays in
            // MyGame.stage until another screen replaces it. Returning true marks the touch as
            // handled.
            game.setScreen(game.menu);

            return true;
        }
    }

    @Override
    public void render(float delta) {

        try {
            // The screen is cleared to a dark red before anything is drawn.
            Gdx.gl.glClearColor(0.1f, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            camera.update();
            // The manual icon draw below uses this camera's projection, matching the stage's
            // 800x480 coordinates so the icon lines up with btnBack.
            game.batch.setProjectionMatrix(camera.combined);

            MyGame.stage.act(Gdx.graphics.getDeltaTime());
            MyGame.stage.draw();

            // The icon is drawn after the stage so it sits above the scroll pane and exactly
            // covers the invisible button actor.
            game.batch.begin();
            game.batch.draw(BackI, btnBack.getX(), btnBack.getY(), btnBack.getWidth(), btnBack.getHeight());
            game.batch.end();
        } catch (Exception e) {}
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

    }

}
