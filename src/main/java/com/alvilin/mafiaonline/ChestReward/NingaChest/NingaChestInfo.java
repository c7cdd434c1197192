/*
 * Shows a full-screen 800x480 info overlay for a chest: a dim background, and a vertically
 * scrolling list of localized captions with card, hat and reward images, plus a close button. The
 * overlay owns the background texture it creates and frees it when closed; the inner table plays a
 * short pop-in scale animation when shown.
 */
package com.alvilin.mafiaonline.ChestReward.NingaChest;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class NingaChestInfo extends Table {

    public NingaChestInfo(Skin skin, final Mafia mafia) {
        setSize(800, 480);
        setPosition(0, 0);
        center();

        // A one-pixel grey texture at 0.95 alpha serves as the stretched background; the pixmap
        // can be freed once uploaded, but the texture is kept until close.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
        pixmap.fill();
        Texture t =new Texture(pixmap);
        pixmap.dispose();
        TextureRegion textureRegion = new TextureRegion(t);
        setBackground(new TextureRegionDrawable(textureRegion));
        setTransform(true);
        // Tables default to letting only children receive touches; enabling the table itself makes
        // the full-size overlay catch touches so they do not reach actors beneath it.
        setTouchable(Touchable.enabled);
        final NingaChestInfo chestInfo = this;
        Table cart = new Table();

        final TextButton back = new TextButton("\u0445", skin,"login");
        back.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Closing both removes the overlay and frees the background texture, so the
                // overlay is not meant to be shown again afterwards.
                chestInfo.remove();
                t.dispose();

            }
        });

        Table info = new Table();

        ScrollPane infoScroll = new ScrollPane(info,skin);
        // Horizontal scrolling is off, so the content can only scroll vertically inside the
        // 800-wide pane.
        infoScroll.setScrollingDisabled(true,false);
        infoScroll.setVariableSizeKnobs(false);


        Label bravo = new Label(Mafia.local.get("ninga_chest1")+"  ",skin,"chat");
        bravo.setWrap(true);
        bravo.setAlignment(Align.center);

        Table titel = new Table();

        // The title row puts the wrapped caption in a 500-wide cell and pins the 30x30 close
        // button to the top right.
        titel.add(bravo).width(500).center().expand();
        titel.add(back).right().top().width(30).height(30).padTop(5).expand();


        Label JapanCard = new Label(Mafia.local.get("cat_chest2"),skin,"chat");
        bravo.setWrap(true);

        Table JapanList  = new Table();
        // The first row holds six 105x150 card images.
        JapanList.add(new Image(mafia.game.JapanMirnI)).height(150).width(105).pad(5);
        JapanList.add(new Image(mafia.game.JapanMedI)).height(150).width(105).pad(5);
        JapanList.add(new Image(mafia.game.JapanSherifI)).height(150).width(105).pad(5);
        JapanList.add(new Image(mafia.game.JapanPutanaI)).height(150).width(105).pad(5);
        JapanList.add(new Image(mafia.game.JapanBessmertI)).height(150).width(105).pad(5);
        JapanList.add(new Image(mafia.game.JapanManiakI)).height(150).width(105).pad(5);
        JapanList.row();
        // Each of the three second-row images spans two columns, so three cells share the width of
        // the six cards above.
        JapanList.add(new Image(mafia.game.JapanMafiaI)).height(150).width(105).pad(5).colspan(2);
        JapanList.add(new Image(mafia.game.JapanDonI)).height(150).width(105).pad(5).colspan(2);
        JapanList.add(new Image(mafia.game.JapanTwofaceI)).height(150).width(105).pad(5).colspan(2);

        Table RewardList = new Table();
        RewardList.add(new Image(mafia.game.skin.getDrawable("Potion"))).height(70).width(70).pad(7).expand();
        RewardList.add(new Image(mafia.game.skin.getDrawable("VipPotion"))).height(70).width(70).pad(7).expand();
        RewardList.add(new Image(mafia.game.skin.getDrawable("iconLastSpeech"))).height(70).width(70).pad(7).expand();
        RewardList.add(new Image(mafia.game.skin.getDrawable("money"))).height(70).width(70).pad(7).expand();

        Table RewardList2 = new Table();
        RewardList2.add(new Image(mafia.game.skin.getDrawable("VipTicket"))).height(70).width(70).pad(7).expand();
        RewardList2.add(new Image(mafia.game.skin.getDrawable("passwordReward"))).height(70).width(70).pad(7).expand();
        RewardList2.add(new Image(mafia.game.skin.getDrawable("ticketReward"))).height(70).width(70).pad(7).expand();

        Label NingaCard = new Label(Mafia.local.get("cat_chest3"),skin,"chat");

        // The info table uses three columns: the chest image takes one and the title spans the
        // other two, and each full-width caption or list spans all three.
        info.add(new Image(skin.getDrawable("NingaChest"))).width(200).height(200).right().colspan(1).padLeft(50);
        info.add(titel).width(500).height(200).center().padBottom(30).colspan(2).expand();
        info.row();
        info.add(JapanCard).left().colspan(3).pad(10).padLeft(20);
        info.row();
        info.add(JapanList).colspan(3);
        info.row();
        info.add(NingaCard).left().colspan(3).pad(10).padLeft(20);
        info.row();
        info.add(new Image(mafia.game.NingaI)).height(150).width(105).pad(7).colspan(3);
        info.row();
        info.add(new Label(Mafia.local.get("ninga_chest4"),skin,"chat")).colspan(3).left().pad(10).padLeft(20);
        info.row();
        // The three hat images fill one column each.
        info.add(new Image(mafia.game.HatJapan1)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.HatJapan2)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.HatJapan3)).height(70).width(70).pad(7);
        info.row();
        info.add(new Label(Mafia.local.get("cat_chest5"),skin,"chat")).colspan(3).left().pad(10).padLeft(20);
        info.row();
        info.add(new Image(mafia.game.NingaCartI)).height(100).width(70).pad(7).colspan(3);
        info.row();
        info.add(new Label(Mafia.local.get("cat_chest6"),skin,"chat")).colspan(3).left().pad(10).padLeft(20);
        info.row();
        // Reward lists are fixed to 760 wide inside the three spanned columns, and their expanded
        // cells spread the icons evenly.
        info.add(RewardList).colspan(3).expandX().width(760);
        info.row();
        info.add(new Label(Mafia.local.get("cat_chest7"),skin,"chat")).colspan(3).left().pad(10).padLeft(20);
        info.row();
        info.add(RewardList2).colspan(3).expandX().width(760);
        info.row();
        info.add(new Label(Mafia.local.get("cat_chest8"),skin,"chat")).colspan(3).left().pad(10).padLeft(20);
        info.row();
        // Six hats are laid out as two rows of three, one per column.
        info.add(new Image(mafia.game.Hat1)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.Hat2)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.Hat3)).height(70).width(70).pad(7);
        info.row();
        info.add(new Image(mafia.game.Hat4)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.Hat5)).height(70).width(70).pad(7);
        info.add(new Image(mafia.game.Hat6)).height(70).width(70).pad(7);





        // The scroll pane fills the 800x465 inner table and sits within the 480-high overlay with
        // 5 padding.
        cart.add(infoScroll).expand().top().width(800).height(465).center().pad(5);


        cart.setSize(800, 465);
        cart.setPosition(0, 0);
        add(cart).height(465).width(800);
        // Starts the inner table at 10% scale, grows it to full size in 0.2s, then dips to 95% and
        // back in 0.1s each, giving a 0.4s bounce.
        cart.addAction(sequence(scaleTo(0.1f, 0.1f), sequence(scaleTo(1f, 1f, 0.2f),scaleTo(0.95f, 0.95f, 0.1f),scaleTo(1f, 1f, 0.1f))));
        // A sequence advances only one step per act call, so this applies only the instant shrink
        // to 0.1 before the first frame is drawn, and the animation starts from the small size.
        cart.act(1.0f);
    }
}
