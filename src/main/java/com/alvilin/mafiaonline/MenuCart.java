/*
 * Shows one card as an overlay on top of the game or lobby screen and drives the night sequence of
 * a role-based multiplayer game. When the player confirms a card, the YES listener sends it to
 * MafiaVote during the mafia stage or to night_action and poluchenieGolosa otherwise. night_action
 * applies the current stage's effect to the chosen card, sends this player's picks to the server
 * through socket emits and plays role sound cues; in round 2 it also schedules timer chains that
 * wake the next role, set its stage and enable the cards only for the player holding that role.
 * poluchenieGolosa records a day vote and passes the turn to the next voter. render and show build
 * and draw the overlay for the mode chosen by Setting.EtapIgri, and because state lives in static
 * fields of Setting, MyGame and game.game, a stage value set by one step decides what each later
 * call does.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Screen whose fields are reused across showings: show rebuilds the camera, stage and buttons
 * each time, while the sounds loaded in the constructor stay until dispose.
 */
public class MenuCart implements Screen {

	/**
	 * Drum effect played in poluchenieGolosa when the last against-vote is counted.
	 */
	static Sound Barban;
	static Sound gun1, gun2;
	/**
	 * Voice cues for each role's wake, action and sleep steps; night_action sets each one's volume
	 * to MyGame.VOLUME just before it plays, and stops a role's wake and action cues once that
	 * role has acted.
	 */
	static Music MafiaSleep, ManiacAwayk, ManiacKill, ManiacSleep, TwofaceAwayk,
	TwofaceDo, TwofaceShow, TwofaceSleep, DoctorAwayk, DoctorSleep, DoctorHeal,
	DonAwayk, DonCheck, DonSleep, SherifAwayk, SherifCheck, SherifSleep,
	PutanaAwayk, PutanaSEX, PutanaSleep, VampAwayk, VampSleep, VorAwayk, VorSleep,
	ShowManiac, ShowPutana, ShowDon, ShowSherif, ShowDoctor; 

	/**
	 * Switches the outcome of the putana stage in night_action: while false her pick is set alive,
	 * while true the pick survives only with role code 8 or 7 or an active heal or bandage heal,
	 * and is otherwise made a target.
	 */
	static boolean diePut = false;

	/**
	 * The owning game object, through which the other screens, task updates, the shared batch and
	 * the fonts are reached.
	 */
	final Mafia game;	
	/**
	 * Counts votes cast in the against-vote mode; poluchenieGolosa resets it to zero once it
	 * reaches the number of living players.
	 */
	public static int numberVote;
	static Sound maniakSoundAwayk;
	Sound maniakSound, putanaSound,
	donSound, sherifSound, doctorSound1, doctorSound2, TwofaceSound;
	Sound soundRob, VampSound, gun3;

	/**
	 * Atlas regions kept in static fields; each constructor call looks them up again.
	 */
	static TextureRegion ButtonYESimg, ButtonNOimg, BackI;

	OrthographicCamera camera;
	public float delay = 0;
	int numberShow = 0;

	/**
	 * Backdrop drawn over the whole 800 by 480 view in render, tinted half-transparent so the
	 * screen below shows through.
	 */
	public static Texture Grey;
	Texture OpenRegimI, CloseRegimI, PoluOpenRegimI;
	/**
	 * CartRg is the card being shown or acted on: show takes it from Setting.carts at game.index -
	 * 1, and night_action overwrites it with the card passed in, so render and the listeners read
	 * whichever card was set last.
	 */
	RectCart CartRg, btnYES, btnNO;
	/**
	 * btnBack and lbText are created only for the stage-1 info page.
	 */
	Actor btnBack;
	Label lbText;
	Vector3 TouchPos;

	/**
	 * While true, render draws the card back. night_action clears it after a sheriff, don or
	 * two-face pick so the check result is drawn instead, and show sets it again.
	 */
	boolean shirtShown;

	Viewport viewport;

	/**
	 * Two-element pools from which night_action picks one sound with MathUtils.random(0, 1), which
	 * is inclusive at both ends and so gives index 0 or 1.
	 */
	ArrayList<Sound> Gun;
	ArrayList<Sound> Med;

	/**
	 * Loads each texture and sound once. btnYES and btnNO are created here so that night_action
	 * can call setTouchable on them even before show has replaced them with positioned buttons.
	 */
	public MenuCart(final Mafia gam) {
		game = gam;	

		Grey = new Texture("Grey.jpg"); // Подложка
		ButtonYESimg = Mafia.atlas.findRegion("ButtonY"); // Кнопка "Да" 
		ButtonNOimg = Mafia.atlas.findRegion("ButtonN"); // Кнопка "Нет"
		OpenRegimI = new Texture("Otkritiu.png");
		PoluOpenRegimI = new Texture("poluzak.png"); // Иконки режимов
		CloseRegimI = new Texture("Zakr.jpg"); // Иконки режимов
		BackI = Mafia.atlas.findRegion("back"); // Кнопка "Назад"
		Barban = Gdx.audio.newSound(Gdx.files.internal("Baraban.mp3")); // Звуковой эффект барабана

		// Звуковые эффекты выстрела мафии
		gun1 = Gdx.audio.newSound(Gdx.files.internal("gun1.mp3")); 
		gun2 = Gdx.audio.newSound(Gdx.files.internal("gun6.mp3")); 

		// Звуковые эффекты маньяка
		maniakSound = Gdx.audio.newSound(Gdx.files.internal("maniac.mp3")); 
		maniakSoundAwayk = Gdx.audio.newSound(Gdx.files.internal("Laught.mp3")); 

		//Звуковой эффект проститутки
		putanaSound = Gdx.audio.newSound(Gdx.files.internal("putana.wav"));

		//Звуковой эффект дона
		donSound = Gdx.audio.newSound(Gdx.files.internal("don.mp3"));

		//Звуковой эффект шерифа
		sherifSound = Gdx.audio.newSound(Gdx.files.internal("SherifSound.mp3"));

		// Звуковые эффекты дока
		doctorSound1 = Gdx.audio.newSound(Gdx.files.internal("doctor2.mp3")); 
		doctorSound2 = Gdx.audio.newSound(Gdx.files.internal("doctor2.mp3")); 

		// Звуковой эффект двуликого
		TwofaceSound = Gdx.audio.newSound(Gdx.files.internal("TwoFaceSound.mp3")); 

		// Order matters only for the random index: 0 plays gun1.mp3 and 1 plays gun6.mp3.
		Gun = new ArrayList<Sound>();
		Gun.add(gun1);
		Gun.add(gun2);

		Med = new ArrayList<Sound>();
		Med.add(doctorSound1);
		Med.add(doctorSound2);

		// Placeholder buttons; show replaces them with positioned actors that carry listeners.
		btnYES = new RectCart();
		btnNO = new RectCart();

	}	

	/**
	 * Reports whether the thief's mark (getRob) lies on a card of the given role; callers skip
	 * that role's effect when it returns true. The loop stops at the first marked card, and an
	 * empty list gives false. Example: with cards of roles 1, 4 and 6 and only the role-6 card
	 * robbed, isRob(1) is true if arMafiaRole holds 6, and isRob(4) is false.
	 */
	private boolean isRob(int play, ArrayList<RectCart> carts ){
		boolean rob = false;

		// Code 1 stands for the whole mafia side, so it tests membership in arMafiaRole instead of
		// an exact role match.
		if (play == 1) {
			for(RectCart shot: carts) //для ночной мафии
			{
				if (game.rooms.arMafiaRole.contains(shot.getMafia()))
					if (shot.getRob()){
						rob = true;
						break;
					}
			}
		} else {

			for(RectCart shot: carts) 
			{
				if (shot.getMafia() == play)
					if (shot.getRob()) {
						rob = true;
						break;
					}
			}
		}
		return rob;
	}

	// режим ботов
	public void Bot(int play) {
		// Delegates to game.steps.ReadStepsNight; callers invoke this right after setting a role's
		// stage and running simulant_igroka.
		game.steps.ReadStepsNight();
	}

