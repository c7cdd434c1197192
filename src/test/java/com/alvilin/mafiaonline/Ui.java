package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Finds actors on a stage the way a player sees them, presses them, and waits for the game to get
 * somewhere.
 */
class Ui {
    static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    static TextButton button(Group root, String text) {
        for (TextButton b : all(root, TextButton.class)) if (b.getText().toString().equals(text)) return b;
        return null;
    }

    static boolean shows(Stage stage, String text) {
        for (Label l : all(stage.getRoot(), Label.class)) if (l.getText().toString().contains(text)) return true;
        return false;
    }

    /**
     * A finger put down and lifted at the middle of an actor where the screen shows it, given to
     * what the screen takes its input from: an actor that is covered, off its stage or on a stage
     * the screen does not listen to is not reached.
     */
    static void touch(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // the window's size; the headless backend has none
        actor.getStage().getViewport().update(800, 480);
        actor.getStage().stageToScreenCoordinates(at);
        InputProcessor screen = Gdx.input.getInputProcessor();
        if (screen instanceof Stage) ((Stage) screen).getViewport().update(800, 480);
        screen.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
        screen.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
    }

    static void press(Actor button) {
        touch(button);
    }

    /**
     * Keys typed into a field that has the keyboard focus.
     */
    static void type(TextField field, String keys) {
        field.getStage().setKeyboardFocus(field);
        for (char key : keys.toCharArray()) field.getStage().keyTyped(key);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            final boolean[] ok = new boolean[1];
            GdxTestSupport.onGdx(() -> {
                try {
                    ok[0] = condition.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (ok[0]) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in 20 s; showing " + GdxTestSupport.game.getScreen().getClass().getSimpleName());
    }
}
