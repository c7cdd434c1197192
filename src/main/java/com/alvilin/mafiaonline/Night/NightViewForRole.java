/*
 * Prepares the local player's night turn, with one of three paths chosen by role and state. Role
 * 1, and mafia-list roles when `my` is true, get the wake sound, the mafia chat heading and a
 * pulsing kill prompt, and then read the mafia vote and night steps. A living player with a
 * nonzero `Setting.myEtapAct` whose role is 3, 4, 5, 6, 7, 9, 11 or 12 gets two chained timers
 * instead: a wake sound, then (mostly) an action sound, a role-specific stage, a restarted night
 * timer, touchable carts and a read of the night steps. The static stage in `Setting`,
 * `Setting.carts`, `MyGame.stage` and `MyGame.tim` are shared with the rest of the game.
 */
package com.alvilin.mafiaonline.Night;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.Setting;

public class NightViewForRole {
    /**
     * `my` only matters for roles in `game.rooms.arMafiaRole`, because role 1 takes the mafia path
     * whatever `my` is. Every branch ends with `game.steps.ReadStepsNight()`, except a switch role
     * that has no case, and in the switch roles that call comes only after the timers fire.
     */
    public static void setVisionForRole(final int role, final Mafia game, boolean my){

        // For example, role 12 with `my` false fails the left side, so if the player is alive and
        // `myEtapAct` is nonzero it goes on to `case 12` below. With `my` true and 12 in the mafia
        // list, it stays here.
        if((game.rooms.arMafiaRole.contains(role) && my) || role == 1){

            // Role 1 plays the wake sound at once. Other mafia roles wait 4 seconds, or 7 for role
            // 12 and 8 for role 11, so their sound comes later than the plain mafia one.
            if(role != 1){
                int delay=4;
                if (role == 12){
                    delay=7;
                } else if (role == 11){
                    delay=8;
                }
                // The libGDX Timer delay is in seconds. Unlike the tasks in the switch below, this
                // task is not stored in `MyGame.tim`.
                new Timer().scheduleTask(new Timer.Task(){
                    @Override
                    public void run() {

                        game.game.AwaykMafia.setVolume(MyGame.VOLUME);
                        game.game.AwaykMafia.play();

                    }
                },delay);
            }else{
                game.game.AwaykMafia.setVolume(MyGame.VOLUME);
                game.game.AwaykMafia.play();
            }


            // The mafia vote count restarts from zero before the night timer and the vote reading
            // begin.
            game.game.NumberMafiaDoneVoteNight=0;
            // Stage 8 is in place before `TimerNight`, `ReadMafiaVote` and `ReadStepsNight` run
            // further down.
            Setting.setEtap(8);
            game.game.TimerNight();
            // Removes every stage actor named "Infected". The null check is needed because actors
            // with no name return null from `getName`.
            for(int asd=0;asd< MyGame.stage.getActors().size;asd++ ){
                if(MyGame.stage.getActors().get(asd).getName() != null){
                    if(MyGame.stage.getActors().get(asd).getName().equals("Infected")){
                        MyGame.stage.getActors().get(asd).remove();
                        // the next actor has shifted into this index
                        asd--;
                    }
                }
            }
            // A dead mafia player still gets the chat and prompt below, but the carts stay
            // untouchable, so no target can be picked.
            if(!Setting.getMe(game.rooms.Name).getDie()){
                for (RectCart Cart:Setting.carts) {
                    Cart.setTouchable(Touchable.enabled);
                }
            }
            // `fadeOut(0)` followed by `fadeIn(0.5f)` starts the container transparent and brings
            // it to full opacity over half a second. The `act(1)` call applies the instant
            // fade-out before the container is put on the stage.
            game.game.container.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(0.5f)));
            game.game.container.act(1);
            MyGame.stage.addActor(game.game.container);
            // The send button is enabled only on this path, so mafia players can write in the
            // chat.
            game.game.SendButton.setDisabled(false);
            // The leading tag colours the localized heading. The prompt label is kept in
            // `Message_to_Press` so it can be reached later.
            Label labelllll = new Label("[#e82200]"+Mafia.local.get("chat_mafii"),game.game.skin, "chat");
            labelllll.setAlignment(Align.center);
            game.game.Message_to_Press=new Label("[#28ff3d]"+ Mafia.local.get("select_player_to_kill"),game.game.skin,"chat");
            game.game.Message_to_Press.setAlignment(Align.center);
            game.game.Message_to_Press.setWrap(true);

            // Two empty labels act as spacer rows above the heading and the prompt. Every row uses
            // the same 540 width.
            game.game.table.row();
            game.game.table.add(new Label("",game.game.skin,"chat")).center().width(540);
            game.game.table.row();
            game.game.table.add(new Label("",game.game.skin,"chat")).center().width(540);
            game.game.table.row();
            game.game.table.add(labelllll).center().width(540);
            game.game.table.row();
            game.game.table.add(game.game.Message_to_Press).center().width(540);


