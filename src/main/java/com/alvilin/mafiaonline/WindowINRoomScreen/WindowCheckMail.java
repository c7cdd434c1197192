/*
 * Shows a popup window where the player enters an e-mail address, which is sent to the server as a
 * "CheckEmail" socket event. The accept button starts disabled, and a key listener on the text
 * field toggles it as the text changes. Pressing accept locks the field and disables the button
 * again before emitting. The close button removes the window from its stage. The window appears
 * with a short scale-up-and-bounce animation.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowCheckMail extends Window {


     TextField codeOfMail;
    Mafia game;
    Window self;
    TextField mail;

    public WindowCheckMail(String title, final Skin skin, final Mafia game) {
        super(title, skin, "ClubReg");
        this.game = game;
        self = this;
        this.center();
        this.setKeepWithinStage(false);
        TextButton X = new TextButton("х", skin, "login");
        X.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                WindowCheckMail.this.remove();
            }
        });
        Label explain = new Label(Mafia.local.get("enter_old_mail"), skin, "chat");
        explain.setWrap(true);
        explain.setAlignment(Align.right);
        final TextButton Accept = new TextButton(Mafia.local.get("accept"),skin,"login");
        Accept.setDisabled(true);
        Accept.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Locking the field and the button before emitting keeps the sent text equal to
                // what is shown and stops a second press from sending it again.
                mail.setTouchable(Touchable.disabled);
                Accept.setDisabled(true);
                JSONObject o = new JSONObject();
                try {
                    // A JSONException is only printed, and the event is still emitted.
                    o.put("mail",mail.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("CheckEmail",o);
            }
        });
         // mail is assigned after the accept listener is created. This works because that listener
         // reads the field only when the button is pressed, after the constructor has finished.
         mail = new TextField("",skin);
        mail.setMessageText(Mafia.local.get("mail"));
        mail.setMaxLength(30);
        mail.setAlignment(Align.center);
        // accept is enabled only while the address contains '@'
        mail.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if(mail.getText().contains("@"))Accept.setDisabled(false);
                else Accept.setDisabled(true);
            }
        });



        this.add(X).right().top().width(30).height(30).expandX().padTop(3).colspan(2);
        this.row();
        this.add(explain).center().expand().width(400);
        this.add(mail).center().expand().width(320).height(50);
        this.row();
        this.add(Accept).center().bottom().expand().height(50).width(200).colspan(2);
        // The window is 800x240, placed at y = 240; with keepWithinStage off, the stage does not
        // clamp this position.
        this.setSize(800,240);
        this.setPosition(0,240);
        // Starts at scale 0.1, grows to full size in 0.2 s, dips to 0.95 in 0.1 s and returns to 1
        // in another 0.1 s.
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1,
                0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
        this.act(1);
    }

}
