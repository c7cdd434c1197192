/*
 * Shows a modal window with an author heading and a scrollable text body, optionally asking the
 * user to accept rules before continuing. A full-stage touchable table is added behind the window,
 * so taps cannot reach actors underneath, and it is removed together with the window. When
 * acceptpolici is true, a checkbox enables the continue button, which reports acceptance over the
 * shared socket. Closing the window in that mode disconnects the socket instead.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

public class WindowScrollPolici extends Window
{
    Mafia game;
    Window window;
    Table backgroud;
    public WindowScrollPolici(String Author_text, String Sheudle_text, final Mafia game, final Stage stage , final boolean acceptpolici)
    {
        super("", game.game.skin, "ClubReg");
        this.game=game;
        window=this;

        // Sized 800x480 at the origin and made touchable so it takes every touch outside the
        // window; it has no children, so it only blocks input.
        backgroud=new Table();
        backgroud.setTouchable(Touchable.enabled);
        backgroud.setSize(800,480);
        backgroud.setPosition(0,0);
        if(stage.getActors().contains(this, false)) remove();

        setKeepWithinStage(false);
        final Label Au=new Label(Author_text,game.game.skin, "chatAuthtor");
        Au.setWrap(true);
        Au.setAlignment(Align.center);Au.setAlignment(Align.top);

        Label Sh=new Label(Sheudle_text,game.game.skin, "clubSheudle");
        Sh.setWrap(true);
        Sh.setAlignment(Align.left);


        // Added to the layout only when acceptpolici is true, so in the other mode the continue
        // button can never be enabled.
        final CheckBox Sog_check=new CheckBox("  "+Mafia.local.get("accept_rules_clubs"),game.game.skin);


        Table sheule_poli=new Table();
        sheule_poli.add(Sh).width(600).center();
        if(acceptpolici)
        {
            sheule_poli.row();
            sheule_poli.add(Sog_check).width(600).height(40).center();
        }
        final ScrollPane scroll=new ScrollPane(sheule_poli,game.game.skin);

        final TextButton Accept=new TextButton(Mafia.local.get("continue_btn"),game.game.skin,"login");
        // Starts disabled; the checkbox listener below is the only thing that enables it.
        Accept.setDisabled(true);
        Accept.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Sets the phone flag to "1" and emits "AcceptPolici" before removing the window,
                // which also removes the backdrop through the remove override.
                game.rooms.phone="1";
                MainMenuScreen.Connect_Class.socket.emit("AcceptPolici");
                window.remove();
            }
        });

        TextButton close=new TextButton("x",game.game.skin,"login");
        close.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Without the accept step the window just closes; with it, the socket is
                // disconnected and the window is left on the stage.
                if(!acceptpolici)
                {
                    window.remove();
                }else
                {
                    MainMenuScreen.Connect_Class.socket.disconnect();
                }
            }
        });


        Sog_check.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if(!Sog_check.isChecked())
                {
                    Accept.setDisabled(true);
                }else
                {
                    Accept.setDisabled(false);
                }
            }
        });


        // The heading and scroll heights always add up to 350 (20+330 or 100+250), so the accept
        // mode trades scroll space for a taller heading.
        int for_text=20;
        int for_scroll=330;
        if(acceptpolici==true)
        {
            for_text=100;
            for_scroll=250;
        }


        window.add(close).top().right().width(30).height(30);
        window.row();
        window.add(Au).center().top().width(650).height(for_text);
        window.row();
        window.add(scroll).width(600).height(for_scroll).center().expand();
        if(acceptpolici==true)
        {
            window.row();
            window.add(Accept).width(170).height(50).center().bottom();
        }


        window.setSize(700, 450);
        // Centres the 700x450 window on the stage, e.g. an 800x480 stage gives position (50, 15).
        window.setPosition(stage.getWidth()/2-window.getWidth()/2, stage.getHeight()/2-window.getHeight()/2);
        setOrigin(window.getWidth()/2,window.getHeight()/2);
        // Scaling pivots on the centre origin set above: the window snaps to 0.1, grows to full
        // size in 0.2 s, dips to 0.95 and returns to 1 over 0.2 s.
        window.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f),Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1f, 1f, 0.1f))));
        // One act step runs the instant first scale of the sequence, so the window is already
        // small when it is first drawn.
        window.act(1);

        // The backdrop is added first so it sits below the window in draw and hit order.
        stage.addActor(backgroud);
        stage.addActor(window);

    }

    @Override
    public boolean remove () {
        backgroud.remove();
        return super.remove();
    }
}
