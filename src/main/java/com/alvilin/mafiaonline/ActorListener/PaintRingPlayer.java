/*
 * A 35x35 ring button labelled with the 1-based number i+1, styled by the skin entry "Paint" plus
 * paint.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class PaintRingPlayer extends TextButton {

    public PaintRingPlayer(Skin skin, Integer i, Integer paint){
        super(Integer.toString(i+1), skin, "Paint" + paint.toString());
        this.setWidth(35);
        this.setHeight(35);
        this.setOrigin(17f, 17f);

        // Two-digit labels, from i = 9 ("10") up, get a 0.7 font scale.
        if (i + 1 >= 10){
            getLabel().setFontScale(.7f);
        }
    }

}
