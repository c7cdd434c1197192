/*
 * Builds a role description panel for the room screen from a numeric role index and the player's
 * money. makelayout creates the cost block, lets makeIcon fill its icon and makeBuyButton create
 * the action button, then stacks the cost block, the button (omitted for index 1) and a wrapped
 * description label. Last, it fills both labels with localized text chosen by the index. Indexes 3
 * to 9 get a button that sends a "Buy" event over the shared socket and is disabled when money is
 * below the role's price. Indexes 10 to 12 get a button that calls the rooms shop window and
 * scrolls it to a chest. Index 1 shows a not-available text instead.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class TableRoleDescription extends Table {

    private Table table;

    private Skin skin;


    /**
     * Holds the price text and the role icon; it must exist before makeIcon runs, because makeIcon
     * adds rows to it.
     */
    Table tbCost;
    /**
     * Created by makeBuyButton for every index, but only added to the layout when the index is not
     * 1; makelayout may disable it afterwards when the player cannot afford the role.
     */
    TextButton btnBuy;

    private Mafia game;


    /**
     * i selects the role; Money is the balance compared against each role's price threshold and
     * also sent in the purchase payload.
     */
    public TableRoleDescription(Mafia game, int i, int Money) {
        this.game = game;
        this.skin = game.game.skin;
        table = this;
        makelayout(i, Money);
    }

    private void makelayout(int i, int Money) {
        setWidth(600);
        center();


        tbCost = new Table();
        Label description = new Label("", skin, "UiTextBlack");
        description.setAlignment(Align.center);
        if (i == 1)
            tbCost.add(description).height(40).center();
        else
            tbCost.add(description).height(40).center();

        // Both calls must come before btnBuy is added to the layout or disabled further down, or
        // those steps would work on a null button.
        makeIcon(i);
        makeBuyButton(i, Money);

        final Label RoleD = new Label("", skin, "UiTextBlack");
        RoleD.setWrap(true);
        RoleD.setAlignment(Align.top);


        // roles 10, 11 and 12 come from chests and get a taller block for the chest icon
        if (i != 10 && i != 11 && i != 12)
            add(tbCost).width(400).height(80).center().padTop(15).padBottom(10);
        else
            add(tbCost).width(400).height(120).center().padTop(15).padBottom(10);

        if (i != 1) {
            row();
            add(btnBuy).width(150).height(50).center().padBottom(10);
        }


        row();
        add(RoleD).width(510).height(300).top().padTop(15);


        // Price thresholds are 60 for indexes 3 and 4, 150 for 5, 300 for 6 and 7, 500 for 8 and
        // 1000 for 9. For example, Money of 100 leaves the button enabled for 3 and 4 and disables
        // it for 5 to 9. Indexes 10 to 12 are never disabled, since their button only opens the
        // shop. Any index without a case keeps empty texts.
        if (i != 1) {

            switch (i) {
                case 3:
                    description.setText(game.local.get("price_doc"));
                    RoleD.setText(game.local.get("info_doc"));
                    if (Money < 60) btnBuy.setDisabled(true);
                    break;
                case 4:
                    description.setText(game.local.get("price_sher"));
                    RoleD.setText(game.local.get("info_sher"));
                    if (Money < 60) btnBuy.setDisabled(true);
                    break;
                case 5:
                    description.setText(game.local.get("price_man"));
                    RoleD.setText(game.local.get("info_man"));
                    if (Money < 150) btnBuy.setDisabled(true);
                    break;

                case 6:
                    description.setText(game.local.get("price_don"));
                    RoleD.setText(game.local.get("info_don"));
                    if (Money < 300) btnBuy.setDisabled(true);
                    break;
                case 7:
                    description.setText(game.local.get("price_putana"));
                    RoleD.setText(game.local.get("info_putana"));
                    if (Money < 300) btnBuy.setDisabled(true);
                    break;
                case 8:
                    description.setText(game.local.get("price_bessmert"));
                    RoleD.setText(game.local.get("info_bessmert"));
                    if (Money < 500) btnBuy.setDisabled(true);
                    break;
                case 9:
                    description.setText(game.local.get("price_twoface"));
                    RoleD.setText(game.local.get("info_twoface"));
                    if (Money < 1000) btnBuy.setDisabled(true);
                    break;
                case 10:
                    description.setText(game.local.get("price_vor"));
                    RoleD.setText(game.local.get("info_vor"));
                    break;
                case 11:
                    description.setText(game.local.get("price_vamp"));
                    RoleD.setText(game.local.get("info_vampire"));
                    break;
                case 12:
                    description.setText(game.local.get("price_ninga"));
                    RoleD.setText(game.local.get("info_ninga"));
                    break;
                default:
                    break;
            }
        } else {
            description.setText(game.local.get("mafia_not_availible"));
            RoleD.setText(game.local.get("info_mafia"));
        }


    }

    /**
     * Every index outside 10 to 12 gets the same buy listener. Indexes 10, 11 and 12 each get a
     * shop button whose listeners differ only in the scroll position they set.
     */
    private void makeBuyButton(final int i, final int money) {

        if (i != 10 && i != 11 && i != 12) {
            btnBuy = new TextButton(game.local.get("buy"), skin, "login");
            btnBuy.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Blocks touch input on the rooms container and spins the wait actor forever,
                    // one full turn per second, around point (30, 30).
                    game.rooms.container.setTouchable(Touchable.disabled);
                    game.rooms.wait.setOrigin(2 * 15, 2 * 15);
                    game.rooms.wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
                    JSONObject data = new JSONObject();
                    try {
                        // Name and role come from game.rooms, not from the index i, and money is
                        // the value given to the constructor. A JSONException is only printed, and
                        // the event is still emitted with whatever was put.
                        data.put("name", game.rooms.Name);
                        data.put("role", game.rooms.Role);
                        data.put("money", money);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    MainMenuScreen.Connect_Class.socket.emit("Buy", data);


                }
            });
        }

        if (i == 10) {
            btnBuy = new TextButton(game.local.get("to_chest"), skin, "login");
            btnBuy.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.game.buttonSound.play(game.game.VOLUME);
                    // Moves GreyI to (0, 480) at once, calls WindowMagazin, then scrolls
                    // scrollMagaz to 55% of its height. Indexes 11 and 12 do the same with 65% and
                    // 75%.
                    game.rooms.GreyI.addAction(Actions.moveTo(0, 480));
                    game.rooms.WindowMagazin();

                    game.rooms.scrollMagaz.setScrollPercentY(0.55f);
                }
            });
        }

        if (i == 11) {
            btnBuy = new TextButton(game.local.get("to_chest"), skin, "login");
            btnBuy.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.game.buttonSound.play(game.game.VOLUME);
                    game.rooms.GreyI.addAction(Actions.moveTo(0, 480));
                    game.rooms.WindowMagazin();

                    game.rooms.scrollMagaz.setScrollPercentY(0.65f);
                }
            });
        }

        if (i == 12) {
            btnBuy = new TextButton(game.local.get("to_chest"), skin, "login");
            btnBuy.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.game.buttonSound.play(game.game.VOLUME);
                    game.rooms.GreyI.addAction(Actions.moveTo(0, 480));
                    game.rooms.WindowMagazin();

                    game.rooms.scrollMagaz.setScrollPercentY(0.75f);
                }
            });
        }


    }


    /**
     * Index 1 shows a level icon and indexes 10 to 12 show a 100x100 chest image, each on a new
     * row under the price text. Every other index puts a 25x25 money icon on the same row, just
     * after the price.
     */
    private void makeIcon(int i) {
        if (i == 1) {
            tbCost.row();
            tbCost.add(new Image(skin, "Lvl1")).width(50).height(50).center();
        } else if (i == 10) {
            tbCost.row();
            tbCost.add(new Image(skin, "catChest")).width(100).height(100).center();
        } else if (i == 11) {
            tbCost.row();
            tbCost.add(new Image(skin, "VampChest")).width(100).height(100).center();
        } else if (i == 12) {
            tbCost.row();
            tbCost.add(new Image(skin, "NingaChest")).width(100).height(100).center();
        } else {
            tbCost.add(new Image(skin, "money")).width(25).height(25).padLeft(2);
        }
    }
}
