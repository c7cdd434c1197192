/*
 * Adds a chat panel to the rated waiting room. The panel is a scrolling list of lines at the
 * bottom left, a text field and a send button. Sending emits the room id, the player's name and
 * the text under SendMessageWait, then clears the field. Incoming messages (NewMessage) and join,
 * leave or ready notices (the three-argument updateRoom) each append one line through addLine. The
 * notice form then passes its code on to the inherited counters.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Help.HelpWindow;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waiting room of a classic room: the rated waiting room plus the names of who joined or is ready,
 * and a chat (SendMessageWait out, NewMessageWait in).
 */
public class WaitClassic extends WaitPlayers {
    /**
     * Hides the static RoomID of WaitPlayers. The send button here reads this field, while the
     * inherited ready and leave buttons read the static one.
     */
    public String RoomID = "";
    Table chat;
    ScrollPane scroll;

    public WaitClassic(final Mafia gam) {
        super(gam);
        chat = new Table();
        // Top-left alignment keeps the first lines at the top while the list is still shorter than
        // the pane.
        chat.top().left();
        scroll = new ScrollPane(chat, game.game.skin);
        scroll.setBounds(20, 20, 500, 250);
        final TextField text = new TextField("", game.game.skin);
        text.setBounds(530, 20, 170, 40);
        TextButton send = new TextButton(">", game.game.skin, "login");
        send.setBounds(710, 20, 70, 40);
        send.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only an empty field is skipped; text made only of spaces is still sent.
                if (text.getText().isEmpty()) return;
                JSONObject set = new JSONObject();
                set.put("room", RoomID);
                set.put("author", RoomsScreen.Name);
                set.put("message", text.getText());
                MainMenuScreen.Connect_Class.socket.emit("SendMessageWait", set);
                text.setText("");
            }
        });
        stage.addActor(scroll);
        stage.addActor(text);
        stage.addActor(send);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Unlike the base screen, this passes help index 18 and the chat pane instead of 1 and
        // null.
        new HelpWindow(stage, 18, scroll, game);
    }

    void addLine(String line) {
        chat.add(new Label(line, game.game.skin, "chat")).left();
        chat.row();
        // The layout must run first so the scroll height includes the new row; otherwise scrolling
        // to 1 would stop one line short.
        scroll.layout();
        scroll.setScrollPercentY(1);
    }

    public void updateRoom(int code, JSONObject settings, String playerName) {
        if (playerName != null) {
            // Code 0 names a leave and 1 a join; any other code reads as ready. For example, code
            // 3 with "Masha" gives "Masha: " plus the localized ready text.
            addLine(playerName + ": " + Mafia.local.get(code == 0 ? "leave" : code == 1 ? "join" : "ready"));
        }
        updateRoom(code, settings);
    }

    public void NewMessage(JSONObject data) throws JSONException {
        // getString throws JSONException when author or message is missing, and then no line is
        // added.
        addLine(data.getString("author") + ": " + data.getString("message"));
    }
}
