/*
 * Builds one schedule row for a club game from its JSON: date, address and time labels plus a
 * sign-up button cell. Pressing the button closes any open WindowRegInClub on the stage and opens
 * a new one for this club and game. Fields and makeButtons are protected, so a subclass can reuse
 * the labels and replace the button cell.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

import org.json.JSONException;
import org.json.JSONObject;

public class TableDateGame extends Table {

    protected Label lbDateDay;         //Дата игрового вечера
    protected  Label lbAdress;          //адресс маф клуба
    protected Label lbTime;            // время встречи
    protected Mafia game;
    protected String clubName;
    protected JSONObject clubGame;

    /**
     * With a null clubGame the row stays empty and the labels stay null; otherwise the date,
     * adress and time keys are required, because get throws JSONException when a key is absent.
     * The label widths 80 + 350 + 80 give 510 pixels before the button cell.
     */
    public TableDateGame(JSONObject clubGame, Mafia game, String clubName) throws JSONException {
        this.clubGame = clubGame;
        this.clubName = clubName;
        this.game = game;

        if(clubGame!=null) {
            lbDateDay = new Label(clubGame.get("date").toString(), game.game.skin, "clubSheudle");
            lbDateDay.setWrap(true );
            lbDateDay.setAlignment(Align.center);

            lbAdress = new Label(clubGame.get("adress").toString(), game.game.skin, "clubSheudle");
            lbAdress.setWrap(true);
            lbTime = new Label(clubGame.get("time").toString(), game.game.skin, "clubSheudle");
            lbTime.setWrap(true);
            lbTime.setAlignment(Align.center);


            add(lbDateDay).center().width(80).fillY();
            add(lbAdress).center().width(350).fillY();
            add(lbTime).center().width(80).fillY();
            add(makeButtons(game)).fillY();

        }
    }
    /**
     * Returns the same JSONObject passed in, so TableClub's put of a new date changes this row's
     * data in place.
     */
    public JSONObject getClubGame()
    {
        return clubGame;
    }

    protected Actor makeButtons(Mafia game) throws JSONException {
        TextButton tb = new TextButton("Записаться", game.game.skin, "login");
        Table buttonsTable = new Table();
        buttonsTable.setBackground(game.game.skin.getDrawable("13"));
        buttonsTable.add( tb).center().width(170).height(50);
        // The listener sits on the wrapping table and receives the ChangeEvent bubbling up from
        // the TextButton; getStage is called at click time, so the row must be on a stage by then.
        buttonsTable.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Open registration windows of that exact class are closed first, so one is open
                // at a time.
                for (Actor a : getStage().getActors()) {
                    if (a.getClass().equals(WindowRegInClub.class)) {
                        ((WindowRegInClub) a).exitWindow();
                    }
                }
                WindowRegInClub wrc = new WindowRegInClub(clubName, clubGame, "", game);
                getStage().addActor(wrc);
            }
        });

        return buttonsTable;

    }
}
