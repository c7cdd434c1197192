/*
 * Puts a scrolling list and a row of four buttons into one container on OfflineClubs' stage, then
 * requests the rated top at once. The Top and Top classic buttons emit socket events. The server's
 * lists arrive through ResultTop and ResultTopClassic, which refill the same list using a
 * different rating field.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Clubs.TableClub;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rating screen: the rated and the classic top lists (asked for with "Top" / "TopClassic", answered
 * by ResultTop / ResultTopClassic) in the container, and on "Клубы" the clubs table of OfflineClubs,
 * which slides the container aside.
 */
public class TopScreen extends OfflineClubs {
    Table list;

    public TopScreen(final Mafia gam) {
        super(gam);
    }

    @Override
    public void show() {
        // OfflineClubs' stage without its clubs table: the towns and the clubs' welcome come with
        // "Клубы" alone.
        makeStage();
        // list holds the rows, and top() keeps a short list at the top of the scroll pane instead
        // of centred.
        list = new Table();
        list.top();
        container = new Table();
        container.setSize(520, 400);
        // Centred horizontally at half the stage width minus half the 520 width; for example,
        // 800/2 − 260 = 140.
        container.setPosition(stage.getWidth() / 2 - 260, 40);
        // colspan 4 makes the scroll pane span the four buttons added in the next row.
        container.add(new ScrollPane(list, skin)).colspan(4).width(440).height(320);
        container.row();
        button("top", new Runnable() {
            public void run() {
                MainMenuScreen.Connect_Class.socket.emit("Top");
            }
        });
        button("top_classic", new Runnable() {
            public void run() {
                MainMenuScreen.Connect_Class.socket.emit("TopClassic");
            }
        });
        button("clubs", new Runnable() {
            public void run() {
                game.getHandler().LogEventFirebase(game.CLUBS_CLICK);
                // Slides the container left by its own width over 0.4 s, clearing space for the
                // clubs table added next.
                container.addAction(Actions.moveTo(-container.getWidth(), container.getY(), 0.4f));
                game.tableClub = TableClub.getInstance(game);
                stage.addActor(game.tableClub);
            }
        });
        button("back", new Runnable() {
            public void run() {
                game.setScreen(game.rooms);
            }
        });
        stage.addActor(container);
        // Requesting the rated list here means the screen opens showing it.
        MainMenuScreen.Connect_Class.socket.emit("Top");
    }

    private TextButton button(String key, final Runnable action) {
        TextButton button = new TextButton(Mafia.local.get(key), skin, "login");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        // Each button becomes a new cell in the container's current row. Their calling order is
        // therefore their left-to-right order, and the container must exist before the first call.
        container.add(button).width(125).height(45).pad(2);
        return button;
    }

    /**
     * One row a player: place, name and the rating under the given key.
     */
    void showTop(JSONArray data, String ratingKey) {
        // Removes the earlier rows so each reply replaces the list rather than adding to it.
        list.clearChildren();
        for (int i = 0; i < data.length(); i++) {
            JSONObject player = data.getJSONObject(i);
            // The place is index + 1, so the first entry reads "1.".
            list.add(new Label((i + 1) + ".", skin, "chat")).right().pad(3);
            list.add(new Label(player.getString("login"), skin, "chat")).left().expandX().pad(3);
            list.add(new Label("" + player.getInt(ratingKey), skin, "chat")).right().pad(3);
            list.row();
        }
        // Asks for a frame so the new rows appear even when continuous rendering is off.
        Gdx.graphics.requestRendering();
    }

    public void ResultTop(JSONArray data) {
        showTop(data, "mmr");
    }

    public void ResultTopClassic(JSONArray data) {
        showTop(data, "mmrClassic");
    }
}
