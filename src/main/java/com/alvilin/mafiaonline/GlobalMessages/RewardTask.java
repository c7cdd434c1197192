/*
 * Shows a reward popup for a completed task on the stage of whichever screen is current. It plays
 * a sound, places itself in one of three 320x150 slots, and animates in. Any touch on it removes
 * it. The latest instance is kept on the rooms screen.
 */
package com.alvilin.mafiaonline.GlobalMessages;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Task.TakInShkaf;
import com.alvilin.mafiaonline.Task.Task;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class RewardTask extends Table
{
    private Task task;
    private Mafia game;
    private int countOfReward;
    private Stage stage;
    public RewardTask(Task task,Mafia game,int countOfReward)
    {
        this.task=task;
        this.game=game;
        this.countOfReward=countOfReward;

        game.rooms.soundRewardTask.play(game.game.VOLUME);
        // Each known screen maps to its stage; the cart, voteCart and dieCart screens all use the
        // game screen's stage.
        if(game.getScreen().equals(game.rooms))
        {
            stage=game.rooms.stage;
        }
        if(game.getScreen().equals(game.wait))
        {
            stage=game.wait.stage;
        }
        if(game.getScreen().equals(game.waitClassic))
        {
            stage=game.waitClassic.stage;
        }
        if(game.getScreen().equals(game.game))
        {
            stage=game.game.stage;
        }
        if(game.getScreen().equals(game.top))
        {
            stage=game.top.stage;
        }
        if(game.getScreen().equals(game.cart))
        {
            stage=game.game.stage;
        }
        if(game.getScreen().equals(game.voteCart))
        {
            stage=game.game.stage;
        }
        if(game.getScreen().equals(game.dieCart))
        {
            stage=game.game.stage;
        }

        setSize(320 , 150);
        // The origin is bottom-centre, so the scale animation grows the popup upward from its
        // bottom edge.
        setOrigin(320/2,0);

        // Slots fill a grid: 1 is bottom-left (0,0), 2 is bottom-right (320,0) and 3 is above the
        // first (0,150). Any other count leaves the position unchanged.
        switch (countOfReward)
        {
            case 1:
                setPosition(0 , 0);
                break;
            case 2:
                setPosition(320 , 0);
                break;
            case 3:
                setPosition(0 , 150);
                break;
        }
        setTouchable(Touchable.enabled);
        setTransform(true);
        add(new TakInShkaf(task,game)).expand();
        stage.addActor(this);

        // The popup closes on touch down rather than on a full click.
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                remove();
                return true;
            }
        });

        // Starts at half scale and transparent, then fades in over 1 s while scaling to 1, 0.95
        // and back to 1 in 0.3 s steps.
        addAction(sequence(scaleTo(0.5f,0.5f),
                fadeOut(0),
                parallel(fadeIn(1),
                        sequence(scaleTo(1,1,0.3f),
                                scaleTo(0.95f,0.95f,0.3f),
                                scaleTo(1,1,0.3f)))));
        // One act step applies the instant half scale before the first draw.
        act(1f);

        game.rooms.rewardTask=this;

    }

}
