/*
 * Shows a popup for private messages with one friend and records each exchange in a map shared
 * with the caller. The constructor first removes any popup already on the stage. If there is no
 * text and no history, it opens the system text prompt straight away; otherwise it builds a popup,
 * either a small preview sized to an incoming message or the full history view. Tapping the
 * preview grows it into the history view with a reply button, and the small close window held in
 * game.rooms.GreyIMessage removes both. Replies go through TextToFriend, which reads the recipient
 * from game.rooms.FriendToSend, so that field must be set before the prompt opens.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMessage extends Table {
    Mafia game;
    String author;
    Table tbMessages;
    /**
     * Lets the anonymous listeners and Runnables refer to this table.
     */
    FriendMessage self = this;
    /**
     * Maps a friend's name to the messages with that friend, both received and sent; the caller's
     * map is changed in place.
     */
    HashMap<String, ArrayList<Message>> arMessagesFromFriend;
    ScrollPane scrollMesswges;

    public FriendMessage(String friendName, String message, HashMap<String, ArrayList<Message>> arMessagesFromFriend, Mafia game, Stage stage) {
        this.game = game;
        this.author = friendName;
        this.arMessagesFromFriend = arMessagesFromFriend;
        // The identity check (true) matches only the popup referenced by
        // game.rooms.MessageFromFriend, which is removed together with the previous close window.
        if (stage.getActors().contains(game.rooms.MessageFromFriend, true)) {
            game.rooms.MessageFromFriend.remove();
            game.rooms.GreyIMessage.remove();
        }

        // With no text and no history there is nothing to show, so the user is asked to write
        // instead; FriendToSend is set first because TextToFriend reads it.
        if (message == null && !arMessagesFromFriend.containsKey(author)) {
            game.rooms.FriendToSend = author;
            TextToFriend evt = new TextToFriend();
            Gdx.input.getTextInput(evt, Mafia.local.get("message_to_friend"), "", Mafia.local.get("enter_message"));
        } else {
            // A fresh close window replaces the old one in game.rooms, so the next popup can find
            // it and remove it.
            game.rooms.GreyIMessage = new Window("", game.rooms.skin, "exit");
            game.rooms.GreyIMessage.setKeepWithinStage(true);
            game.rooms.GreyIMessage.setSize(40, 40);
            setTouchable(Touchable.enabled);
            setTransform(true);
            setBackground(game.game.skin.getDrawable("FriendMessage"));
            if (message != null) {
                addLittleMessage(author, message);
            } else {
                // When the history view opens directly, it starts at 450×166 and makeBigWindow
                // then animates it to full height.
                setSize(450, 166);
                setPosition(15, 15);
                game.rooms.GreyIMessage.setPosition(435, 161);
                makeBigWindow(author);
            }
            stage.addActor(this);
            stage.addActor(game.rooms.GreyIMessage);
            // Close removes this popup and the close window together.
            game.rooms.GreyIMessage.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    self.remove();
                    game.rooms.GreyIMessage.remove();
                    return true;
                }
            });

            this.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // 460 is the height makeBigWindow grows to, so a tap on the expanded view does
                    // not rebuild it; touches are also disabled while it grows.
                    if (self.getHeight() != 460) {
                        makeBigWindow(author);
                    }
                    return true;
                }

            });
        }


    }

    /**
     * Stores an incoming message in the history, then fills the preview and sizes it by message
     * length. Under 18 characters it is 300×99.6 with a 230-wide label, 18 to 99 characters
     * 500×166 with 430, and 100 or more 700×232 with 630. Example: "hello" (5 characters) gets the
     * smallest size. The close window is placed near the top-right corner for each size.
     */
    private void addLittleMessage(String friendName, String message) {
        game.rooms.messageSound.play();
        if (arMessagesFromFriend.containsKey(friendName)) {
            arMessagesFromFriend.get(friendName).add(new Message(friendName, message));
        } else {
            ArrayList<Message> arTmp = new ArrayList<Message>();
            arTmp.add(new Message(friendName, message));
            arMessagesFromFriend.put(friendName, arTmp);
        }
        Label lblName = new Label(friendName + ":", game.game.skin, "NameFriend");
        lblName.setAlignment(Align.left);
        Label lblMessage = new Label(message, game.game.skin, "chatFriend");
        lblMessage.setWrap(true);
        lblMessage.setAlignment(Align.left);
        if (message.length() >= 18) {
            if (message.length() >= 100) {
                setSize(700, 232);
                add(lblName).left().top().padTop(5);
                row();
                add(lblMessage).left().top().expand().padTop(5).width(630);
                setPosition(15, 15);
                game.rooms.GreyIMessage.setPosition(680, 222);
            } else {
                setSize(500, 166);
                add(lblName).left().top().padTop(5);
                row();
                add(lblMessage).left().top().expand().padTop(5).width(430);
                setPosition(15, 15);
                game.rooms.GreyIMessage.setPosition(485, 161);
            }
        } else {
            setSize(300, 99.6f);
            add(lblName).left().top().padTop(5);
            row();
            add(lblMessage).left().top().expand().padTop(5).width(230);
            setPosition(15, 15);
            game.rooms.GreyIMessage.setPosition(290, 92.6f);
        }

        // Pop-in: snap to scale 0.1, grow to 1 over 0.2 s, then dip to 0.95 and back over another
        // 0.2 s.
        self.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f),
                Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)))));
        // The close window's move targets read the position set just above, so that setPosition
        // must come first. The window scales in step with the table and shifts its position by the
        // same 0.95 factor during the dip.
        game.rooms.GreyIMessage.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.moveTo(0, 0), Actions.parallel(Actions.sequence(Actions.moveTo(game.rooms.GreyIMessage.getX(), game.rooms.GreyIMessage.getY(), 0.2f),
                        Actions.sequence(
                                Actions.moveTo(game.rooms.GreyIMessage.getX() * 0.95f, game.rooms.GreyIMessage.getY() * 0.95f, 0.1f),
                                Actions.moveTo(game.rooms.GreyIMessage.getX(), game.rooms.GreyIMessage.getY(), 0.1f))),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))))));
        // Acting once right away applies the instant scale to 0.1, so neither actor is drawn at
        // full size on the first frame.
        self.act(1);
        game.rooms.GreyIMessage.act(1);
    }

    /**
     * Rebuilds the popup as the history view. Over 0.5 s it grows to 460 high while the close
     * window moves to y 440, then it adds the reply button and a vertically scrolling list of
     * every stored message with this friend. The map must hold an entry for friendName; the
     * constructor takes this path only when one exists, and a preview has already stored its
     * message.
     */
    public void makeBigWindow(final String friendName) {
        MyGame.buttonSound.play(MyGame.VOLUME);
        self.clearChildren();
        self.top();
        // Taps stay blocked until the growth finishes and the content has been rebuilt.
        self.setTouchable(Touchable.disabled);
        self.addAction(Actions.sizeTo(self.getWidth(), 460, 0.5f));
        game.rooms.GreyIMessage.addAction(Actions.sequence(Actions.moveTo(game.rooms.GreyIMessage.getX(), 440, 0.5f), Actions.run(new Runnable() {

            @Override
            public void run() {
                self.setTouchable(Touchable.enabled);
                final ArrayList<Message> arMessages;
                arMessages = arMessagesFromFriend.get(friendName);
                Gdx.app.log("click", "arMessages.size() - " + arMessages.size());
                TextButton answer = new TextButton(Mafia.local.get("write_message"), game.game.skin, "login");
                // Reply closes the popup and opens the text prompt; FriendToSend is set before the
                // prompt so TextToFriend sends to this friend.
                answer.addListener(new ChangeListener() {

                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        self.remove();
                        game.rooms.GreyIMessage.remove();
                        game.rooms.FriendToSend = friendName;
                        TextToFriend evt = new TextToFriend();
                        Gdx.input.getTextInput(evt, Mafia.local.get("message_to_friend"), "", Mafia.local.get("enter_message"));
                    }
                });
                self.add(answer).height(50).width(160).left().padTop(10).padLeft(5);
                self.row();
                tbMessages = new Table();
                tbMessages.top();
                scrollMesswges = new ScrollPane(tbMessages, game.rooms.skin);
                scrollMesswges.setScrollingDisabled(true, false);
                scrollMesswges.setVariableSizeKnobs(false);
                self.add(scrollMesswges).height(320).width(self.getWidth()).top();
                for (int i = 0; i < arMessages.size(); i++) {
                    addNewMessqgeToBigWindow(arMessages.get(i));
                }
                // Layout runs before scrollTo so the pane knows the content height; in scene2d y 0
                // is the bottom, so this brings the newest message into view.
                scrollMesswges.layout();
                scrollMesswges.layout();
                scrollMesswges.scrollTo(0, 0, 0, 0);

            }
        })));
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Appends one message to an open history view and scrolls to it. While no history view has
     * been built, it returns false and does nothing. It never stores the message in the map.
     */
    public boolean addNewMessqgeToBigWindow(Message message) {
        if (tbMessages == null) {
            return false;
        }
        Label lblName = new Label(message.getAuthor() + ":", game.rooms.skin, "NameFriend");
        lblName.setAlignment(Align.left);
        Label lblMessage = new Label(message.getText(), game.rooms.skin, "chatFriend");
        lblMessage.setWrap(true);
        tbMessages.add(lblName).left().top().padTop(5);
        tbMessages.row();
        tbMessages.add(lblMessage).left().top().padTop(5).width(self.getWidth() - 40);
        tbMessages.row();
        scrollMesswges.layout();
        scrollMesswges.layout();
        scrollMesswges.scrollTo(0, 0, 0, 0);
        return true;
    }

    /**
     * Handles the text prompt; the recipient is whatever game.rooms.FriendToSend holds when the
     * user submits.
     */
    public class TextToFriend implements Input.TextInputListener {

        @Override
        public void input(String text) {
            // Empty input counts as a cancel and sends nothing.
            if (text.equals("")) {
                this.canceled();
            } else {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("friend", game.rooms.FriendToSend);
                    obj.put("name", game.rooms.Name);
                    obj.put("text", text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent as a MessageToFriend event carrying friend, name and text; a JSONException
                // is only printed, and the event is emitted anyway.
                MainMenuScreen.Connect_Class.socket.emit("MessageToFriend", obj);
                // The sent message is stored under the recipient's key with the local name as
                // author, so the history view shows both sides.
                if (arMessagesFromFriend.containsKey(game.rooms.FriendToSend)) {
                    arMessagesFromFriend.get(game.rooms.FriendToSend).add(new Message(game.rooms.Name, text));
                } else {
                    ArrayList<Message> arTmp = new ArrayList<Message>();
                    arTmp.add(new Message(game.rooms.Name, text));
                    arMessagesFromFriend.put(game.rooms.FriendToSend, arTmp);
                }
                ;
            }
        }

        @Override
        public void canceled() {

        }

    }
}
