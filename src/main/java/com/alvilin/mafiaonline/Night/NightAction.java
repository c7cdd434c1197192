/*
 * Processes one night action in a multiplayer game client. The inputs are a stage code (etap), a
 * target card, and whether the local player performed the action. If the local player acted, the
 * action is emitted to the server and the role's sleep music is played. Then the screen is
 * switched if needed, the pending action is cleared, and stage-specific effects are applied to the
 * cards in Setting.carts, usually ending in a vision update from NightViewForRole. setMusic must
 * run before newAction, because newAction looks up arSleepSound by stage code and calls methods on
 * the result. Static state in Setting (EtapIgri, myEtapAct, twoface, carts) is read and written
 * throughout.
 */
package com.alvilin.mafiaonline.Night;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MenuCart;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;
import com.alvilin.mafiaonline.WaitPlayers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Mafia game object so it can reach its cart, game and rooms screens, and keeps the
 * stage-to-music map.
 */
public class NightAction {
    private Mafia game;
    /**
     * Keyed by stage code; only the ten codes put in setMusic have entries, so every sound lookup
     * in newAction expects etap to be one of those keys.
     */
    public HashMap<Integer, Music> arSleepSound;

    public NightAction(Mafia game) {
        this.game = game;
        this.arSleepSound = new HashMap<Integer, Music>();
    }

    /**
     * Stores the Music references held by the MenuCart static fields at the moment of the call, so
     * a field reassigned later is not seen until this runs again.
     */
    public void setMusic() {
        this.arSleepSound.put(8, MenuCart.MafiaSleep);
        this.arSleepSound.put(92, MenuCart.VampSleep);
        this.arSleepSound.put(95, MenuCart.NingaSleep);
        this.arSleepSound.put(91, MenuCart.TwofaceSleep);
        this.arSleepSound.put(61, MenuCart.VorSleep);
        this.arSleepSound.put(10, MenuCart.ManiacSleep);
        this.arSleepSound.put(12, MenuCart.SherifSleep);
        this.arSleepSound.put(14, MenuCart.DonSleep);
        this.arSleepSound.put(16, MenuCart.DoctorSleep);
        this.arSleepSound.put(18, MenuCart.PutanaSleep);
    }

