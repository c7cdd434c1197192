package com.alvilin.mafiaonline;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The match's settings window: sound on or off (as the sound button does it) and a close button.
 * It adds itself to the match stage.
 */
public class WindowOfSetting extends Window {

    public WindowOfSetting(String title, Skin skin, final Mafia game) {
        super(title, skin);
        final CheckBox sound = new CheckBox(" " + Mafia.local.get("sound"), skin);
        sound.setChecked(MyGame.VOLUME == 1);
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!sound.isChecked()) {
                    for (Music s : game.pause.AllMusic) {
                        if (s != null && s.isPlaying()) s.stop();
                    }
                }
                MyGame.VOLUME = sound.isChecked() ? 1f : 0f;
            }
        });
        TextButton close = new TextButton("", skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });
        add(sound).pad(10);
        row();
        add(close).width(60).height(60);
        setSize(300, 180);
        setPosition(250, 150);
        MyGame.stage.addActor(this);
    }
}
