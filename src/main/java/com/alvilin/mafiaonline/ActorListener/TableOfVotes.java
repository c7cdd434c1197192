/*
 * Builds a vote history table for one player's card, one row per entry in its vote list, but only
 * when the local player (looked up by RoomsScreen.Name) has either of two flags set. Each entry is
 * an index into Setting.carts that picks the voted card; the row shows a day number, the card's
 * colored name and either its role texture (if dead) or its shirt texture.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;

public class TableOfVotes extends Table {
    Mafia game;
    public TableOfVotes(RectCart cart, Mafia gam){
        game = gam;
        // If neither flag is set, the table stays empty and gets no background.
        if (Setting.getMe(RoomsScreen.Name).isHaveVisionOfPaint()||Setting.getMe(RoomsScreen.Name).isMirnNotNew())
            for (int i =0;i < cart.getVotesOfPlayer().size();i++){
                // Vote entries are used as indices into Setting.carts, so each must be a valid
                // index there.
                RectCart inCart = Setting.carts.get(cart.getVotesOfPlayer().get(i));
                // Runs on every pass with the same drawable, so an empty vote list leaves no
                // background.
                setBackground(gam.game.skin.getDrawable("EmptyBarClub"));

                Texture skinshirt = null;
                int mafia= 0;
                Texture skinRole = null;

                // Role texture and mafia value are only revealed for dead cards; live cards pass 0
                // and their shirt, so their names stay grey.
                if (inCart.getDie()) {
                    skinRole = inCart.getSkinRole();
                    mafia=inCart.getMafia();
                }
                else skinshirt = inCart.getSkinShirt();

                // Days count from 1: the third vote in the list shows day "3".
                OneDayVoteTable votes = new OneDayVoteTable(Integer.toString(i+1),inCart.getNumberInc(),mafia,skinRole,skinshirt);
                add(votes).pad(5);
                row();
            }
    }

    /**
     * The checks run in order and later ones override: 0 gives grey, any other value yellow, a
     * value in arMafiaRole or 9 red, and 5 purple even if 5 is also in arMafiaRole.
     */
    private class OneDayVoteTable extends Table{
        public OneDayVoteTable(String day,String name, int choosed, Texture skinRole, Texture skin){
            add(new Label("[#FAEC00]"+day+" День против ",game.game.skin,"PlayersVotes")).height(40);
            String color = "[#858585]";
            if (choosed!=0)
                color = "[#ffff80]";
            if (game.rooms.arMafiaRole.contains(choosed)||choosed==9)
                color = "[#D4161F]";
            if (choosed==5)
                color = "[#b320ce]";
            add(new Label(color+name+" ",game.game.skin,"PlayersVotes")).height(40);
            // Exactly one image is added: the role texture if given, otherwise the shirt.
            if (skinRole!=null)
                add(new Image(skinRole)).height(40).width(28).left().padLeft(5);
            else  add(new Image(skin)).height(40).width(28).left().padLeft(5);
        }
    }
}
