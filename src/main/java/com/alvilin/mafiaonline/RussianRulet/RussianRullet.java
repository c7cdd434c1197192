/*
 * Builds an 800x480 overlay table on a translucent tinted background and, while constructing,
 * sends a chest-reward event over the shared socket. Subclasses supply the bullet list and the
 * wait image. showReward swaps that image for the drawable named in the constructor and plays a
 * spinning, growing reveal with a sound.
 */
package com.alvilin.mafiaonline.RussianRulet;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class RussianRullet extends Table {
    private String strDrawable;
    public Image wait;

    public RussianRullet(Skin skin, Mafia mafia, String s){
        super(skin);
        strDrawable=s;
        this.setSize(800, 480);
        this.setPosition(0, 0);
        this.center();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.8f, 0.6f, 0.6f, 0.75f);
        pixmap.fill();
        this.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        this.setTransform(true);
        this.setTouchable(Touchable.enabled);
        // makeLayout runs inside this constructor, so an overridden getArBullet runs before the
        // subclass's own fields are initialized.
        makeLayout(mafia);
    }

    public ArrayList<Bullet> arBullet;
    /**
     * This base version returns null; arBullet holds whatever an override returns.
     */
    ArrayList<Bullet> getArBullet(Mafia mafia){return null;}

    void makeLayout(Mafia mafia){
        arBullet=getArBullet(mafia);
        JSONArray arrayJSON = new JSONArray();
        // The array starts with the player's name; on JSONException the trace is printed and the
        // event is still sent with what was added.
        try {
            arrayJSON.put(mafia.rooms.Name);

            for(HashMap model : new ArrayList<HashMap<String, Object>>()){
                arrayJSON.put("type");
                arrayJSON.put(model.get("type"));
                arrayJSON.put("count");
                arrayJSON.put(Integer.valueOf(model.get("count").toString()));
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        MainMenuScreen.Connect_Class.socket.emit("RewardFromChest", arrayJSON, strDrawable);
    }
    /**
     * Each reward becomes a map of its type's enum constant name and its count, kept in input
     * order; empty input gives an empty list.
     */
    public ArrayList<HashMap<String, Object>> makeModelToServer(ArrayList<ChestReward> arReward){
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for(ChestReward reward : arReward) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("type", reward.getType().name());
            hashMap.put("count", reward.getCount());
            list.add(hashMap);
        }
        return list;
    }

    public void showReward(Mafia game){
        // wait must already sit in this table, since its cell is reset before the reward image is
        // added.
        this.getCell(wait).reset();
        wait.remove();
        this.layout();
        Image im = new Image(game.game.skin.getDrawable(strDrawable));
        this.add(im).height(300f).width(300f);
        im.setOrigin(150f, 150f);
        im.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // Inside the parallel the instant scaleTo(0.2) acts first, so the 3-second scaleTo grows
        // the image from 0.2 to 1 while it fades in and moves to (250,90). The wobble speeds up
        // from 0.2 to 0.15 to 0.1 s swings, then runs forever at 0.05 s, so the parallel never
        // completes.
        im.addAction(Actions.parallel(Actions.scaleTo(0.2f, 0.2f),
                Actions.sequence(
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10, 0.2f), Actions.rotateTo(-10, 0.2f))),
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10, 0.15f), Actions.rotateTo(-10, 0.15f))),
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10, 0.1f), Actions.rotateTo(-10, 0.1f))),
                        Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.05f), Actions.rotateTo(-10, 0.05f)))
                ),
                Actions.scaleTo(1f, 1f ,3f),Actions.fadeIn(2f),Actions.moveTo(250f,90f, 3f))
        );
        game.game.Barban.play();
    }
}