    /**
     * etap is the stage code being resolved, cart is the target card, and myTurn is true when the
     * local player made this choice; the method first does network and sound work, then applies
     * effects shared by every client in the switch.
     */
    public void newAction(final int etap, RectCart cart, boolean myTurn) {
        // Emits only when the local player acted and their pending stage equals etap; the JSON
        // carries the room id, target's full name and the current Setting.EtapIgri.
        if (myTurn && Setting.myEtapAct == etap) {
            JSONObject object = new JSONObject();
            try {
                object.put("room", WaitPlayers.RoomID);
                object.put("PlayerName", cart.getFullName());
                object.put("Etap", Setting.EtapIgri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("NightAct", object);
            Setting.setEtap(2);
            // Stage 92 plays its sleep music after 6 s and stage 95 after 4 s; the tasks capture
            // the final etap and look up the map only when they fire.
            if (etap == 92) {
                new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        NightAction.this.arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                        NightAction.this.arSleepSound.get(etap).play();
                    }
                }, 6.0f);
            } else if (etap == 95) {
                new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        NightAction.this.arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                        NightAction.this.arSleepSound.get(etap).play();
                    }
                }, 4.0f);
            } else if (etap != 61) {
                arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                arSleepSound.get(etap).play();
            }
        }
        // True only when the local player's role has an entry in arRolesEtap, that entry equals
        // EtapIgri, and EtapIgri equals etap; e.g. an entry of 16 with EtapIgri 16 and etap 16
        // gives true, while etap 18 gives false.
        boolean isMyAvtoTurn = this.game.cart.arRolesEtap.containsKey(Setting.getMe(RoomsScreen.Name).getMafia()) && this.game.cart.arRolesEtap.get(Setting.getMe(RoomsScreen.Name).getMafia()) == Setting.EtapIgri && Setting.EtapIgri == etap;
        Gdx.app.log("newAction", "Setting.EtapIgri = " + Setting.EtapIgri + "  isMyAvtoTurn - " + isMyAvtoTurn + "  etap - " + etap);
        if (isMyAvtoTurn) {
            this.game.game.DeleteTimer();
            // The delayed branches set the volume again inside their tasks, so a change to
            // MyGame.VOLUME during the delay is picked up.
            arSleepSound.get(etap).setVolume(MyGame.VOLUME);
            if (etap == 92) {
                new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        NightAction.this.arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                        NightAction.this.arSleepSound.get(etap).play();
                    }
                }, 6.0f);
            } else if (etap == 95) {
                new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        NightAction.this.arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                        NightAction.this.arSleepSound.get(etap).play();
                    }
                }, 4.0f);
            } else {
                arSleepSound.get(etap).setVolume(MyGame.VOLUME);
                arSleepSound.get(etap).play();
            }
            Gdx.app.log("newAction", "is myTurn - " + myTurn + "  etap = " + etap);
            Setting.setEtap(2);
        }
        // Stages 91, 12 and 14 are excluded because, when myTurn, they leave the cart screen in
        // their own 3 s task; e.g. myTurn with etap 16 switches now, with etap 12 it switches
        // after 3 s. The auto-turn side switches only if the cart screen is the current one.
        if ((myTurn && etap != 91 && etap != 12 && etap != 14) || (isMyAvtoTurn && this.game.getScreen().equals(this.game.cart) && etap != 91 && etap != 12 && etap != 14)) {
            this.game.setScreen(this.game.game);
        }
        Gdx.app.log("newAction2", "Setting.EtapIgri = " + Setting.EtapIgri + "  isMyAvtoTurn - " + isMyAvtoTurn + "  etap - " + etap + " Setting.myEtapAct - " + Setting.myEtapAct);
        // Clearing the pending stage means a repeated call with the same etap no longer passes the
        // emit check above.
        if (Setting.myEtapAct == etap) {
            Setting.myEtapAct = 0;
        }
        switch (etap) {
            case 8:
                ((Sound) this.game.cart.Gun.get(MathUtils.random(0, 1))).play(MyGame.VOLUME);
                // Task 8 is reported only when both the target's role and the local player's role
                // are 8.
                if (cart.getMafia() == 8 && Setting.getMe(RoomsScreen.Name).getMafia() == 8) {
                    ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                    arr_tasks.add(8);
                    this.game.rooms.UpdateTask(arr_tasks);
                }
                for (RectCart cart_vote : Setting.carts) {
                    cart_vote.resetMafiaVote();
                }
                // Only players whose role is listed in arMafiaRole hear the sleep music and see
                // the gun image over the target.
                if (this.game.rooms.arMafiaRole.indexOf(Setting.getMe(RoomsScreen.Name).getMafia()) != -1) {
                    arSleepSound.get(8).setVolume(MyGame.VOLUME);
                    arSleepSound.get(8).play();
                    Setting.setEtap(2);
                    this.game.game.iGun = new Image(this.game.game.skin.getDrawable("gunI"));
                    MyGame.stage.addActor(this.game.game.iGun);
                    // The image is placed at the card position plus (10, 25), e.g. a card at (100,
                    // 200) puts it at (110, 225); it stays 3 s, fades over 2 s, and is then
                    // removed from the stage.
                    this.game.game.iGun.addAction(Actions.sequence(Actions.moveTo(cart.getX() + 10.0f, cart.getY() + 25.0f, 0.0f), Actions.delay(3.0f), Actions.fadeOut(2.0f), Actions.run(new Runnable() {
                        public void run() {
                            NightAction.this.game.game.iGun.remove();
                        }
                    })));
                }
                break;
            case 10:
                // Resets bandage heal on every card before the action's other effects.
                for (RectCart cart2 : Setting.carts) {
                    cart2.resetBandageHeal();
                }
                this.game.cart.maniakSound.play(MyGame.VOLUME);
                // Vision is refreshed only for the client that acted or whose automatic turn this
                // is.
                if (myTurn || isMyAvtoTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 12:
                Gdx.app.log(RoomsScreen.Name + " - " + this.game.rooms.Role, "myTurn - " + myTurn + "  isMyAvtoTurn - " + isMyAvtoTurn);
                this.game.cart.sherifSound.play(MyGame.VOLUME);
                if (myTurn) {
                    this.game.cart.btnYES.setTouchable(Touchable.disabled);
                    this.game.cart.btnNO.setTouchable(Touchable.disabled);
                    // The YES/NO buttons and shirtShown are locked before the 3 s task leaves the cart
                    // screen.
                    this.game.cart.shirtShown = false;
                    // Task 4 is reported only if the target's role is in arMafiaRole and isRob(4,
                    // ...) returns false.
                    Setting.setEtap(12);
                    if (this.game.rooms.arMafiaRole.indexOf(cart.getMafia()) != -1 && !this.game.cart.isRob(4, Setting.carts)) {
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(4);
                        this.game.rooms.UpdateTask(arr_tasks);
                    }
                    // The handle is kept in MyGame.tim; after 3 s the screen goes back to the game
                    // screen only if the cart screen is still shown, then vision is updated.
                    MyGame.tim = new Timer().scheduleTask(new Timer.Task() {
                        public void run() {
                            if (NightAction.this.game.getScreen().equals(NightAction.this.game.cart)) {
                                NightAction.this.game.setScreen(NightAction.this.game.game);
                            }
                            NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), NightAction.this.game, true);
                        }
                    }, 3.0f);
                }
                // The myTurn path updates vision inside its timer, so this branch covers the
                // automatic turn without a second update.
                if (isMyAvtoTurn && !myTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 14:
                Gdx.app.log(RoomsScreen.Name + " - " + this.game.rooms.Role, "myTurn - " + myTurn + "  isMyAvtoTurn - " + isMyAvtoTurn);
                this.game.cart.donSound.play(MyGame.VOLUME);
                if (myTurn) {
                    this.game.cart.btnYES.setTouchable(Touchable.disabled);
                    this.game.cart.btnNO.setTouchable(Touchable.disabled);
                    this.game.cart.shirtShown = false;
                    Setting.setEtap(14);
                    // Task 6 is reported only for a target whose role is 4, when isRob(6, ...)
                    // returns false.
                    if (cart.getMafia() == 4 && !this.game.cart.isRob(6, Setting.carts)) {
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(6);
                        this.game.rooms.UpdateTask(arr_tasks);
                    }
                    MyGame.tim = new Timer().scheduleTask(new Timer.Task() {
                        public void run() {
                            if (NightAction.this.game.getScreen().equals(NightAction.this.game.cart)) {
                                NightAction.this.game.setScreen(NightAction.this.game.game);
                            }
                            NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), NightAction.this.game, true);
                        }
                    }, 3.0f);
                }
                if (isMyAvtoTurn && !myTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 16:
                // Heal is reset on all cards and then set on the target, so only that one card
                // ends the stage healed.
                for (RectCart cart_Heal : Setting.carts) {
                    cart_Heal.resetHeal();
                }
                this.game.cart.doctorSound1.play(MyGame.VOLUME);
                // Tasks 3 (target role 7) and 31 (target has a medal) are reported only by the
                // acting client, and only when isRob(3, ...) returns false.
                if (myTurn && !this.game.cart.isRob(3, Setting.carts)) {
                    if (cart.getMafia() == 7) {
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(3);
                        this.game.rooms.UpdateTask(arr_tasks);
                    }
                    if (cart.getMedal() != null) {
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(31);
                        this.game.rooms.UpdateTask(arr_tasks);
                    }
                }
                // Unlike the task report, applying heal runs on every client, gated only by
                // isRob(3, ...).
                if (!this.game.cart.isRob(3, Setting.carts)) {
                    cart.setHeal();
                }
                if (myTurn || isMyAvtoTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 18:
                this.game.cart.putanaSound.play(MyGame.VOLUME);
                // Sex and alibi flags are cleared on every card before being set on the target
                // below.
                for (RectCart cart_alibi : Setting.carts) {
                    cart_alibi.resetSex();
                    cart_alibi.resetAlibi();
                }
                // Task 7 requires the local player to have acted, isRob(7, ...) to be false and
                // the target's role to be 3.
                if (myTurn && !this.game.cart.isRob(7, Setting.carts) && cart.getMafia() == 3) {
                    ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                    arr_tasks.add(7);
                    this.game.rooms.UpdateTask(arr_tasks);
                }
                if (!this.game.cart.isRob(7, Setting.carts)) {
                    cart.setAlibi();
                    cart.setSex();
                }
                if (myTurn || isMyAvtoTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 61:
                MenuCart.VorSleep.setVolume(MyGame.VOLUME);
                MenuCart.VorSleep.play();
                // Rob is reset on all cards so only the new target carries it; isRob checks in the
                // other stages read this state.
                for (RectCart cart_rob : Setting.carts) {
                    cart_rob.resetRob();
                }
                cart.setRob(this.game);
                // Every client updates vision after 4 s, passing false where the other stages pass
                // true, whether or not it acted.
                MyGame.tim = new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), NightAction.this.game, false);
                    }
                }, 4.0f);
                break;
            case 91:
                this.game.cart.TwofaceSound.play(MyGame.VOLUME);
                if (myTurn) {
                    this.game.cart.btnYES.setTouchable(Touchable.disabled);
                    this.game.cart.btnNO.setTouchable(Touchable.disabled);
                    Setting.setEtap(91);
                    // shirtShown is cleared only while Setting.twoface is 1.
                    if (Setting.twoface == 1) {
                        this.game.cart.shirtShown = false;
                    }
                    // Task 9 is reported only by the acting client, under the same role and
                    // isRob(9, ...) test that sets twoface below.
                    if (this.game.rooms.arMafiaRole.indexOf(cart.getMafia()) != -1 && !this.game.cart.isRob(9, Setting.carts)) {
                        ArrayList<Integer> arr_tasks = new ArrayList<Integer>();
                        arr_tasks.add(9);
                        this.game.rooms.UpdateTask(arr_tasks);
                    }
                    MyGame.tim = new Timer().scheduleTask(new Timer.Task() {
                        public void run() {
                            if (NightAction.this.game.getScreen().equals(NightAction.this.game.cart)) {
                                NightAction.this.game.setScreen(NightAction.this.game.game);
                            }
                            NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), NightAction.this.game, true);
                        }
                    }, 3.0f);
                }
                // Runs on every client, so twoface becomes 2 everywhere when the target's role is
                // in arMafiaRole and isRob(9, ...) is false; case 95 then shows shurikens to role
                // 9.
                if (this.game.rooms.arMafiaRole.indexOf(cart.getMafia()) != -1 && !this.game.cart.isRob(9, Setting.carts)) {
                    Setting.twoface = 2;
                }
                if (isMyAvtoTurn && !myTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 92:
                MenuCart.VampBite.setVolume(MyGame.VOLUME);
                MenuCart.VampBite.play();
                // Infection is cleared from every card first, so at most one card is infected
                // after this stage.
                for (RectCart cart_infusion : Setting.carts) {
                    cart_infusion.setInfeted(this.game, false);
                }
                // Only a target whose role is 2 is infected, and only when isRob(11, ...) is
                // false.
                if (cart.getMafia() == 2 && !this.game.cart.isRob(11, Setting.carts)) {
                    cart.setInfeted(this.game, true);
                    Gdx.app.log("newAction", "player Infected - " + cart.getName());
                }
                if (myTurn || isMyAvtoTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            case 95:
                // The NingaAct sound is delayed by 1 s; the shuriken visuals below start at once.
                new Timer().scheduleTask(new Timer.Task() {
                    public void run() {
                        MenuCart.NingaAct.setVolume(MyGame.VOLUME);
                        MenuCart.NingaAct.play();
                    }
                }, 1.0f);
                // Shurikens are shown to roles in arMafiaRole, and to role 9 only once twoface has
                // been set to 2 in case 91.
                if (this.game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia()) || (Setting.getMe(RoomsScreen.Name).getMafia() == 9 && Setting.twoface == 2)) {
                    cart.addShuriken(this.game.game.skin.getDrawable("shuriken"), this.game.game.skin.getDrawable("BloodShuriken"), true, this.game);
                    // When addShuriken leaves a night image, that single actor is animated with
                    // actNightShurikan(1); otherwise the blood image is added before the plain
                    // one, so scene2d draws the plain shuriken on top.
                    if (cart.getShurikenNightI() != null) {
                        MyGame.stage.addActor(cart.getShurikenNightI());
                        cart.actNightShurikan(1);
                    } else {
                        MyGame.stage.addActor(cart.getShurikenBloodI());
                        MyGame.stage.addActor(cart.getShurikenI());
                        cart.actShurikenAction();
                    }
                }
                if (myTurn || isMyAvtoTurn) {
                    NightViewForRole.setVisionForRole(Setting.getMe(RoomsScreen.Name).getMafia(), this.game, true);
                }
                break;
            default:
                break;
        }
    }
}