	/**
	 * Records one mafia-side vote for CartRg. Each call raises the shared counter, and once the
	 * counter reaches the expected number of voters, the votes stored on the cards are tallied and
	 * the winner goes through night_action as the mafia's pick. The vote itself is sent to the
	 * server with the "VoteMafia" event after any tally.
	 */
	public void MafiaVote(boolean MyTurn) {
		if (game.getScreen().equals(game.cart))
			game.setScreen(game.game);

		// The vote is stored on the card itself and read back by getMafiaVote in the tally below.
		CartRg.setMafiaVote();
		game.game.NumberMafiaDoneVoteNight++;

		// Disables every card at once, so this player cannot cast a second vote before the stage
		// moves on.
		for(RectCart rect: Setting.carts) 			
			rect.setTouchable(Touchable.disabled);

		// Built before the tally, so "Etap" carries the mafia stage even when night_action changes
		// Setting.EtapIgri below.
		JSONObject VoteMafia = new JSONObject();
		try {
			VoteMafia.put("room", WaitPlayers.RoomID);
			VoteMafia.put("PlayerName", CartRg.getFullName());
			VoteMafia.put("Etap", Setting.EtapIgri);
		} catch(JSONException e) {
			e.printStackTrace();
		}

		// A real vampire and a real don each add one more expected voter.
		int infect =0;

		if (Setting.vamp_real)
			infect = 1;

		int don = 0;

		if (Setting.don_real)
			don = 1;

		// Example: 2 real mafia, a real vampire and no real don need 2 + 1 + 0 = 3 votes; the
		// third call runs the tally and resets the counter to 0 for the next night.
		if (game.game.NumberMafiaDoneVoteNight >= Setting.numberMafia_real
				+ infect 
				+ don) {


			Gdx.app.log("Mafia", "Common:");

			game.game.NumberMafiaDoneVoteNight = 0;

			int mafiaVotes = 0;

			// Holds every card tied at the highest vote count seen so far.
			ArrayList<RectCart> array = new ArrayList<RectCart>();


			// mafiaVotes starts at 0, so cards with no votes are collected until a voted card
			// clears the list, and the list is never empty while Setting.carts has cards. Example:
			// votes 0, 2, 1, 2 leave the list as [card1, card3]. Each card's count is reset as it
			// is read.
			for (int i = 0; i < Setting.carts.size(); i++) {
				RectCart shot = Setting.carts.get(i);

				if (shot.getMafiaVote() == mafiaVotes) {
					array.add(shot);
				}

				if (shot.getMafiaVote() > mafiaVotes) {
					mafiaVotes = shot.getMafiaVote();
					array.clear();
					array.add(shot);
				}

				shot.resetMafiaVote();	
			}


			// With one leader that card is used; with a tie the second card in the list is used,
			// so in the example above card3 becomes the pick. The call passes MyTurn false and
			// Mafia true.
			if (array.size() <= 1) {
				night_action(array.get(0), false, true);
			} else {
				night_action(array.get(1), false, true);
			}

		}

		// Sent for every vote, including the one that triggered the tally.
		MainMenuScreen.Connect_Class.socket.emit("VoteMafia", VoteMafia);


	}

