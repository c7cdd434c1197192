/*
 * Builds a modal information window. A touchable table the size of the 800x480 screen is added to
 * the stage just before the window, so it lies under the window and over everything else, taking
 * touches outside the window. The window is centred on the stage and pops in from a tenth of its
 * size. The close button removes both the window and the background, so nothing under them takes
 * touches until it is pressed.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

/**
 * Information popup of the given size with one text and a close button; it adds itself, behind a
 * touch-blocking background, to the stage.
 */
public class WindowInfoDefault extends Window {

    public WindowInfoDefault(Mafia game, Stage stage, String text, int width, int height) {
        super("", game.game.skin, "Role");
        final Table backgroud = new Table();
        // Enabling touch is what lets the empty table win hit tests over the actors beneath it.
        backgroud.setTouchable(Touchable.enabled);
        backgroud.setSize(800, 480);
        Label label = new Label(text, game.game.skin, "chat");
        label.setWrap(true);
        label.setAlignment(Align.center);
        TextButton close = new TextButton("", game.game.skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                backgroud.remove();
            }
        });
        // The label is 40 narrower than the window and wraps inside it.
        add(label).width(width - 40).expand().center();
        row();
        add(close).width(60).height(60).center().bottom();
        setSize(width, height);
        // width/2 is integer division, so an odd width such as 301 is offset by 150.
        setPosition(stage.getWidth() / 2 - width / 2, stage.getHeight() / 2 - height / 2);
        setOrigin(width / 2, height / 2);
        addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.scaleTo(1, 1, 0.2f)));
        // A sequence runs one step per act call, so this applies only the 0.1 scale right away.
        // The window never shows at full size before the 0.2-second grow starts on the next
        // frames.
        act(1);
        // The background is added first so that the window is drawn and hit-tested above it.
        stage.addActor(backgroud);
        stage.addActor(this);
    }
}
