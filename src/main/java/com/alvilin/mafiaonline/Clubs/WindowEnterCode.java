/*
 * Shows a modal dialog asking for a four-character confirmation code, with a full-screen touchable
 * table behind it so touches cannot reach actors underneath. The constructor builds the layout and
 * adds both the backdrop and the window to the given stage itself. Confirming removes the dialog,
 * calls game.tableClub.actTitle(true) and emits "checkEnterCode" with the typed code and
 * RoomsScreen.Name. The close button instead finds any WindowRegInClub on game.top.stage and ends
 * it with a cancellation message. The overridden remove ties the backdrop's lifetime to the
 * window's.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowEnterCode extends Window {
    Window window;
    Mafia game;
    Table backgroud;
    TextField edtCode;

    /**
     * The first argument becomes the window title; the dialog adds itself to stage, so callers
     * need not add it again.
     */
    public WindowEnterCode(String nick, final Mafia game, Stage stage) {
        super(nick, game.game.skin, "ClubReg");
        this.game = game;
        window = this;
        backgroud = new Table();
        // Enabling touch on an otherwise empty 800x480 table lets it catch every touch outside the
        // window, because it is added to the stage just below the window.
        backgroud.setTouchable(Touchable.enabled);
        backgroud.setSize(800, 480);
        backgroud.setPosition(0, 0);

        if(stage.getActors().contains(this, false)){remove();}

        setKeepWithinStage(false);
        Label code = new Label("На ваш номер выслан код подтверждения", game.game.skin, "chat");
        code.setWrap(true);
        code.setAlignment(Align.center);

        final TextButton Accept = new TextButton("Подтвердить", game.game.skin, "login");
        // Stays disabled until the code field's listener sees exactly four characters.
        Accept.setDisabled(true);
        Accept.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
                backgroud.remove();
                game.tableClub.actTitle(true);

                JSONObject json = new JSONObject();
                try {
                    // edtCode is assigned later in the constructor, but this code runs only on a
                    // click, and by then the field exists.
                    json.put("kod", edtCode.getText());
                    json.put("nick", RoomsScreen.Name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("checkEnterCode", json);
            }
        });

        edtCode = new TextField("", game.game.skin);
        edtCode.setMaxLength(4);
        edtCode.setAlignment(Align.center);
        edtCode.setMessageText("Код");
        edtCode.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // The field caps input at four characters, so a length of 4 means the code is
                // complete; only the count is checked, not which characters were typed.
                Accept.setDisabled(textField.getText().length()!=4);
            }
        });

        TextButton body = new TextButton("x", game.game.skin, "login");
        body.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
                backgroud.remove();
                // getClass().equals matches only WindowRegInClub itself, not subclasses;
                // enrollDone slides that window away and shows the cancellation result.
                for(Actor actor1: game.top.stage.getActors()){
                    if(actor1.getClass().equals(WindowRegInClub.class)){
                        ((WindowRegInClub)actor1).enrollDone("Запись отменена");
                    }
                }

            }
        });

        window.add(body).width(30).height(30).top().right();
        window.row();
        window.add(code).width(300).center().expand();
        window.row();

        window.add(edtCode).width(120).height(50).center().pad(20);
        window.row();
        window.add(Accept).width(170).height(50).center();
        window.setSize(500, 200);
        // Centers the 500x200 window: on an 800x480 stage this gives x = 150 and y = 140.
        window.setPosition(stage.getWidth()/2-window.getWidth()/2, stage.getHeight()/2-window.getHeight()/2);

        this.setOrigin(window.getWidth() / 2, window.getHeight() / 2);
        window.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // A sequence advances one action per act call, so this applies only the instant shrink to
        // 0.1. The first drawn frame is therefore already small, and the pop-in runs on later
        // frames.
        window.act(1f);

        stage.addActor(backgroud);
        stage.addActor(window);
    }

    /**
     * Removing the window through remove() also drops the backdrop, so the confirm, close and
     * enrollDone paths all unblock the screen.
     */
    @Override
    public boolean remove() {
        backgroud.remove();
        return super.remove();
    }
}
