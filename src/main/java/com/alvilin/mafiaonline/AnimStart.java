/*
 * Plays the opening deal animation of a round as a full-screen 800×480 table. One face card is
 * built for each role that Setting enables, plus plain peaceful cards to fill
 * Setting.numberPlayer. Mafia-side and peaceful cards are shuffled separately, scattered in two
 * rows, faded in and then pulled to the centre, while the maniac card slides in from the left.
 * When the last peaceful card arrives, every face card is swapped for a card back that spins out
 * to the matching seat in Setting.carts. After the last back lands, the table removes itself and
 * queues help windows.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Help.HelpWindow;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The constructor does all the work and adds the table to MyGame.stage itself, so a caller only
 * has to construct it.
 */
public class AnimStart extends Table {
    /**
     * Cards for Setting.med, sherif, putana, bessmert and vor, plus the plain MirnI fillers; the
     * card at the last index of this list is the one that starts the deal.
     */
    ArrayList<Image> arMirnieRole = new ArrayList<Image>();
    /**
     * Cards for the roles that Setting.don, twoface, numberMafia, vamp and ninga enable; they take
     * the upper row.
     */
    ArrayList<Image> arMafRole = new ArrayList<Image>();
    /**
     * Every face card in dealing order: the shuffled mafia side, then the shuffled peaceful side,
     * then the maniac. Index i is paired with Setting.carts.get(i) during the deal, so carts must
     * hold at least this many entries.
     */
    ArrayList<Image> arAllImage = new ArrayList<Image>();
    /**
     * Kept out of both lists so it gets its own entrance from the left, and it is appended last to
     * arAllImage.
     */
    Image imgManiac;
    Sound animSound;
    TextField mail;

