/*
 * Slides a registration panel down from above the screen, where the player enters a name and a
 * phone number for a club game described by a JSON object. Phone keys are collected into
 * phoneNumber, at most ten accepted characters. makeFormatPhone rebuilds the visible field from
 * that string as "+7-(xxx)-xxx-xx-xx" and places the cursor after the last entry. The enroll
 * button becomes usable once the name is non-empty and phoneNumber has ten characters; pressing it
 * emits either "EnrollOnClubGame" or "sendCodeToPhone" and shows a spinner. The public sendCode
 * and enrollDone methods react to the outcome by opening WindowEnterCode or WindowResultEnroll.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowRegInClub extends Window {
    WindowRegInClub window;
    Mafia game;
    String clubName;
    TextField edtName;
    TextField edtPhone;
    TextButton btnEnroll;
    /**
     * Holds the raw entered characters without the +7 prefix or punctuation; edtPhone's own text
     * is overwritten from it on every key and every touch.
     */
    String phoneNumber = "";
    /**
     * Serves both as edtPhone's filter and as the test in keyTyped that decides which keys are
     * appended to phoneNumber.
     */
    char[] accepted = {'0','1','2','3','4','5','6','7','8','9','+','-','(',')',' '};
    JSONObject clubGame;
    private Image wait;

    public WindowRegInClub(final String clubName, final JSONObject object, String nick, final Mafia game) {
        super(nick, game.game.skin, "ClubReg");
        this.top();
        window = this;
        this.game = game;
        this.clubName = clubName;
        clubGame = object;
        setKeepWithinStage(false);
        Gdx.input.setOnscreenKeyboardVisible(true);

        // y = 480 puts the panel just above an 800x480 screen; the moveTo action at the end of the
        // constructor slides it down to y = 230, and exitWindow slides it back up.
        this.setHeight(250);
        this.setWidth(800);
        this.setX(0);
        this.setY(480);

        TextButton body = new TextButton("х", game.game.skin, "login");
        body.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                exitWindow();
            }
        });

        Label text = new Label("Укажите Ваше имя и номер телефона, после этого с вами свяжется администратор клуба " + clubName + ".", game.game.skin, "chat");
        text.setWrap(true);
        text.setAlignment(Align.center);

        edtName = new TextField("", game.game.skin);
        edtName.setMaxLength(20);
        edtName.setMessageText("Ваше имя");
        edtName.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Uses the same enable rule as the phone listener, so whichever field was edited
                // last sets the button state.
                if(edtName.getText().equals("") || phoneNumber.length() != 10){
                    btnEnroll.setDisabled(true);
                }else btnEnroll.setDisabled(false);
            }
        });

        edtPhone = new TextField("", game.game.skin);
        edtPhone.setMessageText("Ваш номер телефона");
        edtPhone.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A tap would otherwise leave the cursor where the touch landed; reformatting
                // moves it back to the slot after the last entered character.
                makeFormatPhone((TextField) event.getTarget());
            }
        });
        edtPhone.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                for(char a: accepted){
                    if(a==c)return true;
                }
                return false;
            }
        });
        edtPhone.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // The field has already applied the key to its own text, and makeFormatPhone
                // discards that text when it rewrites it. Backspace on empty input, keys past the
                // 10th and keys the filter refuses (Enter, Tab, Delete) change nothing.
                if(c=='\b'){
                    if(phoneNumber.length()>0){
                        phoneNumber = phoneNumber.substring(0,phoneNumber.length()-1);
                    }
                }else if(textField.getTextFieldFilter().acceptChar(textField, c)){
                    if(phoneNumber.length()<10){
                        phoneNumber+=c;
                    }
                }
                makeFormatPhone(textField);
                if(edtName.getText().equals("") || phoneNumber.length() != 10){
                    btnEnroll.setDisabled(true);
                }else btnEnroll.setDisabled(false);
            }
        });

        btnEnroll = new TextButton("Записаться", game.game.skin, "login");
        btnEnroll.setDisabled(true);
        btnEnroll.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                JSONObject json = new JSONObject();
                try {
                    // The club object must carry date, mail, time and adress strings. A missing
                    // key throws JSONException, which is printed, and the message is still emitted
                    // with the fields put so far.
                    json.put("date", object.getString("date"));
                    json.put("mail", object.getString("mail"));
                    json.put("time", object.getString("time"));
                    json.put("clubName", clubName);
                    json.put("adress", object.getString("adress"));
                    json.put("playerName", edtName.getText());
                    json.put("playerPhone", edtPhone.getText());
                    json.put("phoneNumberPure", phoneNumber);
                } catch (JSONException e) {e.printStackTrace();}
                // A stored phone longer than one character enrolls directly; otherwise the server
                // is asked to send a confirmation code first.
                if(game.rooms.phone.length()>1) MainMenuScreen.Connect_Class.socket.emit("EnrollOnClubGame", json);
                else MainMenuScreen.Connect_Class.socket.emit("sendCodeToPhone", json);
                setWaiting(true);
            }
        });

        wait = new Image(game.game.skin, "cursor");
        // The spinner cell is 50x50, so origin (25,25) is its center and the rotation spins it in
        // place.
        wait.setOrigin(25,25);
        wait.setVisible(false);

        Label lbInfo;
        Table enter = new Table();
        lbInfo = new Label("", game.game.skin, "chat");
        lbInfo.setFontScale(0.7f);
        int padd = 0;
        // A stored phone longer than three characters counts as confirmed: the name is prefilled
        // from realName, the phone field ignores touches and the button starts enabled.
        if (game.rooms.phone.length() > 3){
            lbInfo.setText("[#42f445]Подтвержден");
            enter.add(lbInfo);
            enter.add(new Image(game.game.skin, "ButtonY")).width(20).height(20).pad(5).padRight(20);
            edtPhone.setTouchable(Touchable.disabled);

            edtName.setText(game.rooms.realName);
            btnEnroll.setDisabled(false);
            padd = 157;
            // Drops the first character of the stored phone; for example "7" followed by ten
            // digits leaves the ten digits that makeFormatPhone lays out.
            phoneNumber = game.rooms.phone.substring(1, game.rooms.phone.length());
            makeFormatPhone(edtPhone);
        }else {
            lbInfo.setText("Вы получите SMS с кодом подтверждения");
            lbInfo.setWrap(true);
            enter.add(lbInfo).width(200);
            padd=100;
        }
        Table but = new Table();
        but.add(btnEnroll).width(170).height(50).center().padRight(padd);
        but.add(enter).right().top();

        // The third row has three cells (name, spinner, phone), so the single-cell rows span three
        // columns.
        this.add(body).right().padRight(15).width(30).height(30).fillX().colspan(3);
        this.row();
        this.add(text).center().pad(10).width(750).colspan(3);
        this.row();
        this.add(edtName).center().pad(10).width(300).height(50);
        this.add(wait).center().width(50).height(50);
        this.add(edtPhone).center().pad(10).width(300).height(50);
        this.row();
        this.add(but).right().colspan(3);

        addAction(Actions.moveTo(this.getX(), 230, 0.5f));
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Needs the window to be on a stage, since getStage() is dereferenced. Waiting shows a spinner
     * that turns 360° per second and disables both fields. true marks every stage actor touchable;
     * false marks every one untouchable, this window included, and WindowResultEnroll's touch
     * handler turns them back on.
     */
    private void setWaiting(boolean v ){
        wait.setVisible(v);
        if(!v)wait.clearActions();
        else {
            wait.addAction(Actions.forever(Actions.rotateBy(360,1f)));
        }
        edtName.setDisabled(v);
        edtPhone.setDisabled(v);
        for(Actor actor: getStage().getActors()){
            if(!v){
                actor.setTouchable(Touchable.disabled);
            }else {
                actor.setTouchable(Touchable.enabled);
            }
        }
    }

    private void makeFormatPhone(TextField field) {
        // "%-10s" left-justifies into at least ten characters padded with spaces, so substrings up
        // to index 10 never go out of range. "123" becomes "123" plus seven spaces and shows as
        // "+7-(123)-   -  -  "; characters past the tenth are not shown.
        String numb1 = String.format("%-10s%n", phoneNumber);
        String numb ;
        numb = numb1.substring(0,3);
        String numb2 = numb1.substring(3, 6);
        String numb3 = numb1.substring(6,8);
        String numb4 = numb1.substring(8,10);
        field.setText("+7-(" + numb + ")-" + numb2 + "-" + numb3 + "-" + numb4);

        // Each position is the index just after the last entered character: "+7-(" is four
        // characters, so one entry ends at 5, and three entries skip ")-" to reach 9. Lengths
        // outside 0 to 10 leave the cursor where setText put it.
        switch (phoneNumber.length()){
            case 0: field.setCursorPosition(4);break;
            case 1: field.setCursorPosition(5);break;
            case 2: field.setCursorPosition(6);break;
            case 3: field.setCursorPosition(9);break;
            case 4: field.setCursorPosition(10);break;
            case 5: field.setCursorPosition(11);break;
            case 6: field.setCursorPosition(13);break;
            case 7: field.setCursorPosition(14);break;
            case 8: field.setCursorPosition(16);break;
            case 9: field.setCursorPosition(17);break;
            case 10: field.setCursorPosition(18);break;
        }
    }

    /**
     * getStage() is read before the exit animation removes the window, so the result window lands
     * on the same stage. A null res makes WindowResultEnroll build the success text from clubGame
     * and play the gong; any other string is shown as given.
     */
    public void enrollDone(String res) {
        exitWindow();
        game.tableClub.actTitle(false);
        for(Actor actor1: game.top.stage.getActors()){
            if(actor1.getClass().equals(WindowEnterCode.class)){
                ((WindowEnterCode)actor1).remove();
            }
        }
        getStage().addActor(new WindowResultEnroll("",clubGame, clubName,game, res));
    }

    /**
     * Slides up to y = 480 over half a second, then removes the window.
     */
    public void exitWindow(){
        window.addAction(Actions.sequence(Actions.moveTo(getX(),480,0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                window.remove();
            }
        })));
    }

    /**
     * Ends the waiting state first, which makes every existing actor untouchable, so only the
     * window added here responds. 1 opens code entry; 0, 2 and 3 show an error; any other value
     * adds nothing.
     */
    public void sendCode(int res){
        setWaiting(false);
        switch (res){
            case 0: getStage().addActor(new WindowResultEnroll("", null,"", game, "Указан некорректный номер"));break;
            case 1: getStage().addActor(new WindowEnterCode("", game, game.top.stage));break;
            case 2: getStage().addActor(new WindowResultEnroll("", null,"", game, "Этот номер уже привязан к другому аккаунту"));break;
            case 3:getStage().addActor(new WindowResultEnroll("", null,"", game, "Сервис подтверждения номера временно недоступен, обратитесь к нашим администраторам в группе вконтакте"));break;
        }
    }
}
