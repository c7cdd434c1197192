/*
 * Swaps the image with an optional one-shot exit animation: when a new drawable replaces an
 * existing one and a mode was set through setHand, a copy of the old image is placed on the stage
 * and collapses to zero width, optionally sliding right, then removes itself. The mode is cleared
 * after one animated swap, so setHand must be called before each setDrawable that should animate.
 */
package com.alvilin.mafiaonline.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

public class IconRole extends Image {

    /**
     * Pending animation mode read and cleared by setDrawable; 0 means no animation.
     */
    int foward=0;

    public IconRole() {

    }

    public IconRole(Drawable t) {
        super(t);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

    }

    // Animation for the next drawable change: 1 shrinks the old image in place, 2 shrinks it while sliding right
    public void setHand(int i){
        foward = i;
    }

    @Override
    public void setDrawable (final Drawable t) {
        // No copy is made when there is no previous drawable, as in the first assignment done by
        // the Image(Drawable) constructor; getStage() must be non-null whenever this branch runs.
        if (getDrawable()!=null&&foward!=0) {
            final IconRole lastCart = new IconRole(getDrawable());
            // The copy always gets a fixed 140x200 size and y of 162, whatever this image's own
            // size or y.
            lastCart.setWidth(140f);
            lastCart.setHeight(200f);
            lastCart.setX(getX());
            lastCart.setY(162);
            lastCart.setOrigin(400, 400);
            getStage().addActor(lastCart);
            switch (foward) {
                case 1:

                    lastCart.addAction(sequence(sizeTo(0.0f, 200f, 0.36f),
                            run(new Runnable() {
                                public void run() {
                                    lastCart.remove();
                                }
                            })));
                    // Reset so that later drawable changes swap instantly until setHand is called
                    // again.
                    foward = 0;
                    break;
                case 2:

                    // The target x is this image's x plus 140, the copy's width, so over 0.36s it
                    // slides one card width right while its width shrinks to zero.
                    lastCart.addAction(sequence(parallel(sizeTo(0.0f, 200f, 0.36f), moveTo(getX() + 140f, 162, 0.36f)),
                            run(new Runnable() {
                                public void run() {
                                    lastCart.remove();
                                }
                            })));
                    foward = 0;

                    break;
            }

        }

        // The new drawable shows at once; the separate copy carries the old one during the
        // animation.
        super.setDrawable(t);
    }


}
