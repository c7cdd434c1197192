/*
 * Shows a centered popup with either the given error text or a success message built from the club
 * game's date and time and the club name. It starts transparent, waits half a second, plays
 * MyGame.Gong only on success and then fades in over one second. Any touch on it re-enables every
 * actor on its stage and removes the popup at once.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;

import org.json.JSONObject;

import lombok.SneakyThrows;

public class WindowResultEnroll extends Window {
    WindowResultEnroll window;
    Label lbText;

    /**
     * Lets the checked JSONException from clubGame.get escape without a throws clause.
     */
    @SneakyThrows
    public WindowResultEnroll(String en, final JSONObject clubGame, String clubName, Mafia game, final String error) {
        super(en, game.game.skin, "ClubEnrollResult");
        // Any non-null error, even an empty one, switches to the error background and suppresses
        // the gong.
        if(error!=null)setBackground("EmptyBarClub");
        window = this;
        this.center();

        this.setHeight(250);
        this.setWidth(350);
        // (800 - 350) / 2 = 225 and (480 - 250) / 2 = 115, which centers the popup on an 800x480
        // stage.
        this.setX(225);
        this.setY(115);

        this.setOrigin(getWidth()/2, getHeight()/2);

        this.setKeepWithinStage(false);
        setTouchable(Touchable.enabled);

        this.addAction(Actions.sequence(Actions.fadeOut(0), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if(error==null) MyGame.Gong.play();
            }
        }),  Actions.fadeIn(1)));
        this.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Undoes WindowRegInClub.setWaiting(false), which left every other actor untouchable.
                for(Actor actor: getStage().getActors()){
                    actor.setTouchable(Touchable.enabled);
                }
                // Disabling touch first keeps further presses from running this handler again
                // while the removal is queued.
                window.setTouchable(Touchable.disabled);
                window.addAction(Actions.sequence(Actions.fadeOut(0),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                    }
                })));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        if(error!=null){
            lbText = new Label(error, game.game.skin, "chat");
        }else lbText = new Label("Ваша заявка на игру " + clubGame.get("date").toString() + " в " + clubGame.get("time").toString() + " успешно отправлена. В ближайшее время с вами свяжется администратор клуба " + clubName + ".", game.game.skin, "chat");

        lbText.setWrap(true);
        lbText.setAlignment(Align.center);

        this.add(lbText).center().width(300).fill().padTop(10);
    }
}
