/*
 * Shows the offline club list. Each show builds a stage at 800x480 stretched to the window, with a
 * background image filling it, then adds the TableClub actor from TableClub.getInstance and fades
 * the whole stage in over half a second. render clears the screen and advances and draws that
 * stage every frame. hide frees the background texture, and the next show loads it again.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.Clubs.TableClub;

public class OfflineClubs implements Screen {

    final Mafia game;
    Skin skin;
    OrthographicCamera camera;
    public Table container;
    public Stage stage;
    Viewport viewport;
    Texture background;

    public OfflineClubs(final Mafia gam) {
        this.game = gam;
    }

    @Override
    public void show() {
        makeStage();

//rasklad......
        stage.addActor(TableClub.getInstance(game));

        // The alpha(0) step runs first, so the fade starts from fully transparent. The single
        // act() call applies it, so the first drawn frame is already transparent rather than
        // flashing at full opacity.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
        stage.act();

    }

    /**
     * The screen's stage with its background, taking the touches.
     */
    void makeStage() {
        camera = new OrthographicCamera();
        // Layout uses fixed 800x480 units. StretchViewport scales them to any window, ignoring
        // aspect ratio, so actor positions never need recomputing on resize.
        camera.setToOrtho(false, 800, 480);

        viewport = new StretchViewport(800,480,camera);
        // game.batch is shared with the other screens rather than owned by this stage.
        stage = new Stage(viewport, game.batch);

        Image img = new Image(background = new Texture("ChernMetal.jpg"));
        // setFillParent sizes the image to the stage root, so it covers the whole 800x480 area
        // behind the club table.
        img.setFillParent(true);
        stage.addActor(img);

        skin = game.game.skin;

        // Touches go to this stage, so the club table added in show receives input.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {

        try {
            camera.update();

            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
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
        // show makes the stage and its background again
        background.dispose();
    }

    @Override
    public void dispose() {

    }
}
