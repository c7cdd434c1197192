/*
 * A full-screen overlay that fixes a chest's rewards, reports them to the server and later
 * animates the opening. The constructor builds a tinted 800x480 panel and calls makeLayout, which
 * shows a spinner, takes the rewards from the subclass's makeReward into arReward and emits them
 * over the socket with the chest's drawable name. showReward, called separately, swaps the spinner
 * for the shaking chest, applies every reward and, 3.3 seconds later, lays out the reward images
 * with a button that closes the overlay.
 */
package com.alvilin.mafiaonline.ChestReward.OpenChest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RoomsScreen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OpenChest extends Table {

    public ArrayList<ChestReward> arReward;
    private String strDrawable;
    public Image wait;


    public OpenChest(Skin skin, Mafia mafia, String strDrawable) {
        super(skin);

        this.strDrawable = strDrawable;

        setSize(800, 480);
        setPosition(0,0);
        center();

        // A single translucent pixel becomes the background and is stretched over the whole table;
        // the Pixmap can be disposed once the Texture is built from it.
        Pixmap pix = new Pixmap( 1, 1, Pixmap.Format.RGBA8888);
        pix.setColor(0.8f,0.6f,0.6f, 0.75f);
        pix.fill();
        setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pix))));
        pix.dispose();

        setTransform(true);
        setTouchable(Touchable.enabled);

        makeLayout(mafia);
    }

    void makeLayout(Mafia mafia)
    {
        wait = new Image(mafia.game.skin, "cursor");
        wait.setOrigin(25,25);
        wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
        add(wait).height(60).width(60).expand().center();

        // makeReward runs inside the superclass constructor, before any subclass field
        // initialisers, so an override must rely only on its mafia argument.
        arReward = makeReward(mafia);

        wait.setColor(1,1,1,0);
        wait.addAction(Actions.fadeIn(3));

        // The payload is a flat array: the player name, then for each reward the literal "type",
        // its enum name, the literal "count" and the count as an Integer, so two rewards give 9
        // elements.
        JSONArray json = new JSONArray();
        try {
            json.put(RoomsScreen.Name);
            for (HashMap<String, Object> map : makeModelToServer(arReward))
            {
                json.put("type");
                json.put(map.get("type"));

                json.put("count");
                json.put(Integer.valueOf(map.get("count").toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainMenuScreen.Connect_Class.socket.emit("RewardFromChest", json,strDrawable);
    }

    /**
     * makeLayout reads each count back through toString and Integer.valueOf, so a count must print
     * as a plain integer.
     */
    public ArrayList<HashMap<String,Object>> makeModelToServer(ArrayList<ChestReward> arReward)
    {
        ArrayList<HashMap<String,Object>> arMap = new ArrayList<HashMap<String, Object>>();

        for (ChestReward cr : arReward)
        {
            HashMap<String,Object> map = new HashMap<String, Object>();
            map.put("type",cr.getType().name());
            map.put("count", cr.getCount());
            arMap.add(map);
        }

        return arMap;
    }

    /**
     * Returns null here; each concrete chest overrides it, since makeLayout iterates the result.
     */
    ArrayList<ChestReward> makeReward(Mafia mafia){return null;}

    public void showReward(final Mafia mafia)
    {
        // Resetting the cell and removing the spinner before layout() frees the table for the
        // chest image.
        getCell(wait).reset();
        wait.remove();
        layout();

        final Image img = new Image(mafia.game.skin.getDrawable(strDrawable));
        add(img).height(300).width(300);
        img.setOrigin(150,150);
        img.setColor(1,1,1,0);
        // The chest starts at scale 0.2 and, in parallel, grows to full size over 3 s, fades in
        // over 2 s and moves to (250, 90), which with its 300x300 size centres it at (400, 240);
        // each swing between +10 and -10 degrees shortens from 0.4 s to 0.3 s to 0.2 s, then
        // repeats every 0.1 s until the chest is removed.
        img.addAction(Actions.parallel(Actions.scaleTo(0.2f,0.2f),
                                        Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.rotateTo(10, 0.2f), Actions.rotateTo(-10, 0.2f))),
                                                        Actions.repeat(2, Actions.sequence(Actions.rotateTo(10, 0.15f), Actions.rotateTo(-10, 0.15f))),
                                                        Actions.repeat(2, Actions.sequence(Actions.rotateTo(10, 0.1f), Actions.rotateTo(-10, 0.1f))),
                                                        Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.05f), Actions.rotateTo(-10, 0.05f)))),
                Actions.scaleTo(1,1,3),
                Actions.fadeIn(2),
                Actions.moveTo(250,90,3f)));

        MyGame.Barban.play();

        for (ChestReward reward : arReward)
            reward.acceptReward(mafia);


        // The 3.3 s delay lets the 3 s grow and move finish before the chest gives way to the
        // reward images.
        Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {

                img.remove();

                // Integer division splits the width into n + 1 steps, and each 70-wide image is
                // shifted 35 left to centre on a step: 4 rewards give stepX 160 and endX 125, 285,
                // 445, 605; with 5, 800 / 6 truncates to 133.
                float stepX = 800 / (arReward.size() + 1);
                float startX = 1;

                for (final ChestReward chest: arReward) {

                    float endX = (startX * stepX) - (70 / 2);
                    float endY = 205;

                    // Cart, Role and Shirt images are 100 tall instead of 70 and end 15 lower.
                    if (chest.getType().equals(ChestReward.TypeReward.Cart) || chest.getType().equals(ChestReward.TypeReward.Role) || chest.getType().equals(ChestReward.TypeReward.Shirt))
                        endY = 190;

                    startX++;

                    if (chest.getType().equals(ChestReward.TypeReward.Cart) || chest.getType().equals(ChestReward.TypeReward.Role) || chest.getType().equals(ChestReward.TypeReward.Shirt))
                    {
                        OpenChest.this.add(chest.getImgReward()).width(70).height(100);
                    }
                    else
                    {
                        OpenChest.this.add(chest.getImgReward()).width(70).height(70);
                    }
                    chest.getImgReward().setColor(1, 1, 1, 0);
                    // Each image first jumps to (365, 205), which centres it at x 400, then fades
                    // in over 1.5 s while sliding to its slot over 2 s.
                    chest.getImgReward().addAction(Actions.sequence(Actions.moveTo(365, 205),
                                                Actions.parallel(Actions.fadeIn(1.5f), Actions.moveTo(endX, endY, 2))));
                }

                OpenChest.this.row();

                TextButton th = new TextButton(Mafia.local.get("further"), mafia.game.skin,"login");
                th.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        OpenChest.this.remove();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

                OpenChest.this.add(th).expandX().colspan(10).bottom().height(50).width(150);
                // The effect is stored on mafia.rooms, replacing any earlier one, and starts at
                // the panel centre (400, 240).
                mafia.rooms.OpenChestEffect = new ParticleEffect();
                mafia.rooms.OpenChestEffect.load(Gdx.files.internal("particle/chestOpen"), Gdx.files.internal(""));
                mafia.rooms.OpenChestEffect.setPosition(400, 240);
                mafia.rooms.OpenChestEffect.start();
            }
        }, 3.3f);
    }
}