            // The prompt pulses without end: 0.5 seconds down to alpha 0.2, then 0.5 seconds back
            // to 1, a one-second cycle.
            game.game.Message_to_Press.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f,0.5f),Actions.alpha(1f,0.5f))));

            // `scrollTo(0,0,0,0)` brings the bottom edge into view, where the rows just added sit,
            // once the layout has taken them in.
            game.game.scroll.layout();game.game.scroll.layout();
            game.game.scroll.scrollTo(0,0,0,0);

            // The mafia vote is read before the general night steps.
            game.steps.ReadMafiaVote();
            game.steps.ReadStepsNight();

        }else if(!Setting.getMe(game.rooms.Name).getDie() && Setting.myEtapAct!=0){
            // Reached only by a living player whose `myEtapAct` is nonzero. A role with no case
            // here schedules nothing, leaves the stage unchanged and does not call
            // `ReadStepsNight`.
            switch (role){
                case 3:
                    // Every case follows the same chain. After 1 second the wake sound plays. A
                    // second task then does the role's work, and `MyGame.tim` is reassigned to it,
                    // so it always holds the task still pending. For the doctor the action comes 1
                    // + 4 = 5 seconds after the call.
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.DoctorAwayk.setVolume(MyGame.VOLUME);
                            game.cart.DoctorAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.cart.DoctorHeal.setVolume(MyGame.VOLUME);
                                    game.cart.DoctorHeal.play();
                                    // `DeleteTimer` runs before `TimerNight`, so the night timer
                                    // is restarted rather than started twice. Stage 16 is set
                                    // before the carts become touchable.
                                    Setting.setEtap(16);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 4:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.SherifAwayk.setVolume(MyGame.VOLUME);
                            game.cart.SherifAwayk.play();

                            // The sheriff's second wait is 3 seconds, so its action comes 4
                            // seconds after the call, one second sooner than most cases.
                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.cart.SherifCheck.setVolume(MyGame.VOLUME);
                                    game.cart.SherifCheck.play();
                                    Setting.setEtap(12);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },3);
                        }
                    }, 1);
                    break;
                case 5:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.ManiacAwayk.setVolume(MyGame.VOLUME);
                            game.cart.ManiacAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.cart.ManiacKill.setVolume(MyGame.VOLUME);
                                    game.cart.ManiacKill.play();
                                    // This extra sound is scheduled 3 seconds ahead, but the lines
                                    // after it run at once. Stage 10 and the touchable carts
                                    // therefore arrive 5 seconds after the call, and the sound at
                                    // 8. `MyGame.tim` ends up holding this sound task.
                                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            game.cart.maniakSoundAwayk.play(MyGame.VOLUME);
                                        }
                                    },3);
                                    Setting.setEtap(10);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 6:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.DonAwayk.setVolume(MyGame.VOLUME);
                            game.cart.DonAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    // Same 1 + 4 second chain as the doctor, with stage 14 instead
                                    // of 16.
                                    game.cart.DonCheck.setVolume(MyGame.VOLUME);
                                    game.cart.DonCheck.play();
                                    Setting.setEtap(14);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 7:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.PutanaAwayk.setVolume(MyGame.VOLUME);
                            game.cart.PutanaAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.cart.PutanaSEX.setVolume(MyGame.VOLUME);
                                    game.cart.PutanaSEX.play();
                                    // Stage 18, again after 1 + 4 seconds.
                                    Setting.setEtap(18);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 11:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.VampAwayk.setVolume(MyGame.VOLUME);
                            game.cart.VampAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    // This case plays no action sound, only the wake sound.
                                    Setting.setEtap(92);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        // Carts whose `getMafia()` is 11, and carts already
                                        // infected, stay untouchable, so only the other carts can
                                        // be picked.
                                        if(Cart.getMafia() != 11 && !Cart.getInfected()){
                                            Cart.setTouchable(Touchable.enabled);
                                        }
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 12:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.NingaAwayk.setVolume(MyGame.VOLUME);
                            game.cart.NingaAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    // This case also has no action sound. It sets stage 95 and
                                    // enables every cart, with no filter.
                                    Setting.setEtap(95);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
                case 9:
                    MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            game.cart.TwofaceAwayk.setVolume(MyGame.VOLUME);
                            game.cart.TwofaceAwayk.play();

                            MyGame.tim=new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.cart.TwofaceDo.setVolume(MyGame.VOLUME);
                                    game.cart.TwofaceDo.play();
                                    // Stage 91, after 1 + 4 seconds.
                                    Setting.setEtap(91);
                                    game.game.DeleteTimer();
                                    game.game.TimerNight();
                                    for(RectCart Cart:Setting.carts){
                                        Cart.setTouchable(Touchable.enabled);
                                    }
                                    game.steps.ReadStepsNight();
                                }
                            },4);
                        }
                    }, 1);
                    break;
            }
        }else{

            // Reached by role 1 and mafia-list players with `my` true only if the first branch
            // failed, so in practice by others who are dead or have `myEtapAct` 0. They get stage
            // 2 and the fading container, but no sound, no chat prompt and no touchable carts. The
            // night steps are read at once, without delay.
            Setting.setEtap(2);
            game.game.container.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(0.5f)));
            game.game.container.act(1);
            MyGame.stage.addActor(game.game.container);
            game.steps.ReadStepsNight();
        }
    }
}
