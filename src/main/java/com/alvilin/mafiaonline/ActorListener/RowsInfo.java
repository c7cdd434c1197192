/*
 * Builds the list of actors for one player's row in a player list; the caller decides how to lay
 * them out. The full form gives name, win percentage, likes, dislikes and, if allowed, an
 * add-friend button that sends a friendship invite over the socket. When maniac is true and
 * genderPlayer is not 30, 31, 32 or 77, only the win percentage and dislikes are added.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RectCart;

import org.json.JSONException;
import org.json.JSONObject;

public class RowsInfo extends Array<Actor> {
    public RowsInfo(final Mafia game, int genderPlayer, String[] listFriends, final RectCart player, boolean maniac){
        // The initial capacity of 10 is more than the at most five actors added here.
        super(10);
        // Either maniac is false, or genderPlayer is one of the listed values; both cases give the
        // full row.
        if(!maniac || genderPlayer==30 || genderPlayer==31 || genderPlayer==32 || genderPlayer==77) {
            Label name = new Label(player.getFullName(), game.game.skin, "chat");
            add(name);

            Label percentOfWin = new Label(Integer.toString(player.getPercentOfWin()) + Mafia.local.get("percent_win"), game.game.skin, "PercentWin");
            add(percentOfWin);

            Label like=new Label(Integer.toString(player.getLike()) + Mafia.local.get("like"), game.game.skin, "PercentWin");
            add(like);

            Label dislike = new Label(Integer.toString(player.getDislike()) + Mafia.local.get("dislike"), game.game.skin, "Dislike");
            add(dislike);

            // eq hides the add button for a listed friend or for the local player.
            boolean eq = player.getFullName().equals(game.rooms.Name);
            // The match is by exact full name; a friend list with a duplicate name simply sets eq
            // again.
            for (String l : listFriends) {
                if (l.equals(player.getFullName()))
                    eq = true;
            }
            if(!eq){
                final TextButton addFriend = new TextButton(Mafia.local.get("add"), game.game.skin, "login");
                addFriend.setHeight(20);
                addFriend.setHeight(20);
                addFriend.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // isInvite works as a once-only flag on the RectCart. The first click
                        // plays the sound, sets the flag and emits "InviteFriendship" with the
                        // target ("friend") and the local name ("name"); later clicks do nothing.
                        if(!player.isInvite()) {
                            game.game.buttonSound.play(game.game.VOLUME);
                            player.setInvite(true);
                            JSONObject json=new JSONObject();
                            try {
                                json.put("friend",player.getFullName());
                                json.put("name",game.rooms.Name);
                            } catch (JSONException e) {
                                // A put failure is printed, and the event is still emitted with
                                // any fields already set.
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("InviteFriendship", json);
                        }
                    }
                });
                add(addFriend);
           }
        }
        else{
            Label percentOfWin = new Label(Integer.toString(player.getPercentOfWin()) + Mafia.local.get("percent_win"), game.game.skin, "PercentWin");
            add(percentOfWin);
            Label dislike = new Label(Integer.toString(player.getDislike()) + Mafia.local.get("dislike"), game.game.skin, "Dislike");
            add(dislike);
        }
    }
}
