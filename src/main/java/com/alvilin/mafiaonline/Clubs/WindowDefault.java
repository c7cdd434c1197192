/*
 * Shows a modal yes/no message: an 800 by 480 touchable table lies under a centered 380 by 170
 * window that holds the wrapped text, a cancel button, the given image and an apply button. Either
 * button removes both actors first and then calls rejectAction or acceptAction on the
 * FunctionOfWindow, so the callback runs after the dialog is gone.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class WindowDefault extends Window {

    Mafia game;
    Table backgroud;
    Window window;

    public WindowDefault(final String title, final Mafia game, final Stage stage, final String textOfMessage, final FunctionOfWindow functionOfWindow, final Image image) {
        super(title, game.game.skin, "Role");

        this.game = game;
        window = this;
        backgroud = new Table();
        // Enabled touch lets the empty background catch touches over its 800 by 480 area, so
        // actors under the dialog can't be used while it is open.
        backgroud.setTouchable(Touchable.enabled);
        backgroud.setSize(800, 480);
        backgroud.setPosition(0, 0);

        if (stage.getActors().contains(this, false))
            this.remove();
        setKeepWithinStage(false);
        Label text = new Label(textOfMessage, game.game.skin, "chat");
        text.setWrap(true);
        text.setAlignment(Align.center);
        TextButton cancel = new TextButton("", game.game.skin, "DisagreeMagaz");
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                window.remove();
                backgroud.remove();
                functionOfWindow.rejectAction();
            }
        });
        TextButton apply = new TextButton("", game.game.skin, "AgreeMagaz");
        apply.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                window.remove();
                backgroud.remove();
                functionOfWindow.acceptAction();
            }
        });

        // The message spans all three columns of the first row; the second row places cancel,
        // image and apply from left to right.
        window.add(text).width(300).center().expand().colspan(3);
        window.row();
        window.add(cancel).width(60).height(60).center().bottom();
        window.add(image).width(image.getWidth()).height(image.getHeight()).top();
        window.add(apply).width(60).height(60).center().bottom();

        window.setSize(380, 170);
        window.setPosition(stage.getWidth() / 2 - window.getWidth() / 2, stage.getHeight() / 2 - window.getHeight() / 2);
        setOrigin(window.getWidth() / 2, window.getHeight() / 2);
        // Starts at 10% scale, grows to full size in 0.2 s, dips to 95% and then settles at full
        // size, 0.1 s for each step, around the center origin set above.
        window.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
        // Advances the actions once, so the instant jump to 0.1 scale is applied before the window
        // is first drawn.
        window.act(1);
        // The background is added first, so the window lies on top of it.
        stage.addActor(backgroud);
        stage.addActor(window);


    }
}
