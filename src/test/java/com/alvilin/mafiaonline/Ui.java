package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
     * A press as ChangeListeners see it.
     */
    static void press(com.badlogic.gdx.scenes.scene2d.ui.Button button) {
        button.toggle();
    }

    /**
     * A finger put down on an actor, as InputListeners see it.
     */
    static void touch(Actor actor) {
        InputEvent down = new InputEvent();
        down.setType(InputEvent.Type.touchDown);
        down.setStage(actor.getStage());
        actor.fire(down);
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
