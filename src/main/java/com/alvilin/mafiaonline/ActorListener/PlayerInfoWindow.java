/*
 * Builds a popup table about a player, placed beside that player's card. Its rows come from
 * RowsInfo. Like and Dislike buttons may be added, and each opens an AgreeLikeDislike dialog. At
 * stages listed in ActorListener.arEtapsOfEnd the table also gets a frame background and a close
 * cross. The running height total sets both the table size and where it sits relative to the card,
 * using fixed 400/240/480 thresholds.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.Sett;
import com.alvilin.mafiaonline.Setting;

public class PlayerInfoWindow extends Table {
    final Mafia game;
    /**
     * Starts at 50, then gains 40 per info row and 70 for the Like/Dislike pair.
     */
    Integer height = 50;
    TextButton btnLike, btnDislike;
    Image btnExit;

    //############## Окно с информацией об игроке
    public PlayerInfoWindow(final Mafia game, final RectCart player, int mmr, int numberOfOpinion) {
        this.game = game;
        this.top();

        if (ActorListener.arEtapsOfEnd.contains(Setting.EtapIgri)){
            this.setBackground(game.game.skin.getDrawable("new_ramka"));
        }

        if (game.game.stage.getActors().contains(this, true)) {
            this.remove();
        }
        this.setTouchable(Touchable.enabled);
        this.setTransform(true);

        // Кнопка "выход"
        btnExit = new Image(game.game.skin.getDrawable("krest"));
        // Tapping the cross removes the whole table from the stage.
        btnExit.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                remove();
                return true;
            }
        });

        //Кнопки
        btnLike = new TextButton(Mafia.local.get("to_like"), game.game.skin, "login");
        btnLike.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The flag is checked again at tap time, since the player may have been rated
                // after this window was built.
                if (!player.isHaveOpinion()) {
                    game.game.AgreeInfo = new AgreeLikeDislike(game, Mafia.local.get("you_want_to_like"), player, true);
                    game.game.stage.addActor(game.game.AgreeInfo);
                }
                return true;
            }
        });

        btnDislike = new TextButton(Mafia.local.get("to_dislike"), game.game.skin, "login");
        btnDislike.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!player.isHaveOpinion()) {
                    game.game.AgreeInfo = new AgreeLikeDislike(game, Mafia.local.get("you_want_to_dislike"), player, false);
                    game.game.stage.addActor(game.game.AgreeInfo);
                }
                return true;
            }
        });

        if (ActorListener.arEtapsOfEnd.contains(Setting.EtapIgri)) {
            add(btnExit).right().top().width(40f).height(40f).expandX();
            row();
        }

        // Заполняем конкретную информацию
        RowsInfo rowsInfo = new RowsInfo(game, Setting.EtapIgri, game.rooms.MyFriends.split("\\|"), player, Sett.Incognito);
        for (Actor actor : rowsInfo) {
            // The exact class is compared, so only plain TextButton rows get the fixed 140x35
            // button size.
            if (!actor.getClass().equals(TextButton.class)) {
                add(actor).center();
            }
            else {
                add(actor).height(35f).width(140f).center();
            }
            height += 40;
            row();
        }

        // Rating buttons appear only with mmr of at least 30, opinions left, no earlier rating of
        // this player, and a card that is not the local player's own. For example, mmr 29 hides
        // them.
        if (mmr >= 30 && numberOfOpinion > 0 && !player.isHaveOpinion() && !player.getFullName().equals(game.rooms.Name)) {
            add(btnLike).height(35f).width(140f).pad(10f).center();
            row();
            add(btnDislike).height(35f).width(140f).center();
            height += 70;
        }
        setHeight(height);
        setWidth(170f);

        // Установка позиции окошка
        if (player.getX() < 400) {
            setX(player.getX() + 35);
        } else {
            setX(player.getX() - 135);
        }
        // For a lower card: at y=200 with height 210, 200+50+210=460 fits under 480, so y=250.
        // With height 250 it would reach 500, so the popup drops to y=150.
        if (player.getY() < 240) {
            if (player.getY() + 50 + height > 480) {
                setY(player.getY() - 50);
            } else {
                setY(player.getY() + 50);
            }
        } else {
            // For an upper card: at y=300 with height 210, 300-260=40 stays non-negative, so
            // y=140. At y=250 with height 250, 250-300 is below 0, so y=100 instead.
            if (player.getY() - (height+50) < 0) {
                setY(player.getY() - height + 100);
            } else {
                setY(player.getY() - height + 50);
            }
        }
        // Эффект анимации
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        // The origin was centred just before, so the pop-in scales from the middle of the table.
        addAction(Actions.sequence(Actions.scaleTo(.1f, .1f),
                Actions.sequence(Actions.scaleTo(1f, 1f, .2f),
                        Actions.scaleTo(.95f, .95f, .1f),
                        Actions.scaleTo(1f, 1f, .1f))));
        // One act call applies the instant 0.1 shrink before the first frame is drawn.
        act(1f);
    }

}
