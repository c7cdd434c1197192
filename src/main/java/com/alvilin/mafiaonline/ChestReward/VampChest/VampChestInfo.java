/*
 * Builds a full-screen 800x480 panel that shows what a vamp chest can hold, all in the
 * constructor. The header has the chest image, a localized title and a close button. Below it,
 * rows of localized captions alternate with role card images, a single card, hats and reward
 * icons, all inside a scroll pane that scrolls only vertically. The close button detaches the
 * panel from its parent, and the inner table that holds the scroll pane plays a short pop-in scale
 * animation when the panel is created.
 */
package com.alvilin.mafiaonline.ChestReward.VampChest;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class VampChestInfo extends Table {
    public VampChestInfo(Skin skin, Mafia game){
        super();
        setSize(800,480);
        setPosition(0,0);
        center();
        // A single 1x1 pixel is filled with dark gray at 0.95 alpha, and the drawable stretches it
        // over the whole table, so the screen behind stays faintly visible.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
        pixmap.fill();
        TextureRegionDrawable background = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        setBackground(background);
        setTransform(true);
        // A scene2d Table is childrenOnly by default, so enabling touch makes the empty backdrop
        // itself catch taps instead of letting them fall through to actors underneath.
        setTouchable(Touchable.enabled);
        // Inside the anonymous listener, this would refer to the ChangeListener, so the panel is
        // captured in a final local for the close handler.
        final VampChestInfo chestInfo = this;
        Table mainTab = new Table();
        TextButton exitTime = new TextButton("\u0445", skin, "login");
        exitTime.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The panel is only detached from its parent here; nothing in this class rebuilds
                // it, so a new instance is needed to show it again.
                chestInfo.remove();
            }
        });
        Table table = new Table();
        final ScrollPane scroll = new ScrollPane(table, skin);
        // The first argument disables the X axis, so content wider than the pane is not scrolled
        // sideways; only the Y axis scrolls.
        scroll.setScrollingDisabled(true, false);
        scroll.setVariableSizeKnobs(false);
        //ЗАПОЛНЕНИЕ ИНФОРМАЦИИ
        Label txt1 = new Label(Mafia.local.get("vamp_chest1")+"  ", skin, "chat");
        txt1.setWrap(true);
        txt1.setAlignment(Align.center);
        Table topic = new Table();
        // The title cell is 500 wide, so wrapping breaks long localized text inside it. The 30x30
        // close button sits in the top-right of the same header row.
        topic.add(txt1).width(500).center().expand();
        topic.add(exitTime).right().top().width(30).height(30).padTop(5).expand();

        Label txt2 = new Label(Mafia.local.get("cat_chest2"), skin, "chat");
        txt1.setWrap(true);
        Table PlayerI = new Table();
        PlayerI.add(new Image(game.game.VampMafiaI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampMirnI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampPutanaI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampSherifI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampBessmertI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampDonI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampMedI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampManiakI)).height(100).width(70).pad(5);
        PlayerI.add(new Image(game.game.VampTwofaceI)).height(100).width(70).pad(5);

        Table PlayerGift = new Table();
        PlayerGift.add(new Image(game.game.skin.getDrawable("Potion"))).height(70).width(70).pad(7).expand();
        PlayerGift.add(new Image(game.game.skin.getDrawable("VipPotion"))).height(70).width(70).pad(7).expand();
        PlayerGift.add(new Image(game.game.skin.getDrawable("iconLastSpeech"))).height(70).width(70).pad(7).expand();
        PlayerGift.add(new Image(game.game.skin.getDrawable("money"))).height(70).width(70).pad(7).expand();

        Table PlayerGift2 = new Table();
        PlayerGift2.add(new Image(game.game.skin.getDrawable("VipTicket"))).height(70).width(70).pad(7).expand();
        PlayerGift2.add(new Image(game.game.skin.getDrawable("passwordReward"))).height(70).width(70).pad(7).expand();
        PlayerGift2.add(new Image(game.game.skin.getDrawable("ticketReward"))).height(70).width(70).pad(7).expand();
        Label txt3 = new Label(Mafia.local.get("cat_chest3"), skin, "chat");
        // The content table has three columns. Here the chest image fills column one and the
        // header spans the other two. Later caption and image rows use colspan(3) to span the full
        // width, and each hat row fills the three columns one cell at a time.
        table.add(new Image(skin.getDrawable("VampChest"))).width(200).height(200).right().colspan(1).padLeft(50);
        table.add(topic).width(500).height(200).center().padBottom(30).colspan(2).expand();
        table.row();
        table.add(txt2).left().colspan(3).pad(10).padLeft(20);
        table.row();
        table.add(PlayerI).colspan(3);
        table.row();
        table.add(txt3).left().colspan(3).pad(10).padLeft(20);
        table.row();
        table.add(new Image(game.game.VampI)).height(100).width(70).pad(7).colspan(3);
        table.row();
        table.add(new Label(Mafia.local.get("vamp_chest4"), skin, "chat")).colspan(3).left().pad(10).padLeft(20);
        table.row();
        table.add(new Image(game.game.Hat10)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat11)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat12)).height(70).width(70).pad(7);
        table.row();
        table.add(new Label(Mafia.local.get("cat_chest5"), skin, "chat")).colspan(3).left().pad(10).padLeft(20);
        table.row();
        table.add(new Image(game.game.VampCartI)).height(100).width(70).pad(7).colspan(3);
        table.row();
        table.add(new Label(Mafia.local.get("cat_chest6"), skin, "chat")).colspan(3).left().pad(10).padLeft(20);
        table.row();
        // Both gift rows are fixed at 760 wide, so their expanded cells spread the 70-wide icons
        // evenly inside the 800-wide pane.
        table.add(PlayerGift).colspan(3).expandX().width(760);
        table.row();
        table.add(new Label(Mafia.local.get("cat_chest7"), skin, "chat")).colspan(3).left().pad(10).padLeft(20);
        table.row();
        table.add(PlayerGift2).colspan(3).expandX().width(760);
        table.row();
        table.add(new Label(Mafia.local.get("cat_chest8"), skin, "chat")).colspan(3).left().pad(10).padLeft(20);
        table.row();
        table.add(new Image(game.game.Hat1)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat2)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat3)).height(70).width(70).pad(7);
        table.row();
        table.add(new Image(game.game.Hat4)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat5)).height(70).width(70).pad(7);
        table.add(new Image(game.game.Hat6)).height(70).width(70).pad(7);
        // The pane is 465 high with 5 padding on each side, which keeps it inside the 480-high
        // panel.
        mainTab.add(scroll).expand().top().width(800).height(465).center().pad(5);
        mainTab.setSize(800,465);
        mainTab.setPosition(0,0);
        mainTab.setTransform(true);
        add(mainTab).height(465).width(800);
        // The table snaps to 0.1 scale, grows to full size over 0.2s, dips to 0.95 over 0.1s, then
        // returns to 1 over 0.1s. The whole bounce takes 0.4s.
        mainTab.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
        // A sequence advances only one step per act call, so this call applies just the instant
        // 0.1 scale. The first drawn frame is therefore already shrunk, and the 0.4s bounce runs
        // on the stage's later act calls.
        mainTab.act(1);
    }
}
