/*
 * Shows a confirmation dialog for giving a player +1 or -1 reputation. It closes any
 * PlayerInfoWindow2 popups, then lays out the note text above No and Yes buttons, centres itself
 * and plays a pop-in scale animation. On Yes it marks the player as rated and sends "Like" or
 * "DisLike" with FromPlayer and ToPlayer over the socket. It then bumps the player's local counter
 * and closes.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeLikeDislike extends Window {
    final Mafia game;

//############## Согласие на начисление +1 и -1 репутации

    public AgreeLikeDislike(final Mafia game, String txtNote, final RectCart player, final boolean Like){
        super("", game.game.skin, "Role");
        this.game = game;
        int i = 0;
        // The size is read again on every pass because removals shrink the actor list.
        while(i < game.game.stage.getActors().size){
            if (game.game.stage.getActors().get(i).getClass().equals(PlayerInfoWindow2.class)){
                game.game.stage.getActors().get(i).remove();
                // the next actor has shifted into this index
                i--;
            }
            i++;
        }

        center();
        setKeepWithinStage(false);

        TextButton btnNo = new TextButton("", game.game.skin, "DisagreeMagaz");
        btnNo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MyGame.buttonSound.play(MyGame.VOLUME);
                // No only closes the dialog; nothing is sent and the player stays unrated.
                remove();
            }
        });

        final TextButton btnYes = new TextButton("", game.game.skin, "AgreeMagaz");
        btnYes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no opinions left, Yes does nothing and the dialog stays open. The counter
                // is not decremented here.
                if (game.rooms.numberOfOpinion > 0) {
                    // The flag is set before sending, and PlayerInfoWindow checks it before
                    // opening another dialog, so the same player cannot be rated twice from there.
                    player.setHaveOpinion(true);
                    JSONObject ob = new JSONObject();
                    try {
                        ob.put("FromPlayer", game.rooms.Name);
                        ob.put("ToPlayer", player.getFullName());
                    } catch (JSONException e) {
                        // If put fails, the error is only printed and the event is still sent with
                        // whatever fields were set.
                        e.printStackTrace();
                    }
                    if (!Like) {
                        MainMenuScreen.Connect_Class.socket.emit("DisLike", ob);
                        // The local count is changed right after emitting, without reading any
                        // reply.
                        player.setDislike(player.getDislike() + 1);
                    }
                    else {
                        MainMenuScreen.Connect_Class.socket.emit("Like", ob);
                        player.setLike(player.getLike() + 1);
                    }
                    remove();
                }
            }
        });

        Label lblText = new Label(txtNote, game.game.skin, "chat");
        lblText.setWrap(true);
        lblText.setAlignment(Align.center);
        add(lblText).center().expand().width(330f).colspan(3);
        row();
        add(btnNo).width(60f).height(60f).center().bottom();
        add(btnYes).width(60f).height(60f).center().bottom();

        setSize(380f, 170f);
        // This centres the dialog on the stage; for an 800x480 stage it gives (210, 155).
        setPosition(game.game.stage.getWidth()/2 - getWidth()/2, game.game.stage.getHeight()/2 - getHeight()/2);
        // The dialog snaps to 0.1 scale, grows to full size over 0.2s, dips to 0.95 and settles
        // back at 1, taking 0.4s in total.
        addAction(Actions.sequence(Actions.scaleTo(.1f,.1f),
                Actions.sequence(Actions.scaleTo(1f,1f,.2f),
                        Actions.scaleTo(.95f,.95f,.1f),
                        Actions.scaleTo(1f,1f,.1f))));
        // Running the actions once here applies the instant shrink before the dialog is first
        // drawn.
        act(1f);
    }

}
