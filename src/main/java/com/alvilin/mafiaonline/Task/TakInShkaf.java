/*
 * Builds a framed card for one task. The card is a two-column table with three rows: the task text
 * wrapped and centred across both columns, then a reward row whose label and icon depend on the
 * reward type, then a done/required progress line. The reward label sits right-aligned in the
 * first column so it meets its icon, which is left-aligned in the second.
 */
package com.alvilin.mafiaonline.Task;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class TakInShkaf extends Table {
    public TakInShkaf(Task task, final Mafia game){
        setBackground(game.game.skin.getDrawable("new_ramka"));
        Label label2 = new Label(task.getText(), game.game.skin,"chat");
        label2.setWrap(true);
        label2.setAlignment(Align.center);
        add(label2).center().colspan(2).width(280);
        row();
        // Only Money and Glasses rewards show an amount after the reward word; the other types
        // show just the word and an icon. A reward type with no case leaves this row empty, but
        // the progress row is still added below it.
        switch (task.getRewardType()){
            case Money:
                add(new Label(Mafia.local.get("reward")+" "+Integer.toString(task.getRewardMoney()), game.game.skin,"NameFriend")).right();
                add(new Image(game.game.skin,"money")).width(25).height(25).padLeft(3).left();
                break;
            case Potion:
                add(new Label(Mafia.local.get("reward")+" ", game.game.skin,"NameFriend")).right();
                add(new Image(game.game.skin,"Potion")).width(25).height(25).padLeft(3).left();
                break;
            case PotionVip:
                add(new Label(Mafia.local.get("reward")+" ", game.game.skin,"NameFriend")).right();
                add(new Image(game.game.skin,"VipPotion")).width(25).height(25).padLeft(3).left();
                break;
            case LastSpeech:
                add(new Label(Mafia.local.get("reward")+" ", game.game.skin,"NameFriend")).right();
                add(new Image(game.game.skin,"iconLastSpeech")).width(25).height(25).padLeft(3).left();
                break;
            case Glasses:
                add(new Label(Mafia.local.get("reward")+" "+Integer.toString(task.getRewardMoney()), game.game.skin,"NameFriend")).right();
                add(new Image(game.game.skin,"glasses")).width(50).height(33).padLeft(3).left();
                break;
        }
        row();
        // Progress is done over required: for example, getDone returning 3 and getShouldDone
        // returning 5 shows "3/5".
        add(new Label(task.getDone()+"/"+task.getShouldDone(), game.game.skin,"PercentWin")).center().colspan(2).padBottom(15);




    }
}
