package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The room's make-up, which the match's roles button shows: the players, the mafia, the other roles
 * in play and the options chosen, as Setting and Sett hold them; a close button. It adds itself to
 * the match stage.
 */
public class WindowOfSetting extends Window {

    public WindowOfSetting(String title, Skin skin, final Mafia game) {
        super(title, skin);
        String[] keys = {"role_med", "role_sherif", "role_maniac", "role_don", "role_putana", "role_bessmert",
                "role_twoface", "role_vor", "role_vamp", "role_ninga", "incognito", "golos_protiv", "game_style"};
        boolean[] on = {Setting.med, Setting.sherif, Setting.maniac, Setting.don, Setting.putana, Setting.bessmert,
                Setting.twoface != 0, Setting.vor, Setting.vamp, Setting.ninga, Sett.Incognito, Sett.GolosProtiv,
                Setting.game_style != 0};
        StringBuilder roles = new StringBuilder(), options = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            StringBuilder list = i < 10 ? roles : options;
            if (on[i]) list.append(list.length() == 0 ? "" : ", ").append(Mafia.local.get(keys[i]));
        }
        Label makeUp = new Label(Mafia.local.get("number_players") + ": " + Setting.numberPlayer + "\n"
                + Mafia.local.get("number_mafia") + ": " + Setting.numberMafia + "\n" + roles + "\n" + options,
                skin, "chat");
        makeUp.setWrap(true);
        // the wrapped text's height at the width it gets, for pack()
        makeUp.setWidth(340);
        TextButton close = new TextButton("", skin, "AgreeMagaz");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });
        add(makeUp).width(340).pad(10);
        row();
        add(close).width(60).height(60).padBottom(10);
        pack();
        setPosition(400 - getWidth() / 2, 240 - getHeight() / 2);
        MyGame.stage.addActor(this);
    }
}
