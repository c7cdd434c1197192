/*
 * Builds the editable admin row for one scheduled club game on top of TableDateGame. Its date,
 * time and address labels open text-input dialogs, its checkbox switches the game active, and a
 * delete button asks for confirmation first. Each edit is checked against sibling rows for
 * duplicates, then validated and sent over the shared socket as "editGamesAdmin" with a copy of
 * the game, an edit code (0 date, 1 address, 2 time, 3 active) and the new value. All rows of one
 * club share the allGames array, and the last row carries a plus button that appends a blank game
 * and a new row. Activation and date edits wait for the server: the row is parked in
 * TableClub.gameWaitingForResultFromServer, and acceptActivation applies a confirmed activation.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import lombok.SneakyThrows;

public class TableDateGameAdmin extends TableDateGame {

    Button plusGame;
    /**
     * Lets the anonymous listeners and inner input classes reach this row, both to park it in
     * TableClub and to call getParent().
     */
    TableDateGameAdmin self;
    CheckBox chbActiveGame;
    /**
     * Holds only digits; each input listener also accepts its own separator ('.' or ':') inside
     * its character loop.
     */
    char[] accepted = new char[]{'0','1','2','3','4','5','6','7','8','9'};
    JSONArray allGames;
    /**
     * Set just before code calls setChecked, so the checkbox's ChangeListener, which setChecked
     * fires again, only clears it and skips the server request.
     */
    boolean chbActiveGameByProgramm = false;
    protected String clubTown;
    /**
     * Blank rows show these texts, and the label checks and duplicate checks compare against them
     * exactly, so the trailing space in DEFAULT_DATA is part of the match.
     */
    String DEFAULT_DATA = "Дата ", DEFAULT_ADRESS = "Адрес", DEFAULT_TIME = "Время";

    public TableDateGameAdmin(final JSONObject Game, final Mafia game, final String Name, final String Town, JSONArray AllGames) throws JSONException {
        super(Game, game, Name);
        setTransform(true);
        self = this;
        allGames = AllGames;
        clubTown = Town;
        // Edit listeners are attached only when a game is given; with null there is nothing to
        // edit, but addPlus still runs.
        if (Game != null) {
            lbDateDay.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                        // An active game can't be edited: errClubs(2) is shown and the checkbox
                        // pulses three times, scaling to 1.3 and back over one second each way.
                        if (chbActiveGame.isChecked()) {
                            game.tableClub.errClubs(2);
                            chbActiveGame.addAction(sequence(scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1)));
                        } else {
                            ClubsAdminInputDATE listener = new ClubsAdminInputDATE();
                            // A label that still shows the default opens the dialog empty with a
                            // format hint; otherwise the current date is prefilled.
                            if (lbDateDay.getText().toString().equals(DEFAULT_DATA))
                                Gdx.input.getTextInput(listener, "Дата проведения игры", "", "ХХ.ХХ");
                            else
                                Gdx.input.getTextInput(listener, "Дата проведения игры", lbDateDay.getText().toString(), "");
                        }
                }
            });
            // Same guard and prefill rule as the date label, using the time dialog.
            lbTime.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                        if (chbActiveGame.isChecked()) {
                            game.tableClub.errClubs(2);
                            chbActiveGame.addAction(sequence(scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1)));
                        } else {
                            ClubsAdminInputTIME listener = new ClubsAdminInputTIME();
                            if (lbTime.getText().toString().equals(DEFAULT_TIME))
                                Gdx.input.getTextInput(listener, "Время проведения игры", "", "ХХ:ХХ");
                            else
                                Gdx.input.getTextInput(listener, "Время проведения игры", lbTime.getText().toString(), "");
                        }
                }
            });
            // Same guard again for the address; any text is accepted there, with no format check.
            lbAdress.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                        if (chbActiveGame.isChecked()) {
                            game.tableClub.errClubs(2);
                            chbActiveGame.addAction(sequence(scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1),scaleTo(1.3f, 1.3f, 1), scaleTo(1, 1, 1)));
                        } else {
                            ClubsAdminInputADRESS listener = new ClubsAdminInputADRESS();
                            if (lbAdress.getText().toString().equals(DEFAULT_ADRESS))
                                Gdx.input.getTextInput(listener, "Адрес проведения игры", "", "Введите адрес");
                            else
                                Gdx.input.getTextInput(listener, "Адрес проведения игры", lbAdress.getText().toString(), "");
                        }
                }
            });
        }
        // Runs for every row, so each new row decides for itself whether it gets the plus button.
        addPlus(Name, Town);
    }

    @SneakyThrows
    private JSONObject createCopyOfJson(JSONObject Game) {
        JSONObject result = new JSONObject();
        for (int i = 0; i < Game.names().length(); i ++) {
            result.put(Game.names().getString(i), Game.get(Game.names().getString(i)));
        }
        return result;
    }

    /**
     * Returns the position of the first entry equal to Find, or 0 when none matches, which is the
     * same result as a match at index 0.
     */
    private int getIndexOfgameInAllGame(JSONObject Find) throws JSONException {
        int result = 0;
        for (int i = 0; i < allGames.length(); i ++) {
            if (allGames.getJSONObject(i).equals(Find)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Turns on the title activity through actTitle(true) before emitting; the game copy shows the
     * record as it was before this edit, because callers update clubGame only after this call.
     */
    private void sendEditDataToServer(final int IdEdit, final Object result) {
        game.tableClub.actTitle(true);
        MainMenuScreen.Connect_Class.socket.emit("editGamesAdmin", createCopyOfJson(clubGame), IdEdit, result);
    }

    /**
     * Called once the server confirms the activation requested in the checkbox listener: restores
     * the label colors, raises the flag so the resulting ChangeEvent is ignored, then checks the
     * box and marks the game active locally.
     */
    public void acceptActivation() throws JSONException{
        lbAdress.setColor(Color.WHITE);
        lbDateDay.setColor(Color.WHITE);
        lbTime.setColor(Color.WHITE);
        chbActiveGameByProgramm = true;
        chbActiveGame.setChecked(true);
        clubGame.put("active", 1);
    }

    public void addPlus(final String Name, final String Town) throws JSONException{
        // Shown when there is no game, or when this is the last game and there are fewer than
        // seven; e.g. with 3 games only the row at index 2 gets it, and with 7 no row does.
        if (clubGame == null || (getIndexOfgameInAllGame(clubGame) == (allGames.length() - 1) && allGames.length() < 7)) {
            plusGame = new Button(game.game.skin, "plus");
            plusGame.addListener(new ChangeListener() {
                @Override
                @SneakyThrows
                public void changed(final ChangeEvent event, final Actor actor) {
                    // Only one blank game may exist: if any row still shows all three defaults,
                    // errClubs(5) is shown instead of adding a game.
                    if (isDuplicate(DEFAULT_DATA, DEFAULT_ADRESS, DEFAULT_TIME))
                        game.tableClub.errClubs(5);
                    else {
                        // The plus button leaves this row's cell; the new row built below runs
                        // addPlus itself and takes the button over while allGames, now holding the
                        // new game, has fewer than 7 entries.
                        Cell cell = getCell(plusGame);
                        cell.clearActor();
                        cell.reset();
                        JSONObject newGame = new JSONObject();
                        newGame.put("name", Name);
                        newGame.put("town", Town);
                        newGame.put("date", DEFAULT_DATA);
                        newGame.put("adress", DEFAULT_ADRESS);
                        newGame.put("time", DEFAULT_TIME);
                        newGame.put("active", 0);
                        // Appended before the new row is built, so that row finds itself as the
                        // last game when its addPlus runs.
                        allGames.put(newGame);
                        ((Table)self.getParent()).row();
                        ((Table)self.getParent()).add(new TableDateGameAdmin(newGame, game, Name, Town, allGames)).colspan(5).left();
                        game.tableClub.actTitle(true);
                        MainMenuScreen.Connect_Class.socket.emit("addGamesAdmin", newGame);
                    }
                }
            });
            row();
            add(plusGame).center().colspan(5).width(64).height(50).padTop(10);
        }
    }

    /**
     * Scans every child of the parent table, this row included, so re-entering a row's current
     * values also counts as a duplicate; any exception, such as a missing parent, ends the scan
     * with false.
     */
    public boolean isDuplicate(final String DATE, final String ADRESS, final String TIME) {
        try {
            for (int i = 0; i < self.getParent().getChildren().size; i++) {
                Actor actor = self.getParent().getChildren().get(i);
                if (actor.getClass().equals(TableDateGameAdmin.class) && ((TableDateGameAdmin) actor).lbDateDay.getText().toString().equals(DATE) && ((TableDateGameAdmin) actor).lbAdress.getText().toString().equals(ADRESS) && ((TableDateGameAdmin) actor).lbTime.getText().toString().equals(TIME))
                    return true;
            }
        } catch (Exception e){

        }
        return false;
    }

    @Override
    protected Actor makeButtons(final Mafia game) throws JSONException{
        Table result = new Table();
        Table activ = new Table();
        activ.setBackground(game.game.skin.getDrawable("13"));
        Table del = new Table();
        del.setBackground(game.game.skin.getDrawable("13"));
        Button delete = new Button(game.game.skin, "delete");
        delete.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new WindowDefault("", game, game.top.stage, "Вы хотите удалить эту встречу?", new FunctionOfWindow() {
                    @Override
                    @SneakyThrows
                    public void acceptAction() {
                        // On confirmation the server gets a copy of the game; locally the matching
                        // allGames entry loses its "name" key rather than leaving the array, the
                        // parent ItemClubInScroll updates its own array, and the row leaves the
                        // table.
                        MainMenuScreen.Connect_Class.socket.emit("deleteGamesAdmin", createCopyOfJson(clubGame));
                        allGames.getJSONObject(getIndexOfgameInAllGame(clubGame)).remove("name");
                        ((ItemClubInScroll)self.getParent()).removeObjectFromArray();
                        game.tableClub.actTitle(true);
                        self.remove();
                    }

                    @Override
                    public void rejectAction() {

                    }
                }, new Image());
            }
        });
        chbActiveGame = new CheckBox("", game.game.skin);
        chbActiveGame.setTransform(true);
        // Puts the origin at the center of the 50 by 50 cell, so the pulse in the label listeners
        // scales around the middle.
        chbActiveGame.setOrigin(25, 25);
        // Reads "active" through toString, so both a number and a numeric string work; 1 means
        // active, and any other number means inactive and grays the labels.
        boolean active = Integer.valueOf(clubGame.get("active").toString()) == 1;
        chbActiveGame.setChecked(active);
        if (!active) {
            lbAdress.setColor(Color.GRAY);
            lbDateDay.setColor(Color.GRAY);
            lbTime.setColor(Color.GRAY);
        }
        chbActiveGame.addListener(new ChangeListener() {
            @Override
            @SneakyThrows
            public void changed(ChangeEvent event, Actor actor) {
                int newValue = 1;
                // Unchecking always passes; checking passes only when date, address and time all
                // differ from their defaults, otherwise the box is unchecked again and errClubs(3)
                // is shown.
                if (!(lbDateDay.getText().toString().equals(DEFAULT_DATA) && chbActiveGame.isChecked()) && !(lbAdress.getText().toString().equals(DEFAULT_ADRESS) && chbActiveGame.isChecked()) && !(lbTime.getText().toString().equals(DEFAULT_TIME) && chbActiveGame.isChecked())) {
                    // Trace of a user check: code unchecks the box, that nested event only clears
                    // the flag, and the outer call then sends the activation request with value 1.
                    if (chbActiveGameByProgramm) {
                        chbActiveGameByProgramm = false;
                    } else {
                        if (chbActiveGame.isChecked()) {
                            // the box stays unchecked until the server confirms the activation
                            TableClub.gameWaitingForResultFromServer = self;
                            chbActiveGameByProgramm = true;
                            chbActiveGame.setChecked(false);
                        } else {
                            lbAdress.setColor(Color.GRAY);
                            lbDateDay.setColor(Color.GRAY);
                            lbTime.setColor(Color.GRAY);
                            newValue = 0;
                        }
                        // Sends 1 for an activation request and 0 for deactivation, with the
                        // game as it was; only deactivation then updates clubGame locally.
                        sendEditDataToServer(3, newValue);
                        if (newValue == 0) clubGame.put("active", 0);
                    }
                } else {
                    // The flag makes the nested event from this setChecked(false) do nothing but
                    // clear itself.
                    chbActiveGameByProgramm = true;
                    chbActiveGame.setChecked(false);
                    game.tableClub.errClubs(3);
                }
            }
        });
        activ.add(chbActiveGame).center().fill().width(50).height(50);
        del.add(delete).center().width(30).height(30);
        result.add(activ).fill();
        result.add(del).fill();
        return result;
    }

    public class ClubsAdminInputDATE implements Input.TextInputListener {
        @Override
        public void input(String text) {
            // Starts true so the loop only needs to clear it; empty text still fails on the length
            // check.
            boolean correctChar = true;
            // Input is cut to 5 characters before the duplicate check and validation, e.g.
            // "12.345" becomes "12.34".
            if (text.length() > 5) {
                text = text.substring(0, 5);
            }
            // Checks the cut date against this row's current address and time.
            if (isDuplicate(text, lbAdress.getText().toString(), lbTime.getText().toString()))
                game.tableClub.errClubs(5);
            else {
                for (char t : text.toCharArray()) {
                    boolean correctIt = false;
                    for (char a : accepted) {
                        if (t == a || t == '.') {
                            correctIt = true;
                            break;
                        }
                    }
                    if (!correctIt) {
                        correctChar = false;
                        break;
                    }
                }
                // Needs exactly five characters made of digits and dots, with a dot at index 2;
                // e.g. "07.03" passes and "7.03" fails on length.
                if (!correctChar || text.length() != 5 || text.charAt(2) != '.') {
                    game.tableClub.errClubs(0);
                } else {
                    // The date label is not changed here; the value waits in TableClub.dateValue,
                    // with this row parked as the one awaiting the server's answer.
                    sendEditDataToServer(0, text);
                    TableClub.gameWaitingForResultFromServer = self;
                    TableClub.dateValue = text;
                }
            }
        }

        @Override
        public void canceled() {

        }
    }

    public class ClubsAdminInputTIME implements Input.TextInputListener {
        @Override
        @SneakyThrows
        public void input(String text) {
            // Starts false and turns true after each accepted character, so empty input fails; a
            // bad character breaks the loop while it is false.
            boolean correctChar = false;
            if (text.length() > 5) {
                text = text.substring(0, 5);
            }
            if (isDuplicate(lbDateDay.getText().toString(), lbAdress.getText().toString(), text))
                game.tableClub.errClubs(5);
            else {
                for (char t : text.toCharArray()) {
                    boolean correctIt = false;
                    for (char a : accepted) {
                        if (t == a || t == ':') {
                            correctIt = true;
                            break;
                        }
                    }
                    if (!correctIt) {
                        correctChar = false;
                        break;
                    }
                    correctChar = true;
                }
                // Example: "19:30" is sent as edit 2; "19.30" fails because '.' is not accepted
                // here, and "9:30" fails on length.
                if (!correctChar || text.length() != 5 || text.charAt(2) != ':') {
                    game.tableClub.errClubs(1);
                } else {
                    // Unlike the date, the time is applied locally right after sending, without
                    // waiting for the server.
                    sendEditDataToServer(2, text);
                    clubGame.put("time", text);
                    lbTime.setText(text);
                }
            }
        }

        @Override
        public void canceled() {
        }
    }

    public class ClubsAdminInputADRESS implements Input.TextInputListener {
        @Override
        @SneakyThrows
        public void input(String text) {
            // Address text is neither cut nor format-checked; only duplicates are refused.
            if (isDuplicate(lbDateDay.getText().toString(), text, lbTime.getText().toString()))
                game.tableClub.errClubs(5);
            else {
                sendEditDataToServer(1, text);
                clubGame.put("adress", text);
                lbAdress.setText(text);
            }
        }

        @Override
        public void canceled() {
        }
    }
}
