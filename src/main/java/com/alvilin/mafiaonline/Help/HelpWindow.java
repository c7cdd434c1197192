/*
 * Shows one-time tutorial hints as a full-screen overlay group on a MafiaStage. The constructor
 * checks and records in a local file whether the hint number has already been shown, fills the
 * lookup tables, and replaces any hint still on stage through game.game.helpWindow. A timer then
 * waits the hint's delay from arWaitBefore and builds a grey backdrop, the highlighted actor, a
 * text window, a character image and, where arNeedArrow has an entry, a bobbing arrow. Tapping the
 * backdrop or the highlighted actor calls removeHelp, which undoes the z-order changes and may put
 * the actor back on the stage.
 */
package com.alvilin.mafiaonline.Help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MafiaStage;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpWindow extends Group {
	/**
	 * Hint numbers whose text window sits at the top of the screen; getPosition checks this list
	 * first.
	 */
	ArrayList<Integer> arHelpTop = new ArrayList<Integer>();
	ArrayList<Integer> arHelpCenter = new ArrayList<Integer>();
	ArrayList<Integer> arBotttomSmall = new ArrayList<Integer>();
	/**
	 * Maps hint number to the delay in seconds before its arrow appears; 199 is an extra key used
	 * only for the second arrow of hint 19.
	 */
	HashMap<Integer,Integer> arNeedArrow = new HashMap<Integer,Integer>();
	/**
	 * Maps hint number to the delay in seconds before the hint is built; the constructor needs an
	 * entry for its number, since a missing key unboxes null.
	 */
	HashMap<Integer,Integer> arWaitBefore = new HashMap<Integer,Integer>(); 
	/**
	 * Indexed by hint number; hint 3 has the player's number and role appended in addHelpText.
	 */
	String[] arTextHelp = new String[]{
		"Приветствую тебя в игре «Мафия Онлайн»! Нажми на кнопку «Быстрая игра», чтобы скорее начать.",
		"Сейчас идет поиск комнаты, и скоро начнется игра.",
		"Игра началась. Основная задача заключается в устранении всех игроков противоположной команды. В игре две противоборствующие команды: "
		+ "Мафия и Город",
		"Каждая карта – это игрок под своим номером. Твой номер – ",
		"Сейчас в игре этап «Монолог». У каждого игрока есть [#42f445]30[#fffff5] секунд, чтобы представиться.",
		"Твоя очередь писать! Нажми на окно чата и напиши слова приветствия.",
		"Введи сообщение и нажми кнопку <Отправить>",
		"Начался этап «Общее обсуждение». В течение 1 минуты все игроки могут свободно общаться. Попробуй!",
		"Сейчас начался этап «Голосование». Игрок, получивший большее кол-во голосов, будет казнен. Кол-во голосов показывается на карте.",
		"Твоя очередь голосовать! Нажми на игрока, который тебе кажется подозрительным.",
		"Началась Ночь. Все активные мирные и мафиозные роли сейчас будут действовать. Кстати, состав комнаты можно посмотреть тут.",
		"Ночь закончилась. Сейчас твоя задача – вычислить Мафию. Пиши свои мысли в чат. Вспомни действия игроков на голосовании и их речи днем.",
		"На балансе оказалось несколько игроков. Выбери одно из трех действий против них.",
		"Поздравляю! Твоя команда победила. А теперь создай аккаунт, придумав только ник и пароль.",
		"Упс. Не расстраивайся! У тебя все получиться в следующих играх. А теперь создай аккаунт, придумав только ник и пароль.",
		"Выберите одну из команд, к которой, как Вам кажется, относится этот игрок. Днем Вы всегда сможете поменять свое мнение.",
		"Ваше мнение видно только Вам и игрокам, у которых надеты очки.",
		"Нажми, чтобы скорее начать.",
		"Отлично! Поиск игры начался. А это общий чат, здесь общаются игроки, пока идёт поиск.",
		"Tебе пока доступна только роль «Мирный житель». Достигнув 1 ранга, у тебя откроется роль «Мафия», остальные роли можно купить за монеты, которые зарабатываются в играх.",
		"Классический режим – это комната на 10 человек со случайным распределением ролей между игроками. Состав комнаты всегда: шериф, дон, две мафии, 6 мирных жителей.",
		".",
		"Поздравляем!! Теперь у Вас есть шапка, вы можете надеть ее в гардеробе.",
		"Поздравляем!! Теперь у Вас есть сундук, вы можете его открыть в гардеробе.",
		"Поздравляем!! Теперь Вы можете раскрасить свой ник в гардеробе.",
		"Поздравляем!! Теперь Вы можете сменить ник в гардеробе.",
		"Чат можно уменьшить, нажав на него.",
		"Упс, тебя убили. Не расстраивайся! Ты можешь досмотреть игру или выйти и создать аккаунт, придумав только ник и пароль.",
		"Упс! У тебя проблемы с интернет-соединением. Проверь доступ к интернету и попробуй сыграть еще, придумай себе только ник и пароль!",
		"Упс! Тебя ограбил Вор. Он лишил тебя спецдействия и ночью ты не сможешь его совершить, а также не сможешь писать в чат этим днем, однако ты сможешь голосовать!",
		"Упс! Тебя укусил Вампир и ты стал зараженным на один день! Этим днем Вампир будет писать в чат за тебя, но голосовать ты сможешь сам. Укус пройдет на следующий день.",
		"На Вас надеты очки, поэтому Вы видите, против кого голосовал игрок за все дни. ",
	};
	Mafia game;
	MafiaStage stage;
	Actor focusActor;
	Integer numberHelp;
	Image GreyI;
	/**
	 * The same listener is attached to the backdrop and to the focus actor, so removeHelp can find
	 * and detach it by identity.
	 */
	ClickListener removeListener;
	
	public HelpWindow(final MafiaStage stage, final int numberHelp, final Actor focusActor,
			Mafia game) {
				
		// A hint already shown or filtered out leaves the constructor early: the group is never
		// added to the stage and its fields stay unset.
		if(!checkNeedHelpOrNot(numberHelp))return;
		
		setArray();
		Gdx.app.log("HelpWindow", "stage = "+stage + "  numberHelp - "+numberHelp+"  focusActor - "+focusActor);
		this.game = game;
		this.stage = stage;
		this.focusActor = focusActor;
		this.numberHelp = numberHelp;
		
		setPosition(0, 0);
		setSize(800, 480);
		// Until its grey backdrop is added, taps pass through the empty group to the screen.
		setTouchable(Touchable.childrenOnly);
		// The previous hint is removed only if it is still on the stage; either way this one
		// becomes the current hint.
		if(game.game.helpWindow != null &&  stage.getActors().contains(game.game.helpWindow, true))game.game.helpWindow.removeHelp();
		game.game.helpWindow = this;
		
		Timer timer = new Timer();
		timer.scheduleTask(new Timer.Task(){
		    @Override
		    public void run() {
		        	// If another hint replaced this one during the delay, the group is off the
		        	// stage and nothing is built.
		        	if(stage.getActors().contains(HelpWindow.this, false)){
		        		addGrayAndFocusActor(numberHelp);
		        		addHelpText(numberHelp);
		        		addMafiosi();
		        		if(arNeedArrow.containsKey(numberHelp) && focusActor!= null){
		        			addArrow(focusActor,numberHelp);
		        		}
                        // Hint 19 also points at the money label; key 199 gives that arrow a 9
                        // second delay instead of 5.
                        if(numberHelp == 19)addArrow(HelpWindow.this.game.rooms.LabelMoney,199);
		        	}
		       }
		       }, arWaitBefore.get(numberHelp));
		act(1);
		this.stage.addActor(this);
		
	}

	// Each hint is shown only once; shown hint numbers are stored in a local file
	private boolean checkNeedHelpOrNot(int num) {
		if(num == 0 || num == 1){
			boolean found = false;
			FileHandle file = Gdx.files.local("help.txt");
			if (file.exists())
			    if (file.readString().contains("/"+String.valueOf(num)+"/")){
			    	found = true;
			    }
			if(!found){
				file.writeString("/"+String.valueOf(num)+"/", true);
				return true;
			}else return false;
		}else{
			
			// Hint 3 is shown only when getMafia() returns 2.
			if(num == 3 && Setting.getMe(RoomsScreen.Name) != null && Setting.getMe(RoomsScreen.Name).getMafia() != 2) return false;
			
			if(num == 5 && Setting.getMe(RoomsScreen.Name) != null && Setting.getMe(RoomsScreen.Name).getNumberInc().equals("1")) return false;
			
			if(num == 11 && Setting.getMe(RoomsScreen.Name) != null && Setting.getMe(RoomsScreen.Name).getDie()==true) return false;
			
			if(num == 19 && RoomsScreen.MMR >= 30) return false;
			
			// Hints 13, 14 and 21 are shown only to players whose name starts with '['.
			if((num == 13 || num == 14 || num == 21) && RoomsScreen.Name.charAt(0) != '[') return false;
			
			String RN = RoomsScreen.Name;
			if(RoomsScreen.Name.charAt(0) == '[')RN = "[Я]";
			FileHandle file = Gdx.files.local(RN + "help.txt");
			if (file.exists())
			    if (file.readString().contains("/"+String.valueOf(num)+"/")){
			    	return false;
			    }
			file.writeString("/"+String.valueOf(num)+"/", true);
			return true;
		}
	}

	private void addGrayAndFocusActor(final int numberHelp) {
        // The backdrop is added before the focus actor is moved into this group, so the focus
        // actor draws above the grey.
        GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.7f, 0.7f, 0.7f, 0.6f);
        GreyI.addListener(removeListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                    	removeHelp();
                return true;
            }
		});
        addActor(GreyI);
		if(focusActor != null){
			changeZIndex(-1,numberHelp);
			// Attached after changeZIndex, so in the game stage it goes on the replacement image
			// when one was made.
			focusActor.addListener(removeListener);
		}
	}

	private void changeZIndex(int i, int numberHelp) {
		// The "game" stage moves the focus actor into this group, the "rooms" stage changes
		// nothing, and every other stage shifts z-indexes instead.
		if(stage.name.equals("game")){
			if(i == -1){
				Gdx.app.log("changeZIndex", "stage game");
				float x = focusActor.getX();
				float y = focusActor.getY();
				float sx = focusActor.getWidth();
				float sy = focusActor.getHeight();
				// For hint 3, a copy of the card's role skin at the same bounds is shown, so the
				// card itself stays in its parent.
				if(focusActor.getClass().equals(RectCart.class) && numberHelp == 3){
					focusActor = new Image(((RectCart)focusActor).getSkinRole());
					focusActor.setX(x);
					focusActor.setY(y);
					focusActor.setHeight(sy);
					focusActor.setWidth(sx);
				}
				if(focusActor.getClass().equals(RectCart.class) && numberHelp == 8){
					// For hint 8, an empty 40 by 40 image placed 45 pixels in from the card's
					// corner becomes the tap target.
					focusActor = new Image();
					focusActor.setX(x+45);
					focusActor.setY(y+45);
					focusActor.setHeight(40);
					focusActor.setWidth(40);
				}
				focusActor.remove();
				addActor(focusActor);
			}
		}else if(!stage.name.equals("rooms")){
			// With i = -1, every other actor above index 1 moves down by one and the focus actor
			// moves up by one; i = 1 from removeHelp reverses this.
			for(int n = 0; n<stage.getActors().size; n++){
				Actor a = stage.getActors().get(n);
				if(!a.equals(GreyI) && !a.equals(focusActor) && !a.equals(this) && a.getZIndex()>1)a.setZIndex(a.getZIndex()+1*i);
				if(a.equals(focusActor))a.setZIndex(a.getZIndex()-1*i);
				Gdx.app.log("changeZ", "  z - "+a.getZIndex());
			}
		}
	}

	private void addMafiosi() {
		Image mafissimo = new Image(game.game.skin.getDrawable("mafHelp3"));
		if(stage.name.equals("game"))mafissimo.addAction(Actions.sequence(Actions.moveTo(-200, 0),Actions.moveTo(0, 0, 0.5f, Interpolation.pow2In)));
		else mafissimo.addAction(Actions.sequence(Actions.fadeOut(0),Actions.moveTo(0, 0),Actions.fadeIn(0.5f)));
		
		// A sequence advances one step per act call, so act(1) applies only the instant first step
		// (off-screen at -200, or fully faded) before the first draw.
		mafissimo.act(1);
		addActor(mafissimo);
	}

	private void addHelpText(int numberHelp) {
		Window HelpWin;
		Label HelpText;
		HelpWin = new Window("", game.game.skin, "ClubReg");
		HelpWin.setKeepWithinStage(false);
		// Taps pass through the text window to the grey backdrop behind it.
		HelpWin.setTouchable(Touchable.disabled);
		if(numberHelp == 3)HelpText = new Label(arTextHelp[numberHelp]+"[#42f445]"+Setting.getMe(RoomsScreen.Name).getNumberInc()+"[#fffff5], "
				+ "твоя роль – [#42f445]мирный житель[#fffff5], твоя задача - найти Мафию.", game.game.skin, "UiTextYellow");
		else HelpText = new Label(arTextHelp[numberHelp], game.game.skin, "UiTextYellow");
		HelpText.setWrap(true);
		if(arHelpCenter.indexOf(numberHelp) != -1)HelpText.setAlignment(Align.center);
		else HelpText.setAlignment(Align.left);
		int[] pos = getPosition(numberHelp);
		int leftSpace = 0;
		// Bottom windows keep 80 pixels of left padding; for the default 655 by 120 box the label
		// gets 655 - 20 - 80 = 555 by 110.
		if(arHelpCenter.indexOf(numberHelp) == -1 && arHelpTop.indexOf(numberHelp) == -1)leftSpace = 80;
		HelpWin.add(HelpText).center().width(pos[2]-20-leftSpace).height(pos[3]-10).padLeft(leftSpace);
		HelpWin.setSize(pos[2], pos[3]);
		HelpWin.setPosition(pos[0], pos[1]);
		// The window starts at 0.001 scale and waits 0.8 seconds in all, then plays the message
		// sound, grows over 0.3 seconds and bounces to 0.95 and back; act(1) below applies only
		// the initial collapse.
		HelpWin.addAction(Actions.sequence(Actions.scaleTo(0.001f, 0.001f), Actions.delay(0.5f),Actions.moveTo(pos[0], pos[1]),
				Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
					@Override
					public void run() {
						game.rooms.messageSound.play(MyGame.VOLUME);
					}
				}),Actions.scaleTo(1,1,0.3f),Actions.scaleTo(0.95f,0.95f,0.2f),Actions.scaleTo(1,1,0.2f))));
		HelpWin.act(1);
		addActor(HelpWin);
	}

	private void addArrow(Actor actor, int numberHelp) {

		// Placement uses the stage coordinates of the target's bottom-left corner, while the
		// vertical offset uses the focus actor's height even when the target is the money label.
		Vector2 v2 = actor.localToStageCoordinates(new Vector2(0,0));
		Gdx.app.log("addArrow", "actor.getX() - "+v2.x + "  actor.getY() - "+v2.y);
		Image arrow = new Image(game.game.skin.getDrawable("ArrowHelp"));
		arrow.setSize(100, 100);
		arrow.setOrigin(50, 50);
		int right;
		int up;
		int parallelD;
		int rotate;
		float x = v2.x;
		float xOffset;
		// Near the left edge the arrow sits to the right of the target and bobs right; otherwise
		// it sits 80 pixels to the left and bobs left.
		if(x<120){
			rotate = 45*3;
			xOffset = focusActor.getWidth()-20;
			parallelD = 1;
		}else {
			rotate = 45;
			xOffset = -80;
			parallelD = -1;
		}
		// Near the bottom the arrow is rotated -45 whatever the horizontal case chose and rises
		// 2/3 of the height. Otherwise it drops 6/7 of it: a target at (300, 200) with height 70
		// gives an arrow at (220, 140) bobbing by (-20, -20).
		if(v2.y<120){
			rotate = -45;
			up = 1;
			right = parallelD;
			parallelD = 3;
		}else{
			up = -1;
			right = parallelD;
			parallelD = 7;
		}
		
		// Hint 5 shifts the arrow 50 pixels right and 100 down.
		if(numberHelp == 5){
			v2.x+=50;
			v2.y-=100;
		}
		// Outside the game stage the arrow stays invisible until its delay ends, then fades in
		// over 0.3 seconds; in the game stage it waits off-screen at (-100, -100). Either way
		// act(1) applies only that first step.
		if(!stage.name.equals("game"))arrow.addAction(Actions.sequence(Actions.fadeOut(0),Actions.rotateTo(rotate),Actions.delay(arNeedArrow.get(numberHelp)),
				Actions.moveTo(v2.x+xOffset,v2.y+up*(focusActor.getHeight()-focusActor.getHeight()/parallelD)),Actions.fadeIn(0.3f),
				Actions.forever(Actions.sequence(Actions.moveBy(20*right,20*(up),0.5f),Actions.moveBy(-20*right,-20*(up),0.5f)))));
		else arrow.addAction(Actions.sequence(Actions.moveTo(-100,-100),Actions.rotateTo(rotate),Actions.delay(arNeedArrow.get(numberHelp)),
				Actions.moveTo(v2.x+xOffset,v2.y+up*(focusActor.getHeight()-focusActor.getHeight()/parallelD)),
				Actions.forever(Actions.sequence(Actions.moveBy(20*right,20*(up),0.5f),Actions.moveBy(-20*right,-20*(up),0.5f)))));
		arrow.act(1);
		addActor(arrow);
	}
	
	public void removeHelp() {
		Gdx.app.log("REMOVE HELP", "numberHelp - "+numberHelp);
		// The listener check keeps a second call from undoing the z-order twice, since the
		// listener is detached here.
		if(focusActor != null && focusActor.getListeners().contains(removeListener, true)){
			focusActor.removeListener(removeListener);
			changeZIndex(1,0);
		}
		remove();
		// Once the focus actor was moved into this group, removing the group detaches it. It is put
		// back only for hints 6, 10, 13, 14 and 27. For hint 5 the container is re-added instead.
		// A hint removed before its delay ended never moved it, so it stays where it is.
		if(focusActor != null && focusActor.getParent() == this && stage.name.equals("game") && !focusActor.getClass().equals(RectCart.class)) {
			focusActor.remove();
			if(numberHelp == 5)stage.addActor(game.game.container);
			if(numberHelp == 6 || numberHelp == 10 || numberHelp == 13 || numberHelp == 14 || numberHelp == 27)stage.addActor(focusActor);
		}
		// Hint 6 expects a TextField as focus actor; after the hint closes it gets keyboard focus
		// and the on-screen keyboard opens.
		if(numberHelp == 6){
			stage.setKeyboardFocus((TextField) focusActor);
			((TextField) focusActor).getOnscreenKeyboard().show(true);
		} 
	}
	/**
	 * Returns x, y, width and height of the text window, checking top, then center, then small
	 * bottom lists, with the wide bottom box as default.
	 */
	private int[] getPosition(int num) {
		if(arHelpTop.indexOf(num) != -1 )return new int[]{50, 350, 700, 120};
		if(arHelpCenter.indexOf(num) != -1)return new int[]{200, 135, 400, 210};
		else if(arBotttomSmall.indexOf(num) != -1)return new int[]{80, 15, 400, 120};
		else return new int[]{80, 15, 655, 120};
	}

	private void setArray() {
		// A hint gets an arrow only if it has a key here and a non-null focus actor.
		arNeedArrow.put(0, 3);
		arNeedArrow.put(3, 3);
		arNeedArrow.put(5, 1);
		arNeedArrow.put(6, 0);
		arNeedArrow.put(8, 3);
		arNeedArrow.put(10, 3);
		arNeedArrow.put(13, 3);
		arNeedArrow.put(14, 3);
		arNeedArrow.put(17, 1);
		arNeedArrow.put(19, 5);
		arNeedArrow.put(199, 9);
		arNeedArrow.put(22, 2);
		arNeedArrow.put(23, 2);
		arNeedArrow.put(24, 2);
		arNeedArrow.put(25, 2);
		arNeedArrow.put(27, 1);
		arNeedArrow.put(28, 1);
		arNeedArrow.put(31, 1);
		
		arWaitBefore.put(0, 1);
		arWaitBefore.put(1, 2);
		arWaitBefore.put(2, 1);
		arWaitBefore.put(3, 0);
		arWaitBefore.put(4, 0);
		arWaitBefore.put(5, 1);
		arWaitBefore.put(6, 1);
		arWaitBefore.put(7, 1);
		arWaitBefore.put(8, 2);
		arWaitBefore.put(9, 1);
		arWaitBefore.put(10, 1);
		arWaitBefore.put(11, 2);
		arWaitBefore.put(12, 1);
		arWaitBefore.put(13, 1);
		arWaitBefore.put(14, 1);
		arWaitBefore.put(15, 1);
		arWaitBefore.put(16, 1);
		arWaitBefore.put(17, 1);
		arWaitBefore.put(18, 1);
		arWaitBefore.put(19, 1);
		arWaitBefore.put(20, 1);
		arWaitBefore.put(21, 1);
		arWaitBefore.put(22, 1);
		arWaitBefore.put(23, 1);
		arWaitBefore.put(24, 1);
		arWaitBefore.put(25, 1);
		arWaitBefore.put(26, 0);
		arWaitBefore.put(27, 1);
		arWaitBefore.put(28, 1);
		arWaitBefore.put(29, 1);
		arWaitBefore.put(30, 1);
		arWaitBefore.put(31, 1);
		
		arHelpCenter.add(3);
		
		arHelpTop.add(10);
		arHelpTop.add(12);
		arHelpTop.add(15);
		arHelpTop.add(22);
		arHelpTop.add(23);
		arHelpTop.add(24);
		arHelpTop.add(25);
		arHelpTop.add(28);
		
		arBotttomSmall.add(17);
	}
}
