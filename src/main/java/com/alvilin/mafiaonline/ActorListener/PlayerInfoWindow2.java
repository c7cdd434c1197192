/*
 * Builds an 800x480 full-screen popup that shows one player's card and lets the local player mark
 * that player with a colour. The constructor lays out these pieces: an exit button, a row of paint
 * rings already placed on the card, the card's skin with its number, an optional settle button and
 * info panel, and a four-column colour row that starts invisible. actApear then starts the
 * entrance animations. The skin grows from the card's place on the board to the centre, and the
 * colour buttons and labels slide or fade in. A colour click records the paint, sends a
 * "paintPlayer" socket event, and closes the popup. Game state is read from the static Setting
 * (carts, maniac_real, EtapIgri) and from the game object.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;
import com.alvilin.mafiaonline.WaitPlayers;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PlayerInfoWindow2 extends Table {
    /**
     * Gives access to the skin, the stage and rooms.Name, which Setting.getMe uses to find the
     * local player's card.
     */
    final Mafia game;
    /**
     * Always refers to this instance; the anonymous listeners use it to remove the popup from its
     * parent.
     */
    private PlayerInfoWindow2 window;
    RectCart cart;
    Button btnExit;
    Table tbPlayerPaints;
    Stack stack;
    /**
     * Zero-based index parsed from the card's number string, e.g. "5" gives 4. It is the key
     * passed to setPaint and the "toPlayer" value sent to the server. A non-numeric number string
     * makes Integer.valueOf throw.
     */
    int playerNumber;

    TextButton imgRed,imgYellow,imgGray,imgPurple;
    Label lbRed,lbGray,lbYellow,lbPurple;
    /**
     * These names are set on both the colour buttons and their labels. makeActionButtons,
     * makeActionLabels and ListenerPaint choose a column or colour code by switching on them, so
     * the strings must match the literals in those switches.
     */
    final String RED = "Red", YELLOW = "Yellow", GRAY = "Gray", PURPLE = "Purple";
    final String RED_TEXT = "RedText", YELLOW_TEXT = "YellowText", GRAY_TEXT = "GrayText", PURPLE_TEXT = "PurpleText";
    TextButton btnSettled;
    PlayerInfoWindow tbInfoPlayer;

    public PlayerInfoWindow2(final Mafia game, final RectCart cart) {
        this.game=game;
        this.cart=cart;
        playerNumber = Integer.valueOf(cart.getNumberInc()) - 1;
        window = this;
        window.top();
        window.setSize(800, 480);
        window.setPosition(0, 0);
        this.top();

        // A 1x1 pixmap filled with a pink tone at alpha 0.75 is stretched over the whole table as
        // its background.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(204f / 255f, 153f / 255f, 153f / 255f, 0.75f);
        pixmap.fill();
        Texture backgroundTexture = new Texture(pixmap);
        Drawable drawbleScreen = new TextureRegionDrawable(new TextureRegion(backgroundTexture));

        this.setBackground(drawbleScreen);
        this.setTransform(true);
        this.setTouchable(Touchable.enabled);
        if (game.game.stage.getActors().contains(this, true))
            window.remove();

        this.setTouchable(Touchable.enabled);
        this.setTransform(true);


        btnExit = new Button(game.game.skin, "backSett");
        // Handling touchDown and returning true closes the popup on press, not on release, and
        // claims the touch.
        btnExit.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("btnExit", "Click!");
                window.remove();
                return true;
            }
        });

        tbPlayerPaints = new Table();
        tbPlayerPaints.center();
        // Rings are built only when the local player has paint vision. Keys 0 to 20 are checked,
        // and a ring is drawn only for a nonzero paint from a card in Setting.carts that is still
        // alive. Any exception is swallowed, so the window still builds with a partial or empty
        // ring row.
        try {
            if (Setting.getMe(game.rooms.Name).isHaveVisionOfPaint()){
                for (int j = 0; j <= 20; j++) {
                    if(cart.getPaints().containsKey(j) && cart.getPaints().get(j) != 0 && Setting.carts.get(j) != null && !Setting.carts.get(j).getDie()) {
                        tbPlayerPaints.add(new PaintRingPlayer(game.game.skin, j, cart.getPaints().get(j))).width(35).height(35).pad(2).center();}
                }
            }
        } catch (Exception e) {}
        // The 170.1 x 243 size is used again by the stack's table cell and by actApear, which
        // scales the stack from the card's size back to 1.
        SkinTexture texture = cart.getSkinShirt();
        Image atlasSkin = new Image(texture);
        atlasSkin.setWidth(170.1f);
        atlasSkin.setHeight(243);

        // The number label fills the stack and is top-aligned, so it sits over the top of the skin
        // image.
        Label numberDesk = new Label(cart.getNumberInc(), game.game.skin,"BigNumber");
        numberDesk.setFontScale(1.3f);
        numberDesk.setFillParent(true);
        numberDesk.setAlignment(Align.top);
        stack = new Stack();
        stack.add(atlasSkin);
        stack.add(numberDesk);
        stack.setTransform(true);
        imgRed=new TextButton("",game.game.skin,"Paint1");
        imgRed.setName(RED);
        imgRed.setWidth(80);
        // One listener instance is shared by all four buttons; ListenerPaint tells them apart by
        // actor name.
        ListenerPaint clickPaint=new ListenerPaint();
        imgRed.addListener(clickPaint);

        imgYellow=new TextButton("",game.game.skin,"Paint2");
        imgYellow.setName(YELLOW);
        imgYellow.setWidth(80);
        imgYellow.addListener(clickPaint);

        imgGray=new TextButton("",game.game.skin,"Paint0");
        imgGray.setName(GRAY);
        imgGray.setWidth(80);
        imgGray.addListener(clickPaint);

        imgPurple=new TextButton("",game.game.skin,"Paint5");
        imgPurple.setName(PURPLE);
        imgPurple.setWidth(80);
        imgPurple.addListener(clickPaint);

        // The [#RRGGBB] prefix is libGDX colour markup; it tints the text only when markup is
        // enabled on the label's font.
        lbRed=new Label("[#D4161F]" + Mafia.local.get("mafia"), game.game.skin,"chat");
        lbRed.setAlignment(Align.center);
        lbRed.setName(RED);

        lbGray=new Label("[#858585]" + Mafia.local.get("dont_know"), game.game.skin,"chat");
        lbGray.setAlignment(Align.center);
        lbGray.setName(GRAY);

        lbYellow=new Label("[#ffff80]" + Mafia.local.get("mirn"), game.game.skin,"chat");
        lbYellow.setAlignment(Align.center);
        lbYellow.setName(YELLOW);

        lbPurple=new Label("[#b320ce]" + Mafia.local.get("maniac"), game.game.skin,"chat");
        lbPurple.setAlignment(Align.center);
        lbPurple.setName(PURPLE);

        // The colour row has three columns, plus a fourth for purple when maniac_real is set. This
        // count is the colspan for the exit button and ring rows.
        int numberOfAdditionalLine=(Setting.maniac_real)?1:0;
        window.add(btnExit).left().top().width(90).height(50).expandX().colspan(3+numberOfAdditionalLine);
        window.row();
          window.add(tbPlayerPaints).center().height(34).colspan(3+numberOfAdditionalLine).padBottom(20);
        window.row();

        // This reduces to: the local card's getMafia() is 11, the target card is not settled, and
        // the target is either infected or also has getMafia() 11.
        if ((Setting.getMe(game.rooms.Name).getMafia() == 11 && !cart.getSettled() && cart.getInfected()) ||
                (Setting.getMe(game.rooms.Name).getMafia() == 11 && !cart.getSettled() && cart.getMafia() == 11)) {
            btnSettled = new TextButton(Mafia.local.get("to_settled"), game.game.skin, "login");
            btnSettled.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Settling closes the popup. In stage 3, when MyGame.present is false, the
                    // send button is re-enabled unless the card is dead or getRob() is true.
                    cart.setSettled(true, game.game.ParticleVampSettled);
                    window.remove();
                    if (Setting.EtapIgri == 3 && !MyGame.present) {
                        if (cart.getDie() || cart.getRob()) game.game.SendButton.setDisabled(true);
                        else game.game.SendButton.setDisabled(false);
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            window.add(btnSettled).colspan(1).width(150).height(60);
        } else {
            // Without the settle button, the stack takes that button's column so the row stays as
            // wide. Example with VIP == 2 and maniac_real false: button 1 + stack 1 + info 1 = 3
            // columns, or stack 2 + info 1 = 3.
            numberOfAdditionalLine++;
        }
         window.add(stack).height(243).width(170.1f).colspan(numberOfAdditionalLine + 1);
        // The extra info panel is built only when RoomsScreen.VIP equals 2.
        if (RoomsScreen.VIP == 2) {
            tbInfoPlayer = new PlayerInfoWindow(game, cart, RoomsScreen.MMR, RoomsScreen.numberOfOpinion);
            window.add(tbInfoPlayer).colspan(1);
        }

        //Если я мертв, заражён или проснулся - не видим классы
        boolean isSettled=false;
        // Chooses whose eyes the window is seen through. If the local card has getMafia() 11, the
        // loop switches to a living, settled card with getMafia() 2 and sets isSettled. With
        // several matches, the last one in Setting.carts wins.
        RectCart actPlayer=Setting.getMe(game.rooms.Name);
        if(actPlayer.getMafia()==11){
            for (RectCart rc : Setting.carts) {
                if (rc.getSettled() && !rc.getDie() && rc.getMafia()==2) {
                    actPlayer = rc;
                    isSettled=true;
                }
            }
        }
        Gdx.app.log("PlayerInfo","actPlayer.getDie()="+actPlayer.getDie()+"  actPlayer.getRob()="+actPlayer.getRob()+"  isSettled="+isSettled);
        // && binds tighter than ||. The row is shown when the viewer is alive, getRob() is false,
        // the target is alive and is not the viewer, and the viewer is either not infected or is a
        // settled card. actApear repeats this test to decide whether to animate the row.
        if(!actPlayer.getDie() && !actPlayer.getInfected() && !actPlayer.getRob() && !cart.getDie() && actPlayer!=cart || !actPlayer.getDie() && !actPlayer.getRob() && isSettled && !cart.getDie() && actPlayer!=cart) {
            window.row();
            window.add(lbRed).width(80).height(30).fill().right().padTop(3);
            window.add(lbGray).width(80).height(30).fill().center().padTop(3);
            window.add(lbYellow).width(80).height(30).fill().left().padTop(3);
            if(Setting.maniac_real)
                window.add(lbPurple).width(80).height(30).fill().center().padTop(3);
            window.row();
            window.add(imgRed).width(80).height(80).fill().center().padTop(20);
            window.add(imgGray).width(80).height(80).fill().center().padTop(20);
            window.add(imgYellow).width(80).height(80).fill().center().padTop(20);
            if(Setting.maniac_real)
                window.add(imgPurple).width(80).height(80).fill().center().padTop(20);
            window.row();

            // fadeOut(0) followed by act(1) sets alpha to 0 at once, so the row stays invisible
            // until actApear animates it. The purple actors are hidden even when they are not
            // added to the table.
            imgRed.addAction(Actions.fadeOut(0));
            imgRed.act(1);
            imgGray.addAction(Actions.fadeOut(0));
            imgGray.act(1);
            imgYellow.addAction(Actions.fadeOut(0));
            imgYellow.act(1);
            imgPurple.addAction(Actions.fadeOut(0));
            imgPurple.act(1);

            lbRed.addAction(Actions.fadeOut(0));
            lbRed.act(1);
            lbGray.addAction(Actions.fadeOut(0));
            lbGray.act(1);
            lbYellow.addAction(Actions.fadeOut(0));
            lbYellow.act(1);
            lbPurple.addAction(Actions.fadeOut(0));
            lbPurple.act(1);
        }
    }

    /**
     * Maps the actor's name to a column (Red 0, Gray 1, Yellow 2, Purple 3), matching the table
     * order, and centres the actor on that column's line. Integer division gives 800/4 = 200, so
     * an 80-wide Red goes to x = 160; with maniac_real it is 800/5 = 160, so x = 120. The y value
     * computed below is never used. The action starts at y -80, below the window. It rises to 30
     * over 0.3 s while fading in, then bounces to 0 and settles at 15. An unknown name leaves the
     * position at (0, 0).
     */
    private Action makeActionButtons(Actor act){
        int i=0;
        Vector2 position=new Vector2();
        int numOfAddLine=(Setting.maniac_real)?1:0;
        switch (act.getName()){
            case "Red":i=0;
                break;
            case "Gray":i=1;
                break;
            case "Yellow":i=2;
                break;
            case "Purple":i=3;
                break;
            default:i=-1;
                break;
        }
        switch (i) {
            case 0:position = new Vector2(800 / (4+numOfAddLine) - act.getWidth() / 2, 800 / 32);
                break;
            case 1:position = new Vector2(800 / (4+numOfAddLine) * 2 - act.getWidth() / 2, 800 / 32);
                break;
            case 2:position = new Vector2(800 / (4+numOfAddLine) * 3 - act.getWidth() / 2, 800 / 32);
                break;
            case 3:position = new Vector2(800 / (4+numOfAddLine) * 4 - act.getWidth() / 2, 800 / 32);
                break;
        }

        return sequence(moveTo(position.x, -80), parallel(Actions.fadeIn(0.3f), sequence(moveTo(position.x, 30, 0.3f),
                moveTo(position.x, 0, 0.1f), moveTo(position.x, 15f, 0.1f))));
    }


    /**
     * Uses the same column positions as the buttons, with small per-label x offsets (-6, +20, 0,
     * -3) and a fixed y of 90. Each label is hidden, placed at once, then faded in over 0.5 s
     * after a 0.5 s delay, so labels appear after the buttons have started rising.
     */
    private Action makeActionLabels(Actor act){
        int i=0;
        Vector2 position=new Vector2();
        int numOfAddLine=(Setting.maniac_real)?1:0;
        switch (act.getName()){
            case "Red":i=0;
                break;
            case "Gray":i=1;
                break;
            case "Yellow":i=2;
                break;
            case "Purple":i=3;
                break;
            default:i=-1;
                break;
        }
        switch (i) {
            case 0:position = new Vector2(800 / (4+numOfAddLine) - act.getWidth() / 2-6, 90);
                break;
            case 1:position = new Vector2(800 / (4+numOfAddLine) * 2 - act.getWidth() / 2+20, 90);
                break;
            case 2:position = new Vector2(800 / (4+numOfAddLine) * 3 - act.getWidth() / 2, 90);
                break;
            case 3:position = new Vector2(800 / (4+numOfAddLine) * 4 - act.getWidth() / 2-3, 90);
                break;
        }

        return sequence(fadeOut(0),moveTo(position.x, position.y),delay(0.5f),fadeIn(0.5f) );
    }


    /**
     * Call after the window is on the stage. The colour-row animations are queued only when the
     * constructor's visibility test passes, which is exactly when that row was added to the table.
     */
    public void actApear() {
        RectCart actPlayer=Setting.getMe(game.rooms.Name);
        boolean isSettled=false;
        if(actPlayer.getMafia()==11){
            for (RectCart rc : Setting.carts) {
                if (rc.getSettled() && !rc.getDie() && rc.getMafia()==2) {
                    actPlayer = rc;
                    isSettled=true;
                }
            }
        }
        if(!actPlayer.getDie() && !actPlayer.getInfected() && !actPlayer.getRob() && cart!=actPlayer && !cart.getDie() || !actPlayer.getDie() && !actPlayer.getRob() && isSettled && cart!=actPlayer && !cart.getDie()) {
            imgRed.addAction(makeActionButtons(imgRed));
            imgGray.addAction(makeActionButtons(imgGray));
            imgYellow.addAction(makeActionButtons(imgYellow));
            if(Setting.maniac_real) {
                imgPurple.addAction(makeActionButtons(imgPurple));
                lbPurple.addAction(makeActionLabels(lbPurple));
            }
            lbRed.addAction(makeActionLabels(lbRed));
            lbGray.addAction(makeActionLabels(lbGray));
            lbYellow.addAction(makeActionLabels(lbYellow));
        }
        // act(1.0f) advances the action by one second, which is past the 0.3 s fade, so the ring
        // row and exit button end fully visible straight away.
        tbPlayerPaints.addAction(sequence(Actions.fadeOut(0),Actions.fadeIn(0.3f)));
        tbPlayerPaints.act(1.0f);
        btnExit.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.3f)));
        btnExit.act(1.0f);
        // This centres the 170.1-wide stack horizontally: (800 - 170.1) / 2 = 314.95, at y 130.
        Vector2 position = new Vector2((800 - 170.1f) / 2, 130);
        // The stack stays hidden while it jumps to the card's board position and scales to the
        // card's size (e.g. an 85.05-wide card gives 0.5). It is then shown and moves to the
        // centre at scale 1 over 0.3 s.
        stack.setVisible(false);
        stack.addAction(sequence(
                parallel(moveTo(cart.getX(), cart.getY()), scaleTo(cart.getWidth() / 170.1f, cart.getHeight() / 243)), run(new Runnable() {
            @Override
            public void run() {
                stack.setVisible(true);
            }
        }), parallel(moveTo(position.x, position.y, 0.3f), scaleTo(1, 1, 0.3f))));
        if (tbInfoPlayer != null) {
            tbInfoPlayer.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(1f)));
            tbInfoPlayer.act(1.0f);
        }
        if (btnSettled != null) {
            btnSettled.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(1f)));
            btnSettled.act(1.0f);
        }
    }
    /**
     * Turns a clicked colour button into a paint code: Red 1, Yellow 2, Gray 0, Purple 5. An
     * unrecognised name falls through to 0.
     */
    public class ListenerPaint extends ChangeListener {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            int color = 0;
            switch (actor.getName()) {
                case RED:
                    color = 1;
                    break;
                case YELLOW:
                    color = 2;
                    break;
                case GRAY:
                    color = 0;
                    break;
                case PURPLE:
                    color = 5;
                    break;
            }

            // For a local card with getMafia() 11, the paint is recorded on the last living
            // settled card in Setting.carts. Unlike the viewer choice in the constructor, this
            // loop does not require getMafia() 2.
            RectCart actPlayer=Setting.getMe(game.rooms.Name);
            if(actPlayer.getMafia()==11){
                for (RectCart rc : Setting.carts) {
                    if (rc.getSettled() && !rc.getDie()) {
                        actPlayer = rc;
                    }
                }
            }

            actPlayer.setPaint(playerNumber, color);

            // The payload holds room, toPlayer, paint, fromPlayerIndex and fromPlayerName. For a
            // getMafia() 11 player the sender is the settled card, and game.game.actPaint is also
            // called; otherwise the sender is the local name and its zero-based index.
            JSONObject json = new JSONObject();
            try {
                json.put("room", WaitPlayers.RoomID);
                json.put("toPlayer", playerNumber);
                json.put("paint", color);

                if(Setting.getMe(game.rooms.Name).getMafia()==11){
                    RectCart maniac=Setting.getMe(game.rooms.Name);
                    for (RectCart rc : Setting.carts) {
                        if (rc.getSettled() && !rc.getDie()) {

                            maniac = rc;
                        }
                    }
                    json.put("fromPlayerIndex",Integer.valueOf(maniac.getNumberInc())-1);
                    json.put("fromPlayerName",maniac.getFullName());
                    game.game.actPaint(maniac,cart,color);
                }
                else {
                    json.put("fromPlayerName", game.rooms.Name);
                    json.put("fromPlayerIndex", Integer.valueOf(Setting.getMe(game.rooms.Name).getNumberInc()) - 1);
                }
            } catch (JSONException e) {
                // If a put fails, the trace is printed and the event below is still sent with
                // whatever fields were already set.
                e.printStackTrace();
            }

            MainMenuScreen.Connect_Class.socket.emit("paintPlayer", json);
            // The colour buttons were added directly to this table, so removing the clicked
            // actor's parent closes the popup.
            actor.getParent().remove();

            // Tutorial progress is kept in the local file education.txt. If the file is missing or
            // holds "2", it is set to "3" and help window 13 is opened, so this happens at most
            // once per progression.
            if (!Gdx.files.local("education.txt").exists() || Gdx.files.local("education.txt").readString().equals("2")){
                Gdx.files.local("education.txt").writeString("3", false);
                game.game.WindowHelp(13);
            }
        }
    }
}
