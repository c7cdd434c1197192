/*
 * Shows a full-screen 800 by 480 popup with an image background, adds it to the stage, starts a
 * night music track and plays a pop-in scale animation. A single tap removes the popup, frees its
 * background texture and opens a help window built from the stage, the value 17, the room's Create
 * value and the game.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.UpdateWindows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvilin.mafiaonline.Help.HelpWindow;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MafiaStage;
import com.alvilin.mafiaonline.MyGame;

public class WindowUpdateNinga extends Window {

    Mafia game ;
	public WindowUpdateNinga(final Skin skin, final Mafia game, final MafiaStage stage) {
		super("", skin);
        final Texture background = new Texture("UpdateWindow.png");
        this.setBackground(new TextureRegionDrawable(new TextureRegion(background)));
		this.game = game;
	       this.setX(0);
	       this.setY(0);
	       this.setWidth(800);
	       this.setHeight(480);
	       // Centering the origin makes the scale actions grow and shrink the window around its
	       // middle instead of its lower-left corner.
	       this.setOrigin(this.getWidth()/2,this.getHeight()/2);
	       stage.addActor(this);

				// The track lives in a static field of MyGame, and its volume is 30 percent of the
				// global VOLUME, e.g. 0.3 when VOLUME is 1.
				MyGame.MusicNight3 = Gdx.audio.newMusic(Gdx.files.internal("VampNight.mp3"));
				MyGame.MusicNight3.setVolume(MyGame.VOLUME*0.3f);
				MyGame.MusicNight3.play();
	       this.addAction(Actions.sequence(Actions.scaleTo(0.1F, 0.1F),
					Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F), Actions.scaleTo(1F, 1F, 0.1F),Actions.scaleTo(1.1F, 1.1F, 0.2F), Actions.scaleTo(1F, 1F, 0.1F))));
			// Runs the new actions once right away, so the instant 0.1 scale is in place before
			// the window is first drawn.
			act(1);

	        this.addListener(new ClickListener() {
	        	@Override
	        	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	        		super.touchUp(event, x, y, pointer, button);
	        		WindowUpdateNinga.this.remove();
	        		background.dispose();
                    new HelpWindow(stage, 17,game.rooms.Create, game);

	        	}
	        });
	}

}