    public AnimStart(String nameImage, Skin skin, final Mafia game) {
        setSize(800, 480);
        setPosition(0, 0);
        center();
        setBackground(skin.getDrawable("animstart2"));
        setTransform(true);
        setTouchable(Touchable.enabled);

        // Plays the sound held by game.game, not the animSound field, at the global volume.
        game.game.animSound.setVolume(MyGame.VOLUME);
        game.game.animSound.play();
        // Lets the nested Runnables reach this table, because inside them this refers to the
        // Runnable.
        final AnimStart self = this;
        // Counts every special card, peaceful specials included, so the rest of numberPlayer
        // becomes plain peaceful cards.
        int kolMaf = 0;
        if (Setting.don) {
            Image img = new Image(MyGame.DonI);
            arMafRole.add(img);
            add(img).center().width(70).height(100).pad(3);
            kolMaf = 1;
        }
        if (Setting.twoface != 0) {
            kolMaf++;
            Image img = new Image(MyGame.TwofaceI);
            arMafRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.numberMafia > 0) {
            kolMaf = kolMaf + Setting.numberMafia;
            for (int i = 0; i < Setting.numberMafia; i++) {
                Image img = new Image(MyGame.MafiaI);
                arMafRole.add(img);
                add(img).center().width(70).height(100);
            }
        }

        if (Setting.vamp) {
            kolMaf++;
            Image img = new Image(game.game.VampI);
            arMafRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.ninga) {
            kolMaf++;
            Image img = new Image(game.game.NingaI);
            arMafRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.maniac) {
            kolMaf++;
            imgManiac = new Image(MyGame.ManiakI);
            add(imgManiac).center().width(70).height(100);
        }
        if (Setting.med) {
            kolMaf++;
            Image img = new Image(MyGame.MedI);
            arMirnieRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.sherif) {
            kolMaf++;
            Image img = new Image(MyGame.SherifI);
            arMirnieRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.putana) {
            kolMaf++;
            Image img = new Image(MyGame.PutanaI);
            arMirnieRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.bessmert) {
            kolMaf++;
            Image img = new Image(MyGame.BessmertI);
            arMirnieRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }
        if (Setting.vor) {
            kolMaf++;
            Image img = new Image(game.game.VorI);
            arMirnieRole.add(img);
            add(img).center().width(70).height(100).pad(3);
        }

        // Example: numberPlayer 10 with don, two mafia, med and sherif gives kolMaf 5, so 5 plain
        // peaceful cards are added; if the specials reach or pass numberPlayer, no fillers are
        // added.
        int kolMir = Setting.numberPlayer - kolMaf;
        if (kolMir > 0) {
            for (int i = 0; i < kolMir; i++) {
                Image img = new Image(MyGame.MirnI);
                arMirnieRole.add(img);
                add(img).center().width(70).height(100);
            }
        }


        setPosition(0, 0);
        // Each side is shuffled on its own, which randomises card order within a row and which
        // seat each card is dealt to, without mixing the rows.
        Collections.shuffle(arMirnieRole);
        Collections.shuffle(arMafRole);

        arAllImage.addAll(arMafRole);
        arAllImage.addAll(arMirnieRole);
        if (Setting.maniac) {
            arAllImage.add(imgManiac);
        }
        // Column width comes from integer division and is then stored as a double: 730 / 5 cards =
        // 146, so the cards go to x 73, 219, 365 and so on, and 730 / 4 truncates to 182. The list
        // must not be empty, or the division throws.
        double k = (800 - 70) / arMirnieRole.size();
        for (int i = 0; i < arMirnieRole.size(); i++) {
            // The card is hidden, set to alpha 0, and only then shown, so it never flashes at full
            // opacity before its fade-in.
            arMirnieRole.get(i).setVisible(false);
            // (35, 50) is the centre of a 70×100 card, so the random tilt and the later
            // straightening both pivot around the middle.
            arMirnieRole.get(i).setOrigin(35, 50);
            // Final copy of the loop index for the anonymous Runnables; the deal step compares it
            // with the last index.
            final int m2 = i;
            // Timeline: jump to the row slot at a random y of 0..139 with a tilt of -15..14
            // degrees, fade in over 0.9 s, wait 0.3 s, then over 4 s swing to (365, 190) while
            // rotating back to 0. (365, 190) centres a 70×100 card on the 800×480 table.
            arMirnieRole.get(i).addAction(Actions.sequence(
                    Actions.moveTo((float) (i * k + k / 2), (float) Math.floor(Math.random() * (490 - 350))),
                    Actions.rotateBy((float) Math.floor(Math.random() * 30) - 15),
                    Actions.fadeOut(0),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            arMirnieRole.get(m2).setVisible(true);
                        }
                    }),
                    Actions.fadeIn(0.9f),
                    Actions.delay(0.3f),
                    Actions.parallel(
                            Actions.moveTo(365, 190, 4, Interpolation.swingIn),
                            Actions.rotateTo(0, 4),
                            Actions.run(new Runnable() {

                                @Override
                                public void run() {


                                }
                            })
                    ),
                    Actions.run(new Runnable() {

                        // Deals once, when the last peaceful card reaches the centre. Mafia cards
                        // follow the same 0.9 + 0.3 + 4 s timing, and the maniac takes 5.1 s, so
                        // every face card has arrived by then.
                        @Override
                        public void run() {
                            if (m2 != arMirnieRole.size() - 1) return;
                            // Replace the role cards with card backs flying to each player's seat
                            for (int i = 0; i < arAllImage.size(); i++) {
                                // Each card back takes its skin from the seat entry at the same
                                // index, which is also the seat it flies to.
                                final Image img = new Image(Setting.carts.get(i).getSkinShirt());
                                // Only the completion of the last back triggers the teardown
                                // below.
                                final boolean last = i == arAllImage.size() - 1;
                                img.setVisible(false);
                                img.setOrigin(35, 50);
                                add(img).width(70).height(100);
                                // Takes the face card off the table as its back replaces it at the
                                // centre.
                                arAllImage.get(i).remove();
                                // The back starts at the centre and shows itself, then flies to
                                // the seat's x and y while spinning one full turn, both over 0.5
                                // s.
                                img.addAction(Actions.sequence(
                                        Actions.moveTo(365, 190),
                                        Actions.run(new Runnable() {

                                            @Override
                                            public void run() {
                                                img.setVisible(true);

                                            }
                                        }),
                                        Actions.parallel(
                                                Actions.moveTo(Setting.carts.get(i).getX(), Setting.carts.get(i).getY(), 0.5f),
                                                Actions.rotateBy(360, 0.5f)
                                        ),
                                        Actions.run(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Once, when the last card back lands: help windows
                                                // follow at 0, 15 and 25 seconds. Timer delays are in
                                                // seconds.
                                                if (!last) return;
                                                // Removes the whole animation table, and the card
                                                // backs go with it because they are its children.
                                                self.remove();
                                                new HelpWindow(MyGame.stage, 2, null, game);
                                                new Timer().scheduleTask(new Timer.Task() {

                                                    @Override
                                                    public void run() {
                                                        // The second help window receives the local player's
                                                        // entry, looked up by RoomsScreen.Name.
                                                        new HelpWindow(MyGame.stage, 3, Setting.getMe(RoomsScreen.Name), game);
                                                    }
                                                }, 15);
                                                new Timer().scheduleTask(new Timer.Task() {

                                                    @Override
                                                    public void run() {
                                                        new HelpWindow(MyGame.stage, 4, null, game);
                                                    }
                                                }, 25);
                                            }
                                        })
                                ));
                            }
                        }
                    })
            ));

        }
        // Same column spacing for the mafia row; this row sits 240 higher and needs at least one
        // mafia-side card.
        k = (800 - 70) / arMafRole.size();
        for (int i = 0; i < arMafRole.size(); i++) {
            arMafRole.get(i).setVisible(false);
            final int m2 = i;
            arMafRole.get(i).addAction(Actions.sequence(
                    Actions.moveTo((float) (i * k + k / 2), 240 + (float) Math.floor(Math.random() * (490 - 350))),
                    Actions.rotateBy((float) Math.floor(Math.random() * 30) - 15),
                    Actions.fadeOut(0),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            arMafRole.get(m2).setVisible(true);
                        }
                    }),
                    Actions.fadeIn(0.9f),
                    Actions.delay(0.3f),
                    Actions.parallel(
                            Actions.rotateTo(0, 4),
                            Actions.moveTo(365, 190, 4, Interpolation.swingIn)
                    )
            ));
        }
        // The maniac starts at the left edge at centre height, fades in over 0.8 s, waits 0.3 s,
        // then slides to the centre over 4 s with exp5 easing and no tilt.
        if (Setting.maniac) {
            imgManiac.setVisible(false);
            imgManiac.addAction(Actions.sequence(
                    Actions.moveTo(20, 190),
                    Actions.fadeOut(0),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            imgManiac.setVisible(true);
                        }
                    }),
                    Actions.fadeIn(0.8f),
                    Actions.delay(0.3f),
                    Actions.moveTo(365, 190, 4, Interpolation.exp5)
            ));
        }

        // Registers itself on the global stage, so every queued action starts running as the stage
        // acts.
        MyGame.stage.addActor(this);
    }
}