	/**
	 * Applies the effect of the current night stage (Setting.EtapIgri) to shot and moves the game
	 * on. The card's effect comes first, then the sound cues, then the stage falls back to 2; in
	 * round 2 each case also schedules the wake-up chain for the first later role that Setting
	 * shows as present, and ResultatNochi runs once none is left. MyTurn marks a pick made by this
	 * player: such picks are sent to the server as "NightAct" and may credit a task through
	 * UpdateTask. synchronized makes calls on this screen run one at a time.
	 */
	public synchronized void night_action(RectCart shot, boolean MyTurn, boolean Mafia) {

		// Stored in the field so that render and the timer tasks, which run later, see this pick.
		CartRg = shot; 	
		// Ночь

		// Мафия			
		switch (Setting.EtapIgri) {
		// Mafia stage; reached from MafiaVote with the tallied card.
		case 8: // ночное действие мафии

			// The pick takes effect when real mafia exist, in game_style 0, or with a real don. A
			// card of role code 8 is not made a target; if the local player holds role code 8,
			// task 8 is credited instead.
			if ((Setting.numberMafia_real != 0) || ((Setting.game_style == 0) || Setting.don_real)) {
				if (CartRg.getMafia() == 8)	{
					if (Setting.getMe(RoomsScreen.Name).getMafia() == 8) {
						ArrayList<Integer> np = new ArrayList<Integer>();
						np.add(8); game.rooms.UpdateTask(np);
					}
				} else {
					// A thief mark on any mafia-side card cancels the kill.
					if (!isRob(1, Setting.carts)) 
						CartRg.setTarget();
				}	
			}

			// The range is inclusive, so either gun sound can play.
			int rand = MathUtils.random(0, 1);

			Gun.get(rand).play(MyGame.VOLUME);
			MafiaSleep.setVolume(MyGame.VOLUME);
			MafiaSleep.play();

			// Stage 2 is the resting value between actions; outside round 2 nothing more is
			// scheduled here.
			Setting.setEtap(2);

			// The first role present in this order wins: vampire, two-face, maniac, sheriff,
			// doctor, putana. With none of them the night ends at once at stage 19 with
			// ResultatNochi.
			if (Setting.Round == 2) {
				if (Setting.vamp == false) {
					if (Setting.twoface == 0) { //Обычная ночь
						if (Setting.maniac == false) {
							if (Setting.sherif == false) {
								if (Setting.med == false) {
									if (Setting.putana == false) {
										Setting.setEtap(19);
										game.game.ResultatNochi();
									} else {
										// Each wake-up chain has the same shape: the wake cue
										// after 4 s, the action cue 3 s later, then the role's
										// stage is set, simulant_igroka and Bot run, and the cards
										// are enabled only when the local player holds that role,
										// the role's real flag is set and the stage is still the
										// one just set; otherwise all cards stay disabled. Each
										// task is stored in game.game.tim as it is scheduled.
										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

												game.game.tim = new Timer().scheduleTask(new Timer.Task() {
													@Override
													public void run() {
														PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();									
														Setting.setEtap(18);								

														game.game.simulant_igroka();														
														Bot(7);
														// Checked after simulant_igroka and Bot have run, so
														// if either has already moved the stage past 18 the
														// cards stay disabled.
														if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  !Setting.putana_real || Setting.EtapIgri != 18) {
															for(RectCart rect: Setting.carts) 
																rect.setTouchable(Touchable.disabled);
														} else {
															game.game.TimerNight();
															for(RectCart rect: Setting.carts) 
																rect.setTouchable(Touchable.enabled); 
														}
														// Replaces the finished task with an empty,
														// unscheduled one, so game.game.tim no longer refers
														// to this chain.
														game.game.tim = new Timer.Task() {
															@Override
															public void run() {
															}
														};
													}
												}, 3);
											}
										}, 4);
									}
								} else {

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											DoctorAwayk.setVolume(MyGame.VOLUME); DoctorAwayk.play();

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													Gdx.app.log("Doctor", "Doctor Heal");
													DoctorHeal.setVolume(MyGame.VOLUME); DoctorHeal.play();

													Setting.setEtap(16);
													game.game.simulant_igroka();													
													Bot(3);

													if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 || !Setting.med_real || Setting.EtapIgri != 16) {
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.disabled);	
													} else {
														game.game.TimerNight();										
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.enabled);	
													}
													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};
												}
											}, 3);
										}
									}, 4);
								}
							} else {

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										SherifAwayk.setVolume(MyGame.VOLUME); SherifAwayk.play();

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												SherifCheck.setVolume(MyGame.VOLUME); SherifCheck.play();

												Setting.setEtap(12);
												game.game.simulant_igroka();													

												Bot(4);

												if (Setting.getMe(RoomsScreen.Name).getMafia() != 4 || !Setting.sherif_real || Setting.EtapIgri != 12) {
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.disabled);
												} else {
													game.game.TimerNight();										
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.enabled); 
												}
												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};										
											}
										}, 3);
									}
								}, 4);
							}
						} else {

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									ManiacAwayk.setVolume(MyGame.VOLUME); ManiacAwayk.play();

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											ManiacKill.setVolume(MyGame.VOLUME); ManiacKill.play();

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													maniakSoundAwayk.play(MyGame.VOLUME);

													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};
												}
											}, 3);


											Setting.setEtap(10);
											game.game.simulant_igroka();													

											Bot(5);

											if (Setting.getMe(RoomsScreen.Name).getMafia() != 5 || !Setting.maniac_real || Setting.EtapIgri != 10) {
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.disabled);
											} else {
												game.game.TimerNight();										
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}
										}
									}, 4);
								}
							}, 4);
						}
					} else {
						game.game.tim = new Timer().scheduleTask(new Timer.Task() {
							@Override
							public void run() {
								TwofaceAwayk.setVolume(MyGame.VOLUME); TwofaceAwayk.play();

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										TwofaceDo.setVolume(MyGame.VOLUME); TwofaceDo.play();															

										Setting.setEtap(91);
										game.game.tim = new Timer.Task() {
											@Override
											public void run() {
											}
										};
										game.game.simulant_igroka();

										Bot(9);

										// twoface_real is an int; any nonzero value counts as a
										// real two-face.
										if (Setting.getMe(RoomsScreen.Name).getMafia() != 9 || Setting.twoface_real == 0 || Setting.EtapIgri != 91) {
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.disabled);
										} else {
											game.game.TimerNight();										
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.enabled); 
										}
									}
								}, 4);

							}
						}, 4);

					}
				}else { //Ночь вампира

					// Vampire chain: the wake cue after 4 s and stage 92 after 4 s more, with no
					// separate action cue.
					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							VampAwayk.setVolume(MyGame.VOLUME); VampAwayk.play();									

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									Setting.setEtap(92);
									game.game.tim = new Timer.Task() {
										@Override
										public void run() {
										}
									};
									game.game.simulant_igroka();											

									Bot(11);

									if (Setting.getMe(RoomsScreen.Name).getMafia() != 11 || !Setting.vamp_real || Setting.EtapIgri != 92) {
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.disabled);
									} else {
										game.game.TimerNight();										
										// A vampire may not pick a card of role code 11 or one
										// that is already infected, so those cards stay disabled.
										for(RectCart rect: Setting.carts) {
											if((rect.getMafia() != 11) && !rect.getInfected())
												rect.setTouchable(Touchable.enabled); 
										}									
									}
								}
							}, 4);
						}
					}, 4);
				}

			}
			break;
		// Maniac stage. Bandage heals from the previous night are cleared first, so only this
		// night's choice can carry one.
		case 10: // ночное действие маньяка

			if ((Setting.maniac_real) || (Setting.game_style == 0)) {
				for(RectCart rect: Setting.carts) 
					rect.resetBandageHeal();

				// Role code 8 and a thief mark on the maniac both leave the pick untouched. When
				// the maniac picks a card of role code 5 and Setting.maniacWithBandage is on, that
				// card is set alive and bandaged instead of targeted.
				if (CartRg.getMafia() != 8 && !isRob(5, Setting.carts)) {
					if(CartRg.getMafia() == 5 && Setting.maniacWithBandage) {
						CartRg.setAlive();
						CartRg.setBandageHeal();
					} else {
						CartRg.setTarget();
					}
				}
				// Only picks made with MyTurn true are sent, as NightAct carrying the room, the
				// card's name and the current stage.
				if (MyTurn) {
					JSONObject NightAct = new JSONObject();
					try {
						NightAct.put("room", WaitPlayers.RoomID);
						NightAct.put("PlayerName", CartRg.getFullName());
						NightAct.put("Etap", Setting.EtapIgri);
					} catch(JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
				}
			}

			maniakSound.play(MyGame.VOLUME);

			ManiacSleep.setVolume(MyGame.VOLUME); 
			ManiacSleep.play();
			// Stops the action cue started by the maniac chain before the next role wakes.
			ManiacKill.stop();

			Setting.setEtap(2);

			// After the maniac the chain checks sheriff, doctor and putana in that order, and the
			// first wake waits 5 s.
			if (Setting.Round == 2) {
				if (Setting.sherif == false) {
					if (Setting.med == false) {
						if (Setting.putana == false) {
							Setting.setEtap(19);
							game.game.ResultatNochi();
						} else {					
							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();
											Setting.setEtap(18);
											game.game.simulant_igroka();										

											Bot(7);
											if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  
													!Setting.putana_real || Setting.EtapIgri != 18) {
												for(RectCart rect: Setting.carts)
													rect.setTouchable(Touchable.disabled);

											} else {
												game.game.TimerNight();
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}

											game.game.tim = new Timer.Task() {
												@Override
												public void run() {
												}

											};
										}

									}, 3);

								}
							}, 5);
						}
					} else {
						game.game.tim = new Timer().scheduleTask(new Timer.Task() {
							@Override
							public void run() {
								DoctorAwayk.setVolume(MyGame.VOLUME);	DoctorAwayk.play();

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										DoctorHeal.setVolume(MyGame.VOLUME);	 DoctorHeal.play();		

										Setting.setEtap(16);
										game.game.simulant_igroka();																	
										Bot(3);

										if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 ||!Setting.med_real || Setting.EtapIgri != 16) {	
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.disabled);											
										} else {
											game.game.TimerNight();
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.enabled); 
										}											

										game.game.tim = new Timer.Task() {
											@Override
											public void run() {
											}
										};

									}					
								}, 3);													
							}
						}, 5);
					}
				} else {
					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							SherifAwayk.setVolume(MyGame.VOLUME); SherifAwayk.play();

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									SherifCheck.setVolume(MyGame.VOLUME); SherifCheck.play();

									Setting.setEtap(12);	
									game.game.simulant_igroka();
									Bot(4);

									if (Setting.getMe(RoomsScreen.Name).getMafia() != 4 ||!Setting.sherif_real) {
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.disabled);
									} else {
										game.game.TimerNight();
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.enabled); 
									}

									game.game.tim = new Timer.Task() {
										@Override
										public void run() {
										}

									};

								}					
							}, 3);

						}
					}, 5);
				}
			}

			// Leaves the card overlay for the game screen if the pick was made from it.
			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);
			break;
		// Sheriff check. For this player's own check the stage stays at 12 for 3 s with shirtShown
		// false, so render shows the result, and the buttons are disabled meanwhile; for any other
		// pick the stage drops to 2 at once.
		case 12: // ночное действие шерифа

			SherifCheck.stop();
			SherifAwayk.stop();

			sherifSound.play(MyGame.VOLUME);

			if(!MyTurn) {	
				Setting.setEtap(2);
			} else {
				btnYES.setTouchable(Touchable.disabled);
				btnNO.setTouchable(Touchable.disabled);

				shirtShown = false;

				JSONObject NightAct = new JSONObject();
				try {
					NightAct.put("room", WaitPlayers.RoomID);
					NightAct.put("PlayerName", CartRg.getFullName());
					NightAct.put("Etap", Setting.EtapIgri);
				} catch(JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);

			}

			// After 3 s the buttons come back, the stage returns to 2 and the round-2 chain checks
			// don, doctor and putana.
			game.game.tim = new Timer().scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					btnYES.setTouchable(Touchable.enabled);
					btnNO.setTouchable(Touchable.enabled);

					Setting.setEtap(2);

					SherifSleep.setVolume(MyGame.VOLUME); 
					SherifSleep.play();

					if (Setting.Round == 2) {
						if (Setting.don == false) {
							if (Setting.med == false) {
								if (Setting.putana == false) {
									Setting.setEtap(19);
									game.game.ResultatNochi();
								} else {
									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();

													Setting.setEtap(18);
													game.game.simulant_igroka();															

													Bot(7);

													if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  
															!Setting.putana_real || Setting.EtapIgri != 18) {
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.disabled);
													} else {
														game.game.TimerNight();
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.enabled); 
													}											

													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};
												}
											}, 4);
										}
									}, 4);
								}
							} else {		 		
								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										DoctorAwayk.setVolume(MyGame.VOLUME);	 DoctorAwayk.play();

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												DoctorHeal.setVolume(MyGame.VOLUME); DoctorHeal.play();								

												Setting.setEtap(16);
												game.game.simulant_igroka();														

												Bot(3);

												if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 ||
														!Setting.med_real || Setting.EtapIgri != 16) {
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.disabled);											
												} else {
													game.game.TimerNight();
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.enabled); 
												}											

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};

											}
										}, 4);													
									}
								}, 4);

							}
						} else {
							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									DonAwayk.setVolume(MyGame.VOLUME); DonAwayk.play();


									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											DonCheck.setVolume(MyGame.VOLUME); DonCheck.play();												

											Setting.setEtap(14);
											game.game.simulant_igroka();													

											Bot(6);
											if (Setting.getMe(RoomsScreen.Name).getMafia() != 6 ||
													!Setting.don_real || Setting.EtapIgri != 14) {
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.disabled);
											} else {
												game.game.TimerNight();
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}									

											game.game.tim = new Timer.Task() {
												@Override
												public void run() {
												}
											};

										}
									}, 4);

								}
							}, 4);
						}
					}
					if (game.getScreen().equals(game.cart))
						game.setScreen(game.game);

					// Task 4 is credited for finding a card of role code 1 or 6 unless the sheriff
					// was robbed. CartRg is read here, 3 s after the pick, so a night_action call
					// made in between changes which card is checked.
					if (CartRg != null) {
						if (CartRg.getMafia() == 1 && MyTurn) {
							if (!isRob(4, Setting.carts)) {
								ArrayList<Integer> aSh = new ArrayList<Integer>(); 
								aSh.add(4); game.rooms.UpdateTask(aSh);
							}
						} else if (CartRg.getMafia() == 6 && MyTurn) {
							if (!isRob(4, Setting.carts)) {
								ArrayList<Integer> ds = new ArrayList<Integer>();
								ds.add(4); game.rooms.UpdateTask(ds);
							}
						}
					}

				}
			}, 3);	

			break;		
		// Don check, with the same shape as the sheriff stage: a 3 s display for this player's own
		// pick, then stage 2.
		case 14: // ночное действие Дона

			btnYES.setTouchable(Touchable.disabled);
			btnNO.setTouchable(Touchable.disabled);

			shirtShown = false;

			donSound.play(MyGame.VOLUME);

			DonAwayk.stop();
			DonCheck.stop();


			if(!MyTurn) {				
				Setting.setEtap(2);			
			} else {
				JSONObject NightAct = new JSONObject();
				try {
					NightAct.put("room", WaitPlayers.RoomID);
					NightAct.put("PlayerName", CartRg.getFullName());
					NightAct.put("Etap", Setting.EtapIgri);
				} catch(JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
			}

			// After the don the round-2 chain checks only doctor and putana.
			game.game.tim = new Timer().scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					btnYES.setTouchable(Touchable.enabled);
					btnNO.setTouchable(Touchable.enabled);

					Setting.setEtap(2);

					DonSleep.setVolume(MyGame.VOLUME); 
					DonSleep.play();

					if (Setting.Round == 2) {							
						if (Setting.med == false) {
							if (Setting.putana == false) {
								Setting.setEtap(19);
								game.game.ResultatNochi();
							} else {
								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();										

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();

												Setting.setEtap(18);
												game.game.simulant_igroka();															

												Bot(7);

												if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  
														!Setting.putana_real || Setting.EtapIgri != 18) {
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.disabled);
												} else {
													game.game.TimerNight();
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.enabled); 
												}

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};

											}
										}, 4);
									}
								}, 4);
							}
						} else {
							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									DoctorAwayk.setVolume(MyGame.VOLUME);	 DoctorAwayk.play();

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											DoctorHeal.setVolume(MyGame.VOLUME); DoctorHeal.play();									

											Setting.setEtap(16);
											game.game.simulant_igroka();														

											Bot(3);

											if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 ||
													!Setting.med_real || Setting.EtapIgri != 16) {
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.disabled);												
											} else {
												game.game.TimerNight();
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}							
											game.game.tim = new Timer.Task() {
												@Override
												public void run() {
												}
											};
										}
									}, 4);		

								}
							}, 4);						
						}
					}

					if (game.getScreen().equals(game.cart))
						game.setScreen(game.game);

					// Task 6 is credited when the checked card has role code 4 and the don was not
					// robbed.
					if (CartRg != null) {
						if (CartRg.getMafia() == 4 && MyTurn)
							if (!isRob(6, Setting.carts)) {
								ArrayList<Integer> aSh = new ArrayList<Integer>(); 
								aSh.add(6); game.rooms.UpdateTask(aSh);
							}							
					}

				}
			}, 3);		

			break;		
		// Doctor stage. Heals from the previous night are cleared before this night's heal is set
		// at the end; doing those two steps in the other order would wipe the new heal.
		case 16: // ночное действие Дока

			if ((Setting.med_real)||(Setting.game_style == 0)) 
				if(MyTurn) {
					JSONObject NightAct = new JSONObject();
					try {
						NightAct.put("room", WaitPlayers.RoomID);
						NightAct.put("PlayerName", CartRg.getFullName());
						NightAct.put("Etap", Setting.EtapIgri);
					} catch(JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
				}

			DoctorSleep.setVolume(MyGame.VOLUME); DoctorSleep.play();
			// Plays one of the two doctor sounds at random; both pool entries load the same file.
			Med.get(MathUtils.random(0, 1)).play(MyGame.VOLUME);

			for (RectCart carts : Setting.carts) {
				carts.resetHeal();
			}

			DoctorAwayk.stop();
			DoctorHeal.stop();

			Setting.setEtap(2);		

			// After the doctor only the putana can follow, and her wake waits 6 s.
			if (Setting.Round == 2) {
				if (Setting.putana == false) {
					Setting.setEtap(19);
					game.game.ResultatNochi();
				} else {
					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();
									Setting.setEtap(18);
									game.game.simulant_igroka();														

									Bot(7);
									if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||
											!Setting.putana_real || Setting.EtapIgri != 18) {
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.disabled);
									} else {
										game.game.TimerNight();
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.enabled); 
									}										
									game.game.tim = new Timer.Task() {
										@Override
										public void run() {
										}
									};
								}
							}, 4);

						}
					}, 6);
				}
			}

			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);

			// Same condition as the emit above: the heal takes effect only with a real doctor or
			// in game_style 0.
			if ((Setting.med_real)||(Setting.game_style == 0)) {
				if (!isRob(3, Setting.carts)) {
					// getTarget is read before setAlive and setHeal change the card, so task 3 is
					// credited only when the healed card had been targeted this night.
					if (CartRg.getTarget() && MyTurn) {
						ArrayList<Integer> aSh = new ArrayList<Integer>(); 
						aSh.add(3); game.rooms.UpdateTask(aSh);
					}	
					CartRg.setAlive();
					CartRg.setHeal();
				}
			}

			break;	

		// Putana stage, the last night action: the stage advances with nextEtap and ResultatNochi
		// runs right here instead of through a timer chain.
		case 18: // ночное действие Путаны

			if ((Setting.putana_real)||(Setting.game_style == 0))
				if(MyTurn) {
					JSONObject NightAct = new JSONObject();
					try {
						NightAct.put("room", WaitPlayers.RoomID);
						NightAct.put("PlayerName", CartRg.getFullName());
						NightAct.put("Etap", Setting.EtapIgri);
					} catch(JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
				}

			putanaSound.play(MyGame.VOLUME);

			// Alibi and sex marks from the previous night are cleared on every card before the new
			// pick is marked below.
			for (RectCart carts : Setting.carts) {
				carts.resetSex();
				carts.resetAlibi();
			}

			Setting.nextEtap();

			PutanaAwayk.stop();
			PutanaSEX.stop();

			// Runs before the alibi, sex and alive changes below are made to CartRg.
			game.game.ResultatNochi();

			game.game.tim = new Timer().scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					PutanaSleep.setVolume(MyGame.VOLUME); PutanaSleep.play();		
				}
			}, 1);


			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);

			if ((Setting.putana_real)||(Setting.game_style == 0))
				if (!isRob(7, Setting.carts)) {
					if (CartRg.getTarget() && MyTurn) {
						ArrayList<Integer> aSh = new ArrayList<Integer>(); 
						aSh.add(7); game.rooms.UpdateTask(aSh);
					}	
					CartRg.setAlibi();
					CartRg.setSex();

					// Example with diePut true: a card healed at the doctor stage this night is
					// set alive, while an unhealed card of role code 2 is made a target.
					if (!diePut) {
						CartRg.setAlive();
					} else {
						if (CartRg.getMafia() == 8 || CartRg.getMafia() == 7 || 
								CartRg.getHeal() || CartRg.getBandageHeal()) 
							CartRg.setAlive();
						else 
							CartRg.setTarget();
					}
				}

			break;

		// Thief stage, the first of the night: it clears every rob mark and marks the new pick,
		// then wakes the mafia, or, with no mafia, don or vampire present, the two-face or maniac.
		case 61: // ночное действие вора
			// Clearing before marking means that at most one card carries the mark after this
			// step.
			for (RectCart type : Setting.carts)
				type.resetRob();

			if (MyTurn) {
				JSONObject NightAct = new JSONObject();
				try {
					NightAct.put("room", WaitPlayers.RoomID);
					NightAct.put("PlayerName", CartRg.getFullName());
					NightAct.put("Etap", Setting.EtapIgri);
				} catch(JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
			}

			// The mark is read through isRob in the later stages of this night.
			if ((Setting.vor_real) || (Setting.game_style == 0))	
				CartRg.setRob();

			VorSleep.setVolume(MyGame.VOLUME); 
			VorSleep.play();

			Setting.setEtap(2);

			// The mafia wakes after 5 s: the vote counter is reset, the stage becomes 8 and actors
			// named "Infected" are removed from the stage before the vote.
			if (Setting.numberMafia > 0 || Setting.don || Setting.vamp) {
				game.game.tim = new Timer().scheduleTask(new Timer.Task() {
					@Override
					public void run() {

						MyGame.AwaykMafia.setVolume(MyGame.VOLUME); MyGame.AwaykMafia.play();
						game.game.NumberMafiaDoneVoteNight = 0;
						Setting.setEtap(8);
						// toArray returns a new array, so removing actors inside the loop does not
						// disturb the iteration.
						for(Actor act: MyGame.stage.getActors().toArray())
						{
							if(act.getName() != null)	
								if(act.getName().equals("Infected"))
									act.remove();
						}

						game.game.simulant_igroka();														

						// The local player counts as dead if any card with their name has getDie
						// set.
						boolean realAlive = true;

						for (RectCart carts : Setting.carts) {
							if (carts.getFullName().equals(RoomsScreen.Name))
								if (carts.getDie())
									realAlive = false;
						}	


						// A player outside arMafiaRole, or a dead one, gets an empty table and
						// disabled cards; a living mafia-side player gets the night timer and
						// enabled cards.
						if (!game.rooms.arMafiaRole.contains(Setting.getMe(RoomsScreen.Name).getMafia()) || !realAlive) {
							game.game.table.clearChildren();

							for(RectCart rect: Setting.carts) {
								rect.setTouchable(Touchable.disabled);
							}

						} else {
							// The help window appears for players with MMR 0 while nobody has
							// died: window 5 with exactly one mafia, window 6 otherwise.
							if ((RoomsScreen.MMR == 0) && (MyGame.numberDie == 0))
								if (Setting.numberMafia != 1)
									game.game.WindowHelp(6);
								else
									game.game.WindowHelp(5);

							game.game.TimerNight();	

							for(RectCart rect: Setting.carts) 
								rect.setTouchable(Touchable.enabled); 
						}

						// Runs in both branches, after the cards' touch state is settled.
						game.steps.ReadMafiaVote();
					}
				}, 5);
			} else {
				// With no mafia side, a nonzero Setting.twoface wakes the two-face; otherwise the
				// maniac is woken if present, and if neither applies nothing is scheduled here.
				if (Setting.twoface == 0) { //Обычная ночь
					if (Setting.maniac) {
						game.game.tim = new Timer().scheduleTask(new Timer.Task() {
							@Override
							public void run() {
								ManiacAwayk.setVolume(MyGame.VOLUME); ManiacAwayk.play();

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										ManiacKill.setVolume(MyGame.VOLUME); ManiacKill.play();

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												maniakSoundAwayk.play(MyGame.VOLUME);

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};
											}
										}, 3);


										Setting.setEtap(10);
										game.game.simulant_igroka();													

										Bot(5);

										if (Setting.getMe(RoomsScreen.Name).getMafia() != 5 || !Setting.maniac_real || Setting.EtapIgri != 10) {
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.disabled);
										} else {
											game.game.TimerNight();										
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.enabled); 
										}
									}
								}, 4);
							}
						}, 4);
					}
				} else {
					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							TwofaceAwayk.setVolume(MyGame.VOLUME); TwofaceAwayk.play();

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									TwofaceDo.setVolume(MyGame.VOLUME); TwofaceDo.play();															

									Setting.setEtap(91);
									game.game.tim = new Timer.Task() {
										@Override
										public void run() {
										}
									};
									game.game.simulant_igroka();

									Bot(9);

									if (Setting.getMe(RoomsScreen.Name).getMafia() != 9 || Setting.twoface_real == 0 || Setting.EtapIgri != 91) {
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.disabled);
									} else {
										game.game.TimerNight();										
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.enabled); 
									}
								}
							}, 4);

						}
					}, 4);
				}
			}

			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);

			break;

		// Two-face stage. The effect depends on Setting.twoface: value 1 makes the pick a check,
		// and any other value makes it a target.
		case 91: // ночное действие 2Face

			TwofaceDo.stop();
			TwofaceAwayk.stop();

			TwofaceSound.play(MyGame.VOLUME);

			// As with the sheriff, only this player's own pick keeps the stage for the 3 s
			// display; for any other pick it drops to 2 at once.
			if(!MyTurn) {		
				Setting.setEtap(2);
			} else {
				JSONObject NightAct = new JSONObject();
				try {
					NightAct.put("room", WaitPlayers.RoomID);
					NightAct.put("PlayerName", CartRg.getFullName());
					NightAct.put("Etap", Setting.EtapIgri);
				} catch(JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);

			}

			if ((Setting.twoface_real != 0)||(Setting.game_style == 0)) {			

				// Finding a card of role code 1, 6 or 11 while not robbed switches Setting.twoface
				// to 2, so the next two-face turn takes the else branch and targets instead. Task
				// 9 is credited only for this player's own pick.
				if (Setting.twoface == 1) {

					btnYES.setTouchable(Touchable.disabled);
					btnNO.setTouchable(Touchable.disabled);
					shirtShown = false;

					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							TwofaceSleep.setVolume(MyGame.VOLUME); TwofaceSleep.play();
						}
					}, 3);

					if (CartRg.getMafia() == 1 && !isRob(9, Setting.carts)) {
						Setting.twoface = 2;
						if (MyTurn && !isRob(9, Setting.carts)) {
							ArrayList<Integer> aSh = new ArrayList<Integer>(); 
							aSh.add(9); game.rooms.UpdateTask(aSh);
						}
					} else if (CartRg.getMafia() == 6 && !isRob(9, Setting.carts)) {
						Setting.twoface = 2;
						if (MyTurn && !isRob(9, Setting.carts)) {
							ArrayList<Integer> aSh = new ArrayList<Integer>(); 
							aSh.add(9); game.rooms.UpdateTask(aSh);
						}
					} else if (CartRg.getMafia() == 11 && !isRob(9, Setting.carts)) {
						Setting.twoface = 2;
						if (MyTurn && !isRob(9, Setting.carts)) {
							ArrayList<Integer> aSh = new ArrayList<Integer>(); 
							aSh.add(9); game.rooms.UpdateTask(aSh);
						}
					}
				} else {
					btnYES.setTouchable(Touchable.disabled);
					btnNO.setTouchable(Touchable.disabled);

					// Role code 8 cannot be targeted, as in the mafia and maniac stages.
					if ((CartRg.getMafia() != 8) && !isRob(9, Setting.carts)) 
						CartRg.setTarget();

					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							TwofaceSleep.setVolume(MyGame.VOLUME); TwofaceSleep.play();
						}
					}, 3);
				}
			} else {
				game.game.tim = new Timer().scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						TwofaceSleep.setVolume(MyGame.VOLUME); TwofaceSleep.play();
					}
				}, 3);
			}
			// Runs whether or not the effect applied: after 3 s it re-enables the buttons, returns
			// to stage 2 and in round 2 checks maniac, sheriff, doctor and putana.
			game.game.tim = new Timer().scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					btnYES.setTouchable(Touchable.enabled);
					btnNO.setTouchable(Touchable.enabled);

					Setting.setEtap(2);

					if (Setting.Round == 2) {
						if (Setting.maniac == false) {
							if (Setting.sherif == false) {
								if (Setting.med == false) {
									if (Setting.putana == false) {
										Setting.setEtap(19);
										game.game.ResultatNochi();
									} else {
										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

												game.game.tim = new Timer().scheduleTask(new Timer.Task() {
													@Override
													public void run() {
														PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();										

														Setting.setEtap(18);
														game.game.simulant_igroka();

														Bot(7);
														if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  
																!Setting.putana_real || Setting.EtapIgri != 18) {
															for(RectCart rect: Setting.carts) 
																rect.setTouchable(Touchable.disabled);
														} else {
															game.game.TimerNight();
															for(RectCart rect: Setting.carts) 
																rect.setTouchable(Touchable.enabled); 
														}

														game.game.tim = new Timer.Task() {
															@Override
															public void run() {
															}
														};

													}
												}, 3);
											}
										}, 4);
									}
								} else {

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											DoctorAwayk.setVolume(MyGame.VOLUME);	 DoctorAwayk.play();

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													Gdx.app.log("Doctor", "Doctor Heal");
													DoctorHeal.setVolume(MyGame.VOLUME); DoctorHeal.play();
													Setting.setEtap(16);
													game.game.simulant_igroka();															

													Bot(3);
													if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 ||  
															!Setting.med_real || Setting.EtapIgri != 16) {
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.disabled);
													} else {
														game.game.TimerNight();
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.enabled); 
													}


													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};

												}
											}, 3);

										}

									}, 4);
								}
							} else {

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										SherifAwayk.setVolume(MyGame.VOLUME); SherifAwayk.play();

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												SherifCheck.setVolume(MyGame.VOLUME); SherifCheck.play();

												Setting.setEtap(12);
												game.game.simulant_igroka();															

												Bot(4);
												if (Setting.getMe(RoomsScreen.Name).getMafia() != 4 ||  
														!Setting.sherif_real || Setting.EtapIgri != 12) {
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.disabled);
												} else {
													game.game.TimerNight();
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.enabled); 
												}

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};

											}
										}, 3);
									}
								}, 4);
							}

						} else {

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									ManiacAwayk.setVolume(MyGame.VOLUME); ManiacAwayk.play();

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											ManiacKill.setVolume(MyGame.VOLUME); ManiacKill.play();															

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													maniakSoundAwayk.play(MyGame.VOLUME);															

													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};
												}
											}, 3);

											Setting.setEtap(10);
											game.game.simulant_igroka();														

											Bot(5);

											if (Setting.getMe(RoomsScreen.Name).getMafia() != 5 || !Setting.maniac_real || Setting.EtapIgri != 10) {
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.disabled);
											} else {
												game.game.TimerNight();												
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}
										}
									}, 4);
								}
							}, 4);
						}
					}	 

					if (game.getScreen().equals(game.cart))
						game.setScreen(game.game);

				}
			}, 3);

			break;	

		// Vampire stage. Every card is first cleared of infection, then the pick is infected if
		// the vampire was not robbed, so at most one card is infected after this step.
		case 92: // ночное действие вампира

			if ((Setting.vamp_real)||(Setting.game_style == 0)) {
				for(RectCart rect: Setting.carts) 
					rect.setInfeted(game, false);

				// Only a card of role code 2 can be infected.
				if (CartRg.getMafia() == 2 && !isRob(11, Setting.carts))
					CartRg.setInfeted(game, true);

				if (MyTurn) {
					JSONObject NightAct = new JSONObject();
					try {
						NightAct.put("room", WaitPlayers.RoomID);
						NightAct.put("PlayerName", CartRg.getFullName());
						NightAct.put("Etap", Setting.EtapIgri);
					} catch(JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("NightAct", NightAct);
				}
			}

			VampAwayk.stop();
			VampSleep.setVolume(MyGame.VOLUME); 
			VampSleep.play();

			Setting.setEtap(2);	

			// In round 2 the two-face wakes next if Setting.twoface is nonzero, otherwise the
			// first present of maniac, sheriff, doctor and putana; every first wake here waits 8
			// s.
			if (Setting.Round == 2) {
				if (Setting.twoface == 0) { // ночь	
					if (Setting.maniac == false) {
						if (Setting.sherif == false) {
							if (Setting.med == false) {
								if (Setting.putana == false) {
									Setting.setEtap(19);
									game.game.ResultatNochi();
								} else {
									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											PutanaAwayk.setVolume(MyGame.VOLUME); PutanaAwayk.play();

											game.game.tim = new Timer().scheduleTask(new Timer.Task() {
												@Override
												public void run() {
													PutanaSEX.setVolume(MyGame.VOLUME); PutanaSEX.play();

													Setting.setEtap(18);
													game.game.simulant_igroka();															

													Bot(7);

													if (Setting.getMe(RoomsScreen.Name).getMafia() != 7 ||  
															!Setting.putana_real || Setting.EtapIgri != 18) {
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.disabled);
													} else {
														game.game.TimerNight();
														for(RectCart rect: Setting.carts) 
															rect.setTouchable(Touchable.enabled); 
													}

													game.game.tim = new Timer.Task() {
														@Override
														public void run() {
														}
													};

												}

											}, 3);
										}
									}, 8);
								}
							} else {
								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										DoctorAwayk.setVolume(MyGame.VOLUME);	 DoctorAwayk.play();

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												Gdx.app.log("Doctor", "Doctor Heal");
												DoctorHeal.setVolume(MyGame.VOLUME); DoctorHeal.play();
												Setting.setEtap(16);
												game.game.simulant_igroka();															

												Bot(3);

												if (Setting.getMe(RoomsScreen.Name).getMafia() != 3 ||  
														!Setting.med_real || Setting.EtapIgri != 16) {
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.disabled);
												} else {
													game.game.TimerNight();
													for(RectCart rect: Setting.carts) 
														rect.setTouchable(Touchable.enabled); 
												}

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};

											}
										}, 3);

									}

								}, 8);
							}
						} else {
							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									SherifAwayk.setVolume(MyGame.VOLUME); SherifAwayk.play();

									game.game.tim = new Timer().scheduleTask(new Timer.Task() {
										@Override
										public void run() {
											SherifCheck.setVolume(MyGame.VOLUME); SherifCheck.play();

											Setting.setEtap(12);
											game.game.simulant_igroka();															

											Bot(4);
											if (Setting.getMe(RoomsScreen.Name).getMafia() != 4 ||  
													!Setting.sherif_real || Setting.EtapIgri != 12) {
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.disabled);
											} else {
												game.game.TimerNight();
												for(RectCart rect: Setting.carts) 
													rect.setTouchable(Touchable.enabled); 
											}

											game.game.tim = new Timer.Task() {
												@Override
												public void run() {
												}
											};

										}
									}, 3);
								}
							}, 8);
						}

					} else {
						game.game.tim = new Timer().scheduleTask(new Timer.Task() {
							@Override
							public void run() {
								ManiacAwayk.setVolume(MyGame.VOLUME); ManiacAwayk.play();

								game.game.tim = new Timer().scheduleTask(new Timer.Task() {
									@Override
									public void run() {
										ManiacKill.setVolume(MyGame.VOLUME); ManiacKill.play();															

										game.game.tim = new Timer().scheduleTask(new Timer.Task() {
											@Override
											public void run() {
												maniakSoundAwayk.play(MyGame.VOLUME);

												game.game.tim = new Timer.Task() {
													@Override
													public void run() {
													}
												};
											}
										}, 3);
										Setting.setEtap(10);
										game.game.simulant_igroka();													

										Bot(5);
										if (Setting.getMe(RoomsScreen.Name).getMafia() != 5 || !Setting.maniac_real || Setting.EtapIgri != 10) {
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.disabled);
										} else {
											game.game.TimerNight();											
											for(RectCart rect: Setting.carts) 
												rect.setTouchable(Touchable.enabled); 
										}
									}
								}, 4);
							}
						}, 8);
					}

				} else {
					game.game.tim = new Timer().scheduleTask(new Timer.Task() {
						@Override
						public void run() {
							TwofaceAwayk.setVolume(MyGame.VOLUME); TwofaceAwayk.play();

							game.game.tim = new Timer().scheduleTask(new Timer.Task() {
								@Override
								public void run() {
									TwofaceDo.setVolume(MyGame.VOLUME); TwofaceDo.play();															

									Setting.setEtap(91);
									game.game.tim = new Timer.Task() {
										@Override
										public void run() {
										}
									};
									game.game.simulant_igroka();

									Bot(9);

									if (Setting.getMe(RoomsScreen.Name).getMafia() != 9 || Setting.twoface_real == 0 || Setting.EtapIgri != 91) {
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.disabled);
									} else {
										game.game.TimerNight();										
										for(RectCart rect: Setting.carts) 
											rect.setTouchable(Touchable.enabled); 
									}
								}
							}, 4);

						}
					}, 8);

				}

			}

			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);

			break;

		}

	}

	/**
	 * Handles a day vote for CartRg during stage 4; Player true first returns to the game screen.
	 * In normal mode the vote is stored, credited to MyGame.CartVoter and, unless Auto marks a bot
	 * vote, sent to the server; the turn then passes to the next living voter, and when it comes
	 * back round to MyGame.FirstVoter the stage advances and the vote screen opens. In the
	 * against-vote mode it only counts votes.
	 */
	public void poluchenieGolosa(boolean Player, boolean Auto) {
		if (Player) {
			if (game.getScreen().equals(game.cart))
				game.setScreen(game.game);	
		}

		if ((Setting.EtapIgri == 4) && (!Sett.GolosProtiv) ) { // Голосование

			CartRg.setVote();
			// The voter keeps the indexes of the cards it voted against.
			MyGame.CartVoter.getVotesOfPlayer().add(Setting.carts.indexOf(CartRg));

			game.game.Message_to_Press.getActions().clear();
			// Auto votes are not emitted, and their message names the voting bot and its target
			// instead of "you vote".
			if (!Auto) {
				JSONObject VotePlayerName = new JSONObject();
				try {
					VotePlayerName.put("PlayerName", CartRg.getFullName());
					VotePlayerName.put("room", WaitPlayers.RoomID);
				} catch(JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("Golosovanie", VotePlayerName);

				// In incognito mode cards are shown by number instead of by name.
				if (Sett.Incognito)
					game.game.Message_to_Press.setText("[#00c81e]" + game.local.get("you_vote") 
							+ " [#ffff80]"  + CartRg.getNumberInc());
				else
					game.game.Message_to_Press.setText("[#00c81e]" + game.local.get("you_vote") 
							+ " [#ffff80]"  + CartRg.getFullName());

			} else {
				if (Sett.Incognito) {
					game.game.Message_to_Press.setText("[#ff7e68]" + game.local.get("bot") 
							+ " [#ffff80]" + MyGame.CartVoter.getNumberInc() + "[#ff7e68] "
							+ game.local.get("against") 
							+ " [#ffff80]" + CartRg.getNumberInc());
				} else {
					game.game.Message_to_Press.setText("[#ff7e68]" + game.local.get("bot")
							+ " [#ffff80]" + MyGame.CartVoter.getFullName() + "[#ff7e68] " 
							+ game.local.get("against") 
							+ " [#ffff80]" + CartRg.getFullName());


				}

			}

			game.game.Message_to_Press.setAlignment(Align.center);
			game.game.Message_to_Press.setWrap(true);
			// clear() above drops any running actions on the message; alpha(1, 0) makes it fully
			// visible at once.
			game.game.Message_to_Press.addAction(Actions.alpha(1, 0));

			// Moves to the next index, wrapping from numberPlayer - 1 to 0. Example with 5
			// players: a voter at index 4 passes to index 0, and one at index 1 passes to index 2.
			if (Setting.carts.indexOf(MyGame.CartVoter) + 1 != Setting.numberPlayer) {
				MyGame.CartVoter = Setting.carts.get(Setting.carts.indexOf(MyGame.CartVoter) + 1);

				// Walks forward past dead cards, going back to index 0 after the last player; it
				// relies on at least one card being alive.
				if (MyGame.CartVoter.getDie()) {
					int cartNum = Setting.carts.indexOf(MyGame.CartVoter);
					for(;;) {
						if (MyGame.CartVoter.getDie()) {
							if (Setting.carts.indexOf(MyGame.CartVoter) + 1 == Setting.numberPlayer)
								cartNum = 0;
							MyGame.CartVoter = Setting.carts.get(cartNum);
							cartNum++;
						} else break;
					}
				}

			} else {

				MyGame.CartVoter = Setting.carts.get(0);

				if (MyGame.CartVoter.getDie()) {
					int cartNum = Setting.carts.indexOf(MyGame.CartVoter);
					for(;;) {
						if (MyGame.CartVoter.getDie()) {
							MyGame.CartVoter = Setting.carts.get(cartNum);
							cartNum++;
						} else break;
					}
				}
			}		

			// When the turn returns to FirstVoter, every living player has voted.
			if (Setting.carts.indexOf(MyGame.CartVoter) != MyGame.FirstVoter) {
				game.game.GolosovanieStart(Setting.carts.indexOf(MyGame.CartVoter));
			} else {
				// Timers are deleted now and again when the task runs 1 s later; the screen change
				// is posted with postRunnable so it happens on the render thread.
				Setting.nextEtap();

				game.game.DeleteTimer(); 
				MyGame.MyTurn = false;
				game.game.tim = new Timer().scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						game.game.DeleteTimer();

						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {  
								game.setScreen(game.voteCart);
								MyGame.GolosovaniePlay.stop();
							}
						}); 
					}
				}, 1);

			}
		}
		// Against-vote mode: CartRg is marked as having voted, the voter gets a vote, and when the
		// count reaches the living players the drum plays and the vote screen opens. Example: 7
		// players with 2 dead finish on the 5th vote.
		if ((Setting.EtapIgri == 4) && (Sett.GolosProtiv)  ) { // Голосование против

			CartRg.setGolosoval();
			numberVote++;
			MyGame.CartVoter.setVote();
			game.setScreen(game.game);
			if (numberVote == Setting.numberPlayer - MyGame.numberDie) {
				Barban.play(MyGame.VOLUME);
				Setting.nextEtap();
				numberVote = 0;
				MyGame.GolosovaniePlay.stop(); 
				game.setScreen(game.voteCart);
			}
		}
	}

	/**
	 * Draws the screen underneath first, then the grey backdrop and the card or info page on top,
	 * so this screen works as an overlay. Stage 1 is the role-info page over the lobby screens;
	 * any other stage shows CartRg.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0.0001f); 

		// On stage 1 the lobby screen the page was opened over is drawn: rooms while InFindRooms,
		// otherwise settings or the waiting room depending on game.sett.setScreen.
		if (Setting.EtapIgri != 1)
			game.game.render(1);
		else {
			if (!game.rooms.InFindRooms)
				if (!game.sett.setScreen) 
					game.wait.render(1);
				else
					game.sett.render(1);
			else 
				game.rooms.render(1);					
		}

		float x, y;

		game.batch.setProjectionMatrix(camera.combined);
		game.batch.begin();

		// The backdrop is more opaque over the lobby screens than over the game.
		if (Setting.EtapIgri != 1)
			game.batch.setColor(1f, 1f, 1f, 0.7f);
		else
			game.batch.setColor(1f, 1f, 1f, 0.9f);

		game.batch.draw(Grey, 0, 0, 800, 480);

		// Resets the tint so the card and buttons are drawn fully opaque.
		game.batch.setPackedColor(Color.WHITE.toFloatBits());

		// Карта
		if (Setting.EtapIgri == 0) { 
			game.batch.draw(ButtonYESimg, btnYES.getX(), btnYES.getY(), 
					btnYES.getWidth(), btnYES.getHeight()); //Кнопка ОК
			game.batch.draw(ButtonNOimg, btnNO.getX(), btnNO.getY(), 
					btnNO.getWidth(), btnNO.getHeight()); //Кнопка отмены

			// At stage 0 the face is drawn only for role codes 1, 2, 4 and 6; other roles show
			// nothing but the buttons.
			if (!shirtShown)	{
				switch(CartRg.getMafia()) {
				case 1: // для мафии
					game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
					break;
				case 2: // мирный житель
					game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
					break;
				case 4: // для шерифа
					game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
					break;
				case 6: // для Дона
					game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
					break;
				}
			} else 
				game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);
		}


		if (Setting.EtapIgri !=1)
		{
			if (Setting.EtapIgri != 0) {

				if (shirtShown)							
					game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);

				// Stage 4 is day voting; the card's current vote count is drawn over it.
				if (Setting.EtapIgri == 4) { // Если голосование в разгаре

					// A zero count is drawn at x 395 in fontVoteW, a nonzero one at x 387 in
					// fontVoteBig.
					x = 395; y = 280;

					if (CartRg.getVote() != 0) {
						x = 387; 
						y = 280;
						game.fontVoteBig.draw(
								game.batch, Integer.toString(CartRg.getVote()), x, y);
					} else
						game.fontVoteW.draw(
								game.batch, Integer.toString(CartRg.getVote()), x, y);
				}	

				// Sheriff result at stage 12 while the shirt is hidden: role codes 1, 6 and 11,
				// and 9 when twoface_real is 2, show the card face, while other roles show the
				// back with "its_not_a_mafia". A thief mark on the sheriff replaces both with
				// "you_are_Rob". Outside stage 12 neither branch draws anything.
				if (!(((CartRg.getMafia() == 1 && Setting.EtapIgri==12)  && !shirtShown) || 
						((CartRg.getMafia() == 6 && Setting.EtapIgri==12)  && !shirtShown) || 
						((CartRg.getMafia() == 9 && Setting.twoface_real == 2 && Setting.EtapIgri==12) && !shirtShown) || 
						((CartRg.getMafia() == 11 && Setting.EtapIgri==12) && !shirtShown))) {

					if ((Setting.EtapIgri==12) && !shirtShown) {
						String ckeckRole;
						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);	
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
						if (isRob(4, Setting.carts)) {
							ckeckRole = game.local.get("you_are_Rob");
						} else	ckeckRole = game.local.get("its_not_a_mafia");

						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					}
				} else {
					// Reached only at stage 12 with the shirt hidden and one of the role codes
					// listed above.
					String ckeckRole;
					if (isRob(4, Setting.carts)) {
						ckeckRole = game.local.get("you_are_Rob");
						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					} else game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
				}

				// Don result at stage 14: a card whose getSherif is 4 shows its face, other cards
				// the back with "its_not_a_sherif", unless the don was robbed.
				if (!(((CartRg.getSherif() == 4 && Setting.EtapIgri == 14)  && !shirtShown)))
				{
					if ((Setting.EtapIgri==14) && !shirtShown) {

						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);	
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);

						String ckeckRole;
						if (isRob(6, Setting.carts)) {
							ckeckRole = game.local.get("you_are_Rob");
						} else ckeckRole = game.local.get("its_not_a_sherif");
						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					}
				} else {
					String ckeckRole;
					if (isRob(6, Setting.carts)) {
						ckeckRole = game.local.get("you_are_Rob");
						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);	
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);

						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					} else game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
				}

				// Two-face result at stage 91: role codes 1, 6 and 11 show the face, other roles
				// the back with "its_not_a_mafia", unless the two-face was robbed.
				if (!(((CartRg.getMafia() == 1 || CartRg.getMafia() == 6 || CartRg.getMafia() == 11) 
						&& Setting.EtapIgri ==91) && !shirtShown))
				{ 
					if ((Setting.EtapIgri==91) && !shirtShown){

						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);	
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);

						String ckeckRole;

						if (isRob(9, Setting.carts)) {
							ckeckRole = game.local.get("you_are_Rob");
						} else	ckeckRole = game.local.get("its_not_a_mafia");

						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					}
				} else {
					String ckeckRole;
					if (isRob(9, Setting.carts)) {
						ckeckRole = game.local.get("you_are_Rob");
						game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180, 270);	
						game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);

						game.fontGame.draw(
								game.batch, ckeckRole, 300, 250);
					} else	game.batch.draw(CartRg.getSkinRole(), 310, 165, 180, 270);
				}

				game.batch.draw(ButtonYESimg, btnYES.getX(), btnYES.getY(), 
						btnYES.getWidth(), btnYES.getHeight()); //Кнопка ОК
				game.batch.draw(ButtonNOimg, btnNO.getX(), btnNO.getY(), 
						btnNO.getWidth(), btnNO.getHeight()); //Кнопка отмены

				// Hand-tuned x offsets centre names of 1 to 8 characters around x 400; a 5-letter
				// name, for example, starts at 340. Names of any other length fall through the
				// switch and are not drawn.
				if (CartRg.getNamed()) {
					// Здесь все по центру
					String name;
					name = CartRg.getFullName();
					switch (name.length()) {
					case 1 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 390, 400);
						break;	
					case 2 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 375, 400);
						break;												
					case 3 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 365, 400);
						break;
					case 4 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 355, 400);
						break;		
					case 5 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 340, 400);
						break;
					case 6 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 330, 400);
						break;
					case 7 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 320, 400);
						break;
					case 8 :
						game.fontBig.draw(game.batch, CartRg.getFullName(), 310, 400);
						break;
					}
				} else {
					// Unnamed cards show game.index; two-digit numbers start 10 px further left to
					// stay centred.
					if (game.index >= 10)
						game.fontNumber.draw(
								game.batch, Integer.toString(game.index), 382.5f, 400);
					else game.fontNumber.draw(
							game.batch, Integer.toString(game.index), 392.5f, 400);
				}
			}
		} else {
			// Stage 1: the role-info page chosen by VoteCart.prof, with a back button. Case 10
			// draws the mode legend, with icons and localized lines, instead of a role picture.
			game.batch.draw(BackI, btnBack.getX(), btnBack.getY(), 
					btnBack.getWidth(), btnBack.getHeight());
			switch (VoteCart.prof)	{
			case 1: // для мафии
				game.batch.draw(MyGame.MafiaI, 305, 260, 140, 200);
				break;
			case 2: // для мирных
				game.batch.draw(MyGame.MirnI, 305, 260, 140, 200);
				break;
			case 3: // для Дока
				game.batch.draw(MyGame.MedI, 305, 260, 140, 200);
				break;
			case 4: // для шерифа
				game.batch.draw(MyGame.SherifI, 305, 260, 140, 200);
				break;
			case 5: // для Маньяка
				game.batch.draw(MyGame.ManiakI, 305, 260, 140, 200);
				break;
			case 6: // для Дона
				game.batch.draw(MyGame.DonI, 305, 260, 140, 200);
				break;
			case 7: // для Путаны
				game.batch.draw(MyGame.PutanaI, 305, 260, 140, 200);
				break;
			case 10: // Режимы
				game.batch.draw(OpenRegimI, 267, 390, 30, 35);
				game.batch.draw(CloseRegimI, 265, 330, 30, 35);

				game.batch.draw(PoluOpenRegimI, 320, 180, 30, 35);

				game.fontGame.draw(
						game.batch, game.local.get("info_regim1"), 
						30, 450);
				game.font.draw(
						game.batch, game.local.get("info_regim2"), 
						30, 420);
				game.fontGame.draw(
						game.batch, "  " + game.local.get("info_regim3"), 
						30, 390);
				game.font.draw(
						game.batch, game.local.get("info_regim4"), 
						30, 360);
				game.fontGame.draw(
						game.batch, "  " + game.local.get("info_regim5"), 
						30, 330);	
				game.fontGame.draw(
						game.batch, game.local.get("info_regim6"), 
						30, 300);	
				game.fontGame.draw(
						game.batch, game.local.get("info_regim7"), 
						30, 270);	
				game.fontGame.draw(
						game.batch, game.local.get("info_regim8"), 
						30, 240);	
				game.font.draw(
						game.batch, game.local.get("info_regim9"), 
						30, 210);	
				game.fontGame.draw(
						game.batch, "  " + game.local.get("info_regim10"), 
						30, 180);	
				game.fontGame.draw(
						game.batch, game.local.get("info_regim11"), 
						30, 150);	
				game.fontGame.draw(
						game.batch, game.local.get("info_regim12"), 
						30, 120);					
				break;
			case 11: // для Бессмертного
				game.batch.draw(MyGame.BessmertI, 305, 260, 140, 200);
				break;
			case 12: // для двуликого
				game.batch.draw(MyGame.TwofaceI, 305, 260, 140, 200);
				break;
			case 13: // для вора
				game.batch.draw(game.game.VorI, 305, 260, 140, 200);
				break;
			case 14: // для вампира
				game.batch.draw(game.game.VampI, 305, 260, 140, 200);
				break;	
			}
		}

		game.batch.end();

		// The stage, which holds the back button and text label from show, is drawn only on the
		// info page and only after batch.end.
		if (Setting.EtapIgri == 1)
			MyGame.stage.draw();
	}

	/**
	 * Releases the sounds this screen loaded and the static music cues.
	 */
	@Override
	public void dispose() {
		Barban.dispose();
		Barban.dispose();
		gun1.dispose();
		gun2.dispose();
		maniakSound.dispose();
		soundRob.dispose();
		TwofaceSound.dispose();
		maniakSoundAwayk.dispose();
		putanaSound.dispose();
		donSound.dispose();
		sherifSound.dispose();
		doctorSound1.dispose();
		doctorSound2.dispose();
		MafiaSleep.dispose();
		ManiacAwayk.dispose();	
		ShowManiac.dispose();
		ManiacKill.dispose();
		ManiacSleep.dispose();
		TwofaceAwayk.dispose();
		TwofaceDo.dispose();
		TwofaceShow.dispose();
		TwofaceSleep.dispose();
		VorAwayk.dispose();
		VorSleep.dispose();
		DoctorAwayk.dispose();
		ShowDoctor.dispose();
		DoctorHeal.dispose();
		DoctorSleep.dispose();
		SherifAwayk.dispose();
		ShowSherif.dispose();
		SherifCheck.dispose();
		SherifSleep.dispose();
		DonAwayk.dispose();
		ShowDon.dispose();
		DonCheck.dispose();
		DonSleep.dispose();
		PutanaAwayk.dispose();
		ShowPutana.dispose();
		PutanaSEX.dispose();
		PutanaSleep.dispose();		


	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Rebuilds the camera, a new MafiaStage and the input routing each time the screen is shown,
	 * then adds the card buttons, or on stage 1 the back button and info label.
	 */
	@Override
	public void show() {
		shirtShown = true;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
		// The viewport stretches an 800 by 480 world onto the window, matching the coordinates
		// used in render.
		viewport = new StretchViewport(800, 480, camera);
		// Each showing replaces MyGame.stage, so actors from an earlier showing are no longer
		// drawn or touched.
		MyGame.stage = new MafiaStage(viewport, game.batch);
		Gdx.input.setInputProcessor(MyGame.stage);    

		if (Setting.EtapIgri != 1) {
			// game.index is 1-based, so index 1 shows the first card.
			CartRg = Setting.carts.get(game.index - 1);	

			// New button actors replace the constructor's placeholders; their bounds match where
			// render draws the YES and NO images.
			btnYES = new RectCart();
			btnYES.setX(241);
			btnYES.setY(80);
			btnYES.setWidth(70);
			btnYES.setHeight(70);
			btnYES.addListener(new CartListnerYES());				// ОК 	
			MyGame.stage.addActor(btnYES);

			btnNO = new RectCart();
			btnNO.setX(487);
			btnNO.setY(80);
			btnNO.setWidth(70);
			btnNO.setHeight(70);
			btnNO.addListener(new CartListnerNO());					// Отмена
			MyGame.stage.addActor(btnNO);

		} else {				

			// Placed at the bottom left, where render draws the back image within the same 100 by
			// 60 bounds.
			btnBack = new Actor();
			btnBack.setX(0);
			btnBack.setY(0);
			btnBack.setWidth(100);
			btnBack.setHeight(60);
			btnBack.addListener(new BackListner());
			lbText = new Label("", game.game.skin, "chat");
			lbText.setX(10);
			lbText.setY(0);
			lbText.setWidth(780);
			lbText.setHeight(300);

			lbText.setWrap(true);
			MyGame.stage.addActor(lbText);
			MyGame.stage.addActor(btnBack);

			// Case 9 has text here but no picture in render, and case 10 has a picture in render
			// but no text here.
			switch (VoteCart.prof)	{
			case 1: // для мафии
				lbText.setText(game.local.get("info_mafia"));	
				break;
			case 2: // для мирных
				lbText.setText(game.local.get("info_mirn"));	
				break;
			case 3: // для Дока
				lbText.setText(game.local.get("info_doc"));	
				break;
			case 4: // для шерифа
				lbText.setText(game.local.get("info_sher"));	
				break;
			case 5: // для Маньяка
				lbText.setText(game.local.get("info_man"));	
				break;
			case 6: // для Дона
				lbText.setText(game.local.get("info_don"));	
				break;
			case 7: // для Путаны
				lbText.setText(game.local.get("info_putana"));	
				break;
			case 9: // для Инкогнито
				lbText.setText(game.local.get("info_incognito"));	
				break;
			case 11: // для Бессмертного
				lbText.setText(game.local.get("info_bessmert"));	
				break;
			case 12: // для двуликого
				lbText.setText(game.local.get("info_twoface"));	
				break;
			case 13: // для вора
				lbText.setText(game.local.get("info_vor"));	
				break;
			case 14: // для вампира
				lbText.setText(game.local.get("info_vampire"));	
				break;
			}
		}
	}

	/**
	 * Confirm button. It stops the running timer first; at the mafia stage it adds a vote through
	 * MafiaVote, and at any other stage it runs both night_action and poluchenieGolosa as this
	 * player's turn, each of which acts only on the stages it handles.
	 */
	public class CartListnerYES extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	
			game.game.DeleteTimer(); 
			// Stage 8 is the mafia vote, so the card goes to MafiaVote instead of night_action.
			if (Setting.EtapIgri != 8) {

				night_action(CartRg, true, false);
				// With Player false this changes no screen, and outside stage 4 it does nothing.
				poluchenieGolosa(false, false);

				// At stages 3 to 5, if the card voted for is the player's own and the player has
				// role code 2, task 20 is credited.
				if ((Setting.EtapIgri == 3) || (Setting.EtapIgri == 4) || (Setting.EtapIgri == 5)) {
					game.setScreen(game.game);
					if (CartRg.getFullName().equals(RoomsScreen.Name)) 
						if (Setting.getMe(RoomsScreen.Name).getMafia() == 2) {
							ArrayList<Integer> aSh = new ArrayList<Integer>(); 
							aSh.add(20); game.rooms.UpdateTask(aSh);
						}
				}
			} else MafiaVote(false);

			return true;
		}
	}

	/**
	 * Cancel returns to the game screen; on stage 1 it does nothing.
	 */
	class CartListnerNO extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	
			if (Setting.EtapIgri != 1)
				game.setScreen(game.game);
			return true;
		}
	}	

	/**
	 * Returns from the info page to the screen it was opened over, using the same choice render
	 * makes for the background.
	 */
	class BackListner extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	

			if (Setting.EtapIgri == 1) {
				if(!game.rooms.InFindRooms) 
					if (!game.sett.setScreen) 
						game.setScreen(game.wait);
					else
						game.setScreen(game.sett);
				else 
					game.setScreen(game.rooms);
			}
			return true;	
		}
	}	


}
