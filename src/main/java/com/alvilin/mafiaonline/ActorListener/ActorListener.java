/*
 * Handles a touch on a player card (RectCart) by checking the shared game stage Setting.EtapIgri
 * and the local player's getMafia() value, found by name with Setting.getMe(game.rooms.Name). When
 * a stage rule lets the card be chosen, it opens the card screen through game.setScreen, passing
 * Setting.carts and the card's 1-based position. The checks run in order and the first match
 * returns. If none matches, it shows a popup instead: PlayerInfoWindow for VIP level 2 at the
 * listed stages, or PlayerInfoWindow2 during stages 3 and 4.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.Setting;

import java.util.ArrayList;
import java.util.Arrays;

public class ActorListener extends InputListener {

    /**
     * Stage values at which a VIP level 2 player gets PlayerInfoWindow. PlayerInfoWindow reads the
     * same list to choose its background and close cross.
     */
    public static ArrayList<Integer> arEtapsOfEnd = new ArrayList<Integer>(Arrays.asList(30, 31, 32, 77));
    Mafia game;

    public ActorListener(Mafia game) {
        this.game = game;
    }

//------------------- Нажали на активного игрока
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        // The cast assumes this listener is attached only to RectCart actors; any other actor
        // would throw ClassCastException.
        RectCart player = (RectCart)event.getListenerActor();

        // At these stages any living card can be opened, but some stages also need a given
        // getMafia() value. For example, at stage 12 a player with value 4 opens the card, while
        // value 5 falls through to the checks below. Dead cards also fall through.
        if (Setting.EtapIgri == 0 || Setting.EtapIgri == 7 || Setting.EtapIgri == 8 || Setting.EtapIgri == 81 || Setting.EtapIgri == 9 ||
                (Setting.EtapIgri == 10 && Setting.getMe(game.rooms.Name).getMafia() == 5) ||
                (Setting.EtapIgri == 11) ||
                (Setting.EtapIgri == 12 && Setting.getMe(game.rooms.Name).getMafia() == 4) ||
                (Setting.EtapIgri == 13) ||
                (Setting.EtapIgri == 91 && Setting.getMe(game.rooms.Name).getMafia() == 9) ||
                (Setting.EtapIgri == 14 && Setting.getMe(game.rooms.Name).getMafia() == 6) ||
                Setting.EtapIgri == 15 || Setting.EtapIgri == 17) {

            if (!player.getDie()) {
                // The position is 1-based: the first card in Setting.carts gives 1. A card missing
                // from the list gives indexOf -1, so 0 is passed.
                game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player)+1);
                return true;
            }
        }

        // The voting stage allows selection only on the local player's turn. GolosProtiv decides
        // whether the getGolosoval or the getReVote flag excludes a card.
        if (Setting.EtapIgri == 4 && game.game.MyTurn){
            if (game.sett.GolosProtiv) {
                if (!player.getDie() && !player.getGolosoval()) {
                    game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                    return true;
                }
            }
            else {
                if (!player.getDie() && !player.getReVote()){
                    game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                    return true;
                }
            }
        }

        // Each stage-specific branch below skips dead cards and cards that already carry the flag
        // for that stage.
        if (Setting.EtapIgri == 16 && Setting.getMe(game.rooms.Name).getMafia() == 3){
            if (!player.getDie() && !player.getHeal()){
                game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                return true;
            }
        }
        if (Setting.EtapIgri == 18 && Setting.getMe(game.rooms.Name).getMafia() == 7){
            if (!player.getDie() && !player.getSex()){
                game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                return true;
            }
        }
        if (Setting.EtapIgri == 61 && Setting.getMe(game.rooms.Name).getMafia() == 10){
            if (!player.getDie() && !player.getRob()){
                game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                return true;
            }
        }
        if (Setting.EtapIgri == 92 && Setting.getMe(game.rooms.Name).getMafia() == 11 && !player.getInfected()){
            if (!player.getInfected() && !player.getDie()){
                game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player) + 1);
                return true;
            }
        }


        // This branch is reached only after no selection rule returned. The else branch runs only
        // when EtapIgri is 0 and the card is not shown, which at stage 0 means a dead card,
        // because living ones already returned above.
        if (Setting.EtapIgri != 0 || player.getShow()) {
            // Any earlier PlayerInfo popup is removed first, so only one is on the stage at a
            // time.
            if (game.rooms.VIP == 2 && arEtapsOfEnd.contains(Setting.EtapIgri)) {
                if (game.game.PlayerInfo != null) {
                    game.game.PlayerInfo.remove();
                }

                game.game.PlayerInfo = new PlayerInfoWindow(game, player, game.rooms.MMR, game.rooms.numberOfOpinion);
                game.game.stage.addActor(game.game.PlayerInfo);
            }
            else {
                if ((Setting.EtapIgri == 3) || (Setting.EtapIgri == 4 )) {
                    // Свою карточку открывает только вампир с ботом
                    if (!arEtapsOfEnd.contains(Setting.EtapIgri) && (!Setting.getMe(game.rooms.Name).equals(player) ||
                            (Setting.getMe(game.rooms.Name).getMafia() == 11 && Setting.getMe(game.rooms.Name).getImgVampBot() != null))) {
                        game.game.PlayerInfoPaint = new PlayerInfoWindow2(game, player);
                        game.game.stage.addActor(game.game.PlayerInfoPaint);
                        game.game.PlayerInfoPaint.actApear();

                        // The help window 12 is shown once: a missing file or the content "1"
                        // triggers it, and writing "2" stops it on later taps.
                        if (!Gdx.files.local("education.txt").exists() ||
                                Gdx.files.local("education.txt").readString().equals("1")){
                            Gdx.files.local("education.txt").writeString("2", false);
                            game.game.WindowHelp(12);
                        }
                    }
                }
            }
        }
        else {
            game.setScreen(game.cart, Setting.carts, Setting.carts.indexOf(player)+1);
            return true;
        }
        // Every path returns true, so the touch is always treated as handled.
        return true;
    }
}
