/*
 * Shows the outcome of a night. When the screen is shown, it scans Setting.carts for every cart
 * marked as a target, marks each one dead and clears its target flag. It updates the shared role
 * flags in Setting and sends the dead carts' list indices to the server over the socket. Up to
 * four victims are kept in Die1–Die4, and render lays out a frame, text and card images from how
 * many died and whether each has a name. A chain of libGDX timers then plays blood particles and a
 * gunshot over the dead cards, and later releases the effects, advances the game stage and
 * switches back to game.game.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DieCart implements Screen {
    /**
     * Full-screen background drawn at 800x480. It is static, so each new DieCart replaces the
     * texture held by the class.
     */
    static Texture FonI;
	static RectCart MaxVote;
	/**
	 * The first four carts found dead in show, in Setting.carts order. A fifth or later victim is
	 * counted in NumberDie but not stored.
	 */
	RectCart Die1,Die2,Die3,Die4;
	static int prof;
	/**
	 * Count of carts killed this night, set in show. render picks its layout from it, and the last
	 * timer task resets it to 0.
	 */
	int NumberDie;
	/**
	 * True when a dead cart's full name equals RoomsScreen.Name, the local player. It decides
	 * whether the last-speech icon is offered.
	 */
	boolean Idie;
	final Mafia game;
	OrthographicCamera camera;
    Viewport viewport;
	/**
	 * One blood effect per card slot. show creates them empty so render can draw them before any
	 * effect file is loaded.
	 */
	ParticleEffect ParticlePUF1,ParticlePUF2,ParticlePUF3,ParticlePUF4;
	
	/**
	 * Only resets counters and loads the background; the camera, stage and particles are created
	 * in show.
	 */
	public DieCart (final Mafia gam){
		NumberDie = 0;
    	Idie = false;
    	game = gam;
    	FonI = new Texture("fonNight.jpg");
	}
	
	/**
	 * Four-victim layout. Each x is the centre of a 105-wide card drawn at 76, 257, 438 and 619
	 * (76 + 52.5 = 128.5), and y 345 is the middle of a 150-high card drawn at 270.
	 */
	public void Partical4() {
		ParticlePUF1 = new ParticleEffect();
		ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF1.setPosition(128.5f, 345);
				ParticlePUF1.start();	
		
		ParticlePUF2 = new ParticleEffect();
		ParticlePUF2.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF2.setPosition(309.5f, 345);
				ParticlePUF2.start();	
				
		ParticlePUF3 = new ParticleEffect();
		ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF3.setPosition(490.5f,345);
				ParticlePUF3.start();
				
		ParticlePUF4 = new ParticleEffect();
		ParticlePUF4.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF4.setPosition(671.5f,345);
				ParticlePUF4.start();
	}
	
	/**
	 * Single victim: the card at 347.5 plus half its width gives 400. The same spot is the middle
	 * card of the three-victim layout.
	 */
	public void ParticalCenter() {
		ParticlePUF2 = new ParticleEffect();
ParticlePUF2.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
		ParticlePUF2.setPosition(400,345);
		ParticlePUF2.start();		
	};
	
	/**
	 * Left card of the three-victim layout: 147.5 + 52.5 = 200.
	 */
	public void ParticalLeft() {
	    ParticlePUF1 = new ParticleEffect();
	ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
			ParticlePUF1.setPosition(200,345);
			ParticlePUF1.start();	
	}
	
	/**
	 * Left card of the two-victim layout: 214 + 52.5 = 266.5.
	 */
	public void ParticalLeft2() {
		ParticlePUF1 = new ParticleEffect();
		ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF1.setPosition(266.5f,345);
				ParticlePUF1.start();	
	}
	
	/**
	 * Right card of the three-victim layout: 547.5 + 52.5 = 600.
	 */
	public void ParticalRight() {
	    ParticlePUF3 = new ParticleEffect();
		ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF3.setPosition(600,345);
				ParticlePUF3.start();	
	}
	
	/**
	 * Right card of the two-victim layout: 480.5 + 52.5 = 533.
	 */
	public void ParticalRight2() {
	    ParticlePUF3 = new ParticleEffect();
		ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
				ParticlePUF3.setPosition(533,345);
				ParticlePUF3.start();	
	}

	@Override
	public void dispose() {
		ParticlePUF1.dispose();
		ParticlePUF2.dispose();
		ParticlePUF3.dispose();
		ParticlePUF4.dispose();
	}

	@Override
	public void hide() {}
	
	@Override
	public void pause() {}

	@Override
	public void render(float delta) {
		// Clears to dark grey before drawing the full-screen night background over it.
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// camera is only created in show, so render depends on show having run first.
		game.batch.setProjectionMatrix(camera.combined);
		
		game.batch.begin();
		
		game.batch.draw(FonI, 0, 0, 800,480);
		
		// Если никто не умер, то рисуем рамку с надписью 
		if (NumberDie == 0) {
			game.batch.draw(MyGame.FonRamka, 175, 115,450,250);
			game.fontGame.draw(game.batch, Mafia.local.get("die_nobody"), 230, 255);
		}
		
		// Если 1 человек умер, то рисуем рамку с надписью о его номере
		if (NumberDie == 1) {
			game.batch.draw(MyGame.FonRamka, 210, 25,380,200);
			if (Die1.getNamed()) {
			    game.fontGame.draw(game.batch,Mafia.local.get("die_one_player") , 260, 150);
			    game.fontWhite.draw(game.batch,Die1.getFullName(),360,110);
			} else {
				game.fontGame.draw(game.batch,Mafia.local.get("die_one_player"), 265, 150);
				// An unnamed victim is shown by seat number, which is the list index plus one, so
				// index 0 appears as "1".
				game.fontGame.draw(game.batch,Mafia.local.get("number") + " " + Integer.toString(Setting.carts.indexOf(Die1)+1), 350, 110);
			}
			// Stage 20 shows the card back and stage 21 its role picture; any other EtapIgri shows
			// no card. The 105x150 card at x 347.5 is centred on 400 in the 800-wide view.
			if (Setting.EtapIgri == 20) game.batch.draw(Die1.getSkinShirt(),347.5f, 270, 105,150);
			if (Setting.EtapIgri == 21) game.batch.draw(Die1.getSkinRole(),347.5f, 270, 105,150);
		}
		
		// Если 2 человека умерли, то рисуем рамку с двумя цифрами
		if (NumberDie == 2) {
			game.batch.draw(MyGame.FonRamka, 170, 50,460,210);
				
			// The four branches cover every named/unnamed pair, so exactly one text line is drawn
			// for two victims.
			if (!Die1.getNamed() && !Die2.getNamed()){
			game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 180);
				game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1)+1) + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die2)+1), 370, 140);

				// Доюавляем при помощи этого фикса больше отступов для чисел
				if (Setting.carts.indexOf(Die1)<9) {
					game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die1)+1), 251, 340);
				} else {
					game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die1)+1), 259, 340);
				}
				if (Setting.carts.indexOf(Die2)<9) {
					game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die2)+1), 517.5f, 340);
				} else {
					game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die2)+1), 525.5f, 340);
				}
			};
			
			if (!Die1.getNamed() && Die2.getNamed()){
				game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);
				game.fontWhite.draw(game.batch, Mafia.local.get("number") + " " + Integer.toString(Setting.carts.indexOf(Die1)+1) + " " + Mafia.local.get("and") + " " + Die2.getFullName(), 300, 140);
			};
			
			if (Die1.getNamed() && !Die2.getNamed()){
				game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);
				game.fontWhite.draw(game.batch, Die1.getFullName()+ " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die2)+1) , 290, 140);
			};
			
			if (Die1.getNamed() && Die2.getNamed()){
				game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);
				game.fontWhite.draw(game.batch,Die1.getFullName()+ " " + Mafia.local.get("and") + " " + Die2.getFullName(), 290, 140);
			};
			
			if (Setting.EtapIgri == 20) {
				game.batch.draw(Die1.getSkinShirt(),214, 270, 105,150);
				game.batch.draw(Die2.getSkinShirt(),480.5f, 270, 105,150);
			}
			if (Setting.EtapIgri == 21) {
				game.batch.draw(Die1.getSkinRole(),214, 270, 105,150);
				game.batch.draw(Die2.getSkinRole(),480.5f, 270, 105,150);
			}
		}
		
		// Если 3 человека умерли, то рисуем рамку с тремя цифрами
		if (NumberDie == 3) {
			game.batch.draw(MyGame.FonRamka, 170, 50,460,210);
			game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);
				
				// The eight branches cover every named/unnamed combination of three victims. The
				// start x moves with the expected line width: 370 with no names, 290 with one, 330
				// with two, 250 with three.
				if (!Die1.getNamed() && !Die2.getNamed() && !Die3.getNamed()){
					game.fontWhite.draw(game.batch, Setting.carts.indexOf(Die1)+1 + ", " + ( Setting.carts.indexOf(Die2)+1) + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(Die3)+1), 370, 160);
				};
				
				if (Die1.getNamed() && Die2.getNamed() && Die3.getNamed()){
					game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 250, 160);
				};
				
				if (!Die1.getNamed() && Die2.getNamed() && Die3.getNamed()){
					game.fontWhite.draw(game.batch, (Setting.carts.indexOf(Die1)+1) + ", " + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 330, 160);
				};
				
				if (Die1.getNamed() && !Die2.getNamed() && Die3.getNamed()){
					game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Integer.toString(Setting.carts.indexOf(Die2)+1) + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 330, 160);
				};
				
				if (Die1.getNamed() && Die2.getNamed() && !Die3.getNamed()){
					game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Die2.getFullName() + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(Die3)+1), 330, 160);
				};
			
				if (!Die1.getNamed() && !Die2.getNamed() && Die3.getNamed()){
					game.fontWhite.draw(game.batch, Setting.carts.indexOf(Die1)+1 + ", " + (Setting.carts.indexOf(Die2)+1) + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 290, 160);
				};
				
				if (!Die1.getNamed() && Die2.getNamed() && !Die3.getNamed()){
					game.fontWhite.draw(game.batch, Setting.carts.indexOf(Die1)+1 + ", " + Die2.getFullName() + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(Die3)+1), 290, 160);
				};
					
				if (Die1.getNamed() && !Die2.getNamed() && !Die3.getNamed()){
					game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Integer.toString(Setting.carts.indexOf(Die2)+1) + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(Die3)+1), 290, 160);
				};

                // Доюавляем при помощи этого фикса больше отступов для чисел
                if (Setting.carts.indexOf(Die1)<9) {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die1)+1), 184.7f, 340);
                } else {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die1)+1), 192.7f, 340);
                }
                if (Setting.carts.indexOf(Die2)<9) {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die2)+1), 384.7f, 340);
                } else {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die2)+1), 392.7f, 340);
                }
                if (Setting.carts.indexOf(Die3)<9) {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die3)+1), 584.7f, 340);
                } else {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(Die3)+1), 592.7f, 340);
                }

                if (Setting.EtapIgri == 20) {
					game.batch.draw(Die1.getSkinShirt(),147.5f, 270, 105,150);
					game.batch.draw(Die2.getSkinShirt(),347.5f, 270, 105,150);
					game.batch.draw(Die3.getSkinShirt(),547.5f, 270, 105,150);
				}
				if (Setting.EtapIgri == 21) {
					game.batch.draw(Die1.getSkinRole(),147.5f, 270, 105,150);
					game.batch.draw(Die2.getSkinRole(),347.5f, 270, 105,150);
					game.batch.draw(Die3.getSkinRole(),547.5f, 270, 105,150);
				}
			}
		
		// Если 4 человека умерли, то рисуем рамку с четырьмя цифрами. Здесь же условие для режима "Инкогнито"
		if (NumberDie == 4) {
			game.batch.draw(MyGame.FonRamka, 170, 50,460,210);
				// In Incognito mode each victim's getNumberInc value is listed. Otherwise full
				// names are shown whatever getNamed returns, split over two lines.
				if (Sett.Incognito) {
					game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);
					game.fontWhite.draw(game.batch, Die1.getNumberInc() + ", " + Die2.getNumberInc() + ", " + Die3.getNumberInc() + ", " + Die4.getNumberInc(), 320, 160);
					} else {
						game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);
						game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Die2.getFullName(), 290, 160);
						game.fontWhite.draw(game.batch, Die3.getFullName() + " " + Mafia.local.get("and") + " " + Die4.getFullName(), 290, 130);
					}
				if (Setting.EtapIgri == 20) {
					game.batch.draw(Die1.getSkinShirt(),76,270, 105,150);
					game.batch.draw(Die2.getSkinShirt(),257,270, 105,150);
					game.batch.draw(Die3.getSkinShirt(),438,270, 105,150);
					game.batch.draw(Die4.getSkinShirt(),619,270, 105,150);
				}
				if (Setting.EtapIgri == 21) {
					game.batch.draw(Die1.getSkinRole(),76,270, 105,150);
					game.batch.draw(Die2.getSkinRole(),257,270, 105,150);
					game.batch.draw(Die3.getSkinRole(),438,270, 105,150);
					game.batch.draw(Die4.getSkinRole(),619,270, 105,150);
				}
			}
		
		    // Particles are drawn after the frame and cards so the blood sits on top. Until the
		    // timer loads them, these are the empty effects created in show.
		    ParticlePUF1.draw(game.batch, delta);
			ParticlePUF2.draw(game.batch, delta);
			ParticlePUF3.draw(game.batch, delta);
			ParticlePUF4.draw(game.batch, delta);
			// rewardTask is drawn and advanced inside this batch only while the stage holds it as
			// an actor.
			if (MyGame.stage.getActors().contains(game.rooms.rewardTask, true)) {
				game.rooms.rewardTask.draw(game.batch,1);
				game.rooms.rewardTask.act(Gdx.graphics.getDeltaTime());
			}
			game.batch.end();
			
			// Finished effects are released after batch.end, so nothing is freed while the batch
			// may still use it.
			if (ParticlePUF1.isComplete()) ParticlePUF1.dispose();
			if (ParticlePUF2.isComplete()) ParticlePUF2.dispose();
			if (ParticlePUF3.isComplete()) ParticlePUF3.dispose();
			if (ParticlePUF4.isComplete()) ParticlePUF4.dispose();
	}

	@Override
	public void resize(int width, int height) {}
	
	@Override
	public void resume() {}

	@Override
	public void show() {
	    // Resets the batch tint to opaque white so a colour left by an earlier screen does not
	    // tint these textures.
	    game.batch.setPackedColor(Color.WHITE.toFloatBits());

        // SCENE2D
        camera = new OrthographicCamera();
        // An 800x480 world with y pointing up matches every coordinate used in render. The
        // StretchViewport stretches it to any window size.
        camera.setToOrtho(false, 800, 480);

        viewport = new StretchViewport(800,480,camera);

        // A new stage replaces the shared MyGame.stage and becomes the input receiver.
        MyGame.stage = new MafiaStage(viewport,game.batch);
        Gdx.input.setInputProcessor(MyGame.stage);

		    ParticlePUF1 = new ParticleEffect();
			ParticlePUF2 = new ParticleEffect();
			ParticlePUF3 = new ParticleEffect();
			ParticlePUF4 = new ParticleEffect();

		// twoface_real moves from 1 to 2 only when twoface is already 2; other combinations are
		// left unchanged.
		if (Setting.twoface == 2 && Setting.twoface_real == 1){
			Setting.twoface_real = 2;
		}
		
		// Cleared so a reused DieCart does not keep the previous night's victims.
		NumberDie = 0;
		Die1 = null;
    	Die2 = null;
		Die3 = null;
		Die4 = null;
    	Idie = false;
    	for (int i=0; i<Setting.carts.size(); i++){
    		
    		RectCart cart = Setting.carts.get(i);
    			// A cart counts as killed when its target flag is set. resetTarget then clears the
    			// flag, so a later scan will not count it again.
    			if (cart.getTarget()) {
    				NumberDie++;
    				cart.setDie();
                    // A dead cart with a medal sends task id 12 to UpdateTask, but only when the
                    // local player's getMafia value is 1.
                    if (cart.getMedal() != null) {
                        if (Setting.getMe(RoomsScreen.Name).getMafia() == 1) {
                            ArrayList<Integer> pisk = new ArrayList<Integer>();
                            pisk.add(12);
                            game.rooms.UpdateTask(pisk);
                        }
                    }
    				cart.resetTarget();
    				if (cart.getFullName().equals(RoomsScreen.Name)) Idie = true;
    				
    				// NumberDie is already incremented, so the first target found fills Die1 and
    				// the fifth and later fill nothing.
    				switch(NumberDie) {
    					case 1: 
    						Die1 = cart;
    						break;
    					case 2: 
    						Die2 = cart;
    						break;
    					case 3: 
    						Die3 = cart;
    						break;
    					case 4: 
    						Die4 = cart;
    						break;
    					default: break;
    				}
    				
    				// Roles 1, 3–7 and 9–11 follow one pattern: the _real value always changes,
    				// and with game_style 0 the matching public value changes too and setShow_die
    				// is called. Role 2 only gets setShow_die in style 0 and loses its infection.
    				// Role 8 and unknown values change nothing.
    				switch(cart.getMafia()) {
    				
    				case 1: {
                        if (Setting.game_style != 0) {
                            // numberMafia_real drops by one for each dead role-1 cart; in style 0,
                            // numberMafia drops as well.
                            Setting.numberMafia_real--;
                        } else {
                            Setting.numberMafia--;
                            Setting.numberMafia_real--;
                            cart.setShow_die();
                        }
    					}
    				break;
    				
    				case 2: {
    					if (Setting.game_style == 0) {
                            cart.setShow_die();
                        }
                        if (cart.getInfected()) {
                            cart.setInfeted(game, false);
                        }
    				}
    				break;
    				
    				case 3: {
    				    if (Setting.game_style != 0) {
                            Setting.med_real = false;
                        } else {
                            Setting.med = false;
                            Setting.med_real = false;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
    				case 4: {
    					// A dead role-4 cart sends task id 10 when the local player's getMafia
    					// value is 1.
    					if (Setting.getMe(RoomsScreen.Name).getMafia() == 1) {
                            ArrayList<Integer> pisk = new ArrayList<Integer>();
                            pisk.add(10);
                            game.rooms.UpdateTask(pisk);
                        }
                        if (Setting.game_style != 0) {
                            Setting.sherif_real = false;
                        } else {
                            Setting.sherif = false;
                            Setting.sherif_real = false;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
    				case 5: {
                        if (Setting.game_style != 0) {
                            Setting.maniac_real = false;
                        } else {
                            Setting.maniac = false;
                            Setting.maniac_real = false;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
    				case 6: {
                        if (Setting.game_style != 0) {
                            Setting.don_real = false;
                        } else {
                            Setting.don = false;
                            Setting.don_real = false;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
    				case 7: {
                        if (Setting.game_style != 0) {
                            Setting.putana_real = false;
                        } else {
                            Setting.putana = false;
                            Setting.putana_real = false;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
    				case 9: {
    					if (Setting.game_style != 0) {
                            Setting.twoface_real = 0;
                        } else {
                            Setting.twoface = 0;
                            Setting.twoface_real = 0;
                            cart.setShow_die();
                        }
    				}
    				break;
    				
					case 10: {
						if (Setting.game_style != 0) {
							Setting.vor_real = false;
						} else {
							Setting.vor = false;
							Setting.vor_real = false;
							cart.setShow_die();
						}
					}
					break;
					
					case 11: {
						if (Setting.game_style != 0) {
							Setting.vamp_real = false;
						} else {
							Setting.vamp = false;
							Setting.vamp_real = false;
							cart.setShow_die();
						}
					}
					break;
					
    				default: 
    					break;
    				}
    				
    			}
    		}
        
    	// The payload holds 0-based list indices, unlike the numbers on screen, for up to four
    	// victims, plus the room id and etap 20. With zero or more than four victims, only room
    	// and etap are sent.
    	JSONObject dateJSON = new JSONObject();
        try {
            switch(NumberDie){
            case 1:
            	dateJSON.put("Die1", Setting.carts.indexOf(Die1));
            	break;
            case 2:
            	dateJSON.put("Die1", Setting.carts.indexOf(Die1));
            	dateJSON.put("Die2", Setting.carts.indexOf(Die2));
            	break;
            case 3:
            	dateJSON.put("Die1", Setting.carts.indexOf(Die1));
            	dateJSON.put("Die2", Setting.carts.indexOf(Die2));
            	dateJSON.put("Die3", Setting.carts.indexOf(Die3));
            	break;
            case 4:
            	dateJSON.put("Die1", Setting.carts.indexOf(Die1));
            	dateJSON.put("Die2", Setting.carts.indexOf(Die2));
            	dateJSON.put("Die3", Setting.carts.indexOf(Die3));
            	dateJSON.put("Die4", Setting.carts.indexOf(Die4));
            	break;
            default: break;
            }
			dateJSON.put("room", WaitPlayers.RoomID);
			dateJSON.put("etap", 20);
           } catch (JSONException e) {
        	   Gdx.app.log("DieCart","JSONException = " + e);
        	e.printStackTrace();
        }
        Gdx.app.log("DiePlayer Send","Die1 = " + Die1);
		MainMenuScreen.Connect_Class.socket.emit("DiePlayer",dateJSON);
    	
    	// Timeline: this task runs 4 s after show. It schedules the shot 1 s later (5 s) and the
    	// exit 5 s later (9 s), both counted from this task.
    	new Timer().scheduleTask(new Timer.Task(){
	        	      @Override
	        	      public void run() {
							// Only game_style 0 advances the stage here.
							if (Setting.game_style == 0) Setting.nextEtap();
							
	        		  new Timer().scheduleTask(new Timer.Task(){
	    	        	      @Override
	    	        	      public void run() {
	    	        	    	  	// One victim uses gun1 and two to four use gun2. Each particle
	    	        	    	  	// call replaces the empty effect in its slot with a loaded one
	    	        	    	  	// at that card's centre. With zero or more than four victims
	    	        	    	  	// nothing plays.
	    	        	    	  	switch(NumberDie){
	    	        	    	  		case 1: 
	    	        	    	  			ParticalCenter();
	    	        	    	  			MenuCart.gun1.play(MyGame.VOLUME);
	    	        	    	  		break;
	    	        	    	  		case 2:
	    	        	    	  			ParticalLeft2();
	    	        	    	  			ParticalRight2();
	    	        	    	  			MenuCart.gun2.play(MyGame.VOLUME);
	    	        	    	  		break;
	    	        	    	  		case 3:
	    	        	    	  			ParticalLeft();
	    	        	    	  			ParticalCenter();
	    	        	    	  			ParticalRight();
	    	        	    	  			MenuCart.gun2.play(MyGame.VOLUME);
	    	        	    	  		break;
	    	        	    	  		case 4:
	    	        	    	  			Partical4();
	    	        	    	  			MenuCart.gun2.play(MyGame.VOLUME);
	    	        	    	  		break;
	    	        	    	  		default:
	    	        	    	  		break;
	    	        	    	  }
	    	        	    	  
	    	        	        }
	    	        	    }, 1f);

	    	        	  // Runs 5 s after the outer task, which is 4 s after the shot.
	    	        	  new Timer().scheduleTask(new Timer.Task(){
	        	        	      @Override
	        	        	      public void run() {
									// The fields are nulled after dispose, so this screen's render
									// and dispose need show to recreate them before running again.
									ParticlePUF1.dispose(); 
									ParticlePUF1 = null;
									ParticlePUF2.dispose(); 
									ParticlePUF2 = null;
									ParticlePUF3.dispose(); 
									ParticlePUF3 = null;
									ParticlePUF4.dispose(); 
									ParticlePUF4 = null;
									// Round and stage are set before the screen switch, so
									// game.game starts in stage 3.
									Setting.Round = 2;
									Setting.setEtap(3);
									NumberDie = 0;
									// The last-speech icon pulses forever (to 1.3x over 1 s, back
									// over 1 s) and accepts touches only when LastSpeech is above
									// zero and the local player died.
									if (game.rooms.LastSpeech>0 && Idie) {
										game.game.IconLastSpeech.setTouchable(Touchable.enabled);
										game.game.IconLastSpeech.addAction(
								                  Actions.forever(Actions.sequence(
								                		    Actions.scaleTo(1.3f,1.3f,1),
								                		    Actions.scaleTo(1,1,1)
								                		    )));
									} else {
										game.game.IconLastSpeech.setTouchable(Touchable.disabled);
										// Removes only the first queued action on the icon, if it
										// has any.
										if (game.game.IconLastSpeech.hasActions()) game.game.IconLastSpeech.removeAction(game.game.IconLastSpeech.getActions().get(0));
									};
									// Returns to game.game, then calls EmulateTime on it.
									game.setScreen(game.game);
									game.game.EmulateTime();
	        	        	     	
	        	        	        }
	        	        	    }, 5f);
	        	      
	        	      }
	        	    }, 4f);
	}};
