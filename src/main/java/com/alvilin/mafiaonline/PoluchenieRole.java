/*
 * Assigns roles to the cards and then steps through the players one at a time, letting each enter
 * a name and reveal their card. show() builds a new stage with three invisible touch areas and
 * restores saved names on a restart. It then either deals new roles with RoleRandom or, in the
 * forgot-card and rename modes, starts at the card given by game.index. render() draws everything
 * by hand with the batch, choosing the button images and card face from shown, selectForgot,
 * enterName and the player index. NextListner walks Setting.carts, opens a name prompt for each
 * player and returns to game.game at the end; the static cart2 is the card that rendering, prompts
 * and listeners all act on.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import java.util.ArrayList;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Every setX/setY and batch.draw position below is in the 800 by 480 world that show() sets up,
 * not in screen pixels.
 */
public class PoluchenieRole implements Screen {
	
	/**
	 * Supplies the batch, the fonts, index and rg for the forgot-card and rename modes, and the
	 * game.game screen to return to.
	 */
	final Mafia game;
   
    /**
     * True once the current player's card face is revealed. While false, render() shows the card
     * back and a show button. NextListner flips it and render() branches on it.
     */
    boolean shown;
    /**
     * Both are built in show(), so render() depends on show() having run first.
     */
    OrthographicCamera camera;
    Viewport viewport;
    /**
     * Label prefixes; render() appends either the player's number or their stored names to them.
     */
    String Player, Full, Short;
    String EnterName, TextName;
    Texture FonI;
    
    
    /**
     * Taken from game.rg in the forgot-card and rename modes, where it only supplies the starting
     * card.
     */
    public ArrayList<RectCart> carts2; 
	/**
	 * Static and shared: RoleRandom leaves it on the last card it changed, and show() and
	 * NextListner repoint it. MyTextInputListener writes into whatever card it holds when the
	 * callback runs, not the card it held when the prompt opened.
	 */
	public static RectCart cart2;
    /**
     * Index into Setting.carts in the normal flow. In the forgot-card and rename modes it starts
     * at game.index instead of 0.
     */
    int playerIndex = 0;
    
    /**
     * A plain scene2d Actor draws nothing, so this only gives a touch area; render() paints
     * EnterNameI over the same rectangle.
     */
    Actor btnEnterName;
    
    public static TextureRegion btnNextI, EnterNameI;
    static TextureRegion btnShowI;
    /**
     * Also plain touch areas. The image render() paints at btnNext's bounds changes with state:
     * show, next player, start or resume.
     */
    Actor btnNext, btnNotMy; 
    Texture MafiaI, SherifI, MedI, ManiakI, DonI, PutanaI, MirnI;
    TextureRegion btnStartI, btnResumI, btnNotMyI;
    /**
     * Played when the last player starts the game; released in dispose().
     */
    public static Sound Gong;
    
    /**
     * Named flags cut down to the card count when the saved list is longer than Setting.carts;
     * filled only on a restart.
     */
    static boolean[] NameBoolArray;
    
 	 /**
 	  * Only fetches shared textures and atlas regions and places the three touch areas. Nothing is
 	  * added to a stage here, because show() builds a new stage on each call.
 	  */
 	 public PoluchenieRole(final Mafia gam) {
            
            game = gam;
            
            EnterName = "Ваше Имя";
            TextName = "Введите ваше имя";
            Player = "Игрок ";
            MafiaI = MyGame.MafiaI;
            SherifI = MyGame.SherifI;
            MedI = MyGame.MedI;
            ManiakI = MyGame.ManiakI;
            DonI = MyGame.DonI;
            PutanaI = MyGame.PutanaI;
            MirnI = MyGame.MirnI;
            btnNextI = Mafia.atlas.findRegion("NextPlayer");
            btnShowI = Mafia.atlas.findRegion("ShowKart");
            btnStartI = Mafia.atlas.findRegion("Start");
            btnResumI = Mafia.atlas.findRegion("ResumeGame");
            btnNotMyI = Mafia.atlas.findRegion("NotMyKart");
            EnterNameI = Mafia.atlas.findRegion("EnterName");
            // Loaded here and released in dispose(), unlike the role textures, which are taken
            // from MyGame.
            FonI = new Texture("ChernMetal.jpg");
            Full = "Имя: ";
            Short = "Краткое имя: ";
            Gong = Gdx.audio.newSound(Gdx.files.internal("Gong.mp3"));
           
            // Covers x 275..525 and y 415..465, near the top of the 480-high world.
            btnEnterName = new Actor();
            btnEnterName.setX(275);
            btnEnterName.setY(415);
            btnEnterName.setWidth(250);
            btnEnterName.setHeight(50);
            btnEnterName.addListener(new EnterNameListner());
            
            
            // Covers x 100..350 and y 65..135; render() draws it only in the forgot-card and
            // rename modes.
            btnNotMy = new Actor();
            btnNotMy.setX(100);                   
            btnNotMy.setY(65);
            btnNotMy.setWidth(250);
            btnNotMy.setHeight(70);
            btnNotMy.addListener(new NotMyListner());
            
            
            // Starts at x 265..535. show() moves it to x 450 in the forgot-card and rename modes,
            // and NextListner moves it back.
            btnNext = new Actor();
            btnNext.setX(265);                  
            btnNext.setY(65);
            btnNext.setWidth(270);
            btnNext.setHeight(70);
            btnNext.addListener(new NextListner());
           
            
 	}
         
        /**
         * Hands out roles by calling setter methods on randomly drawn cards. The mafia cards come
         * first, then each optional role enabled in Setting.
         */
        public static void RoleRandom(){
         
           // Runs numberMafia times. With numberMafia 2, two separate draws each call setMafia on
           // the card they found.
           for (int i=1; i<=Setting.numberMafia; i++){           
               // The do-while keeps drawing until it finds a card whose getMafia() returns 2, so
               // at least one such card must exist. The same test guards every role below.
               do{
                   // MathUtils.random(n) includes n, so size()-1 keeps the index valid: with 6
                   // cards it yields 0..5.
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));                  
               }while(cart2.getMafia()!=2);
               cart2.setMafia();             
           }
           
           // Each enabled optional role goes to exactly one card, drawn the same way, in the order
           // med, sherif, don, putana, maniac, bessmert.
           if (Setting.med==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setMed(); 
           } 
           
           if (Setting.sherif==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setSherif();
           }
                    
           if(Setting.don==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setDon();
           }
           if(Setting.putana==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setPutana();
           }
           if(Setting.maniac==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setManiac();
           }
           if(Setting.bessmert==true){
               do{
                   cart2 = Setting.carts.get(MathUtils.random(Setting.carts.size() - 1));
               }while(cart2.getMafia()!=2);
               cart2.setBessmert();
           }        
        }
        
        /**
         * On a restart, copies the names and named flags saved in MyGame onto the cards by
         * position. show() repeats the same steps inline.
         */
        public static void name(){
            if (MyGame.restart){
                 // Example: 10 saved names and 7 cards truncate NameArray to 7, and only the first
                 // 7 flags are copied.
                 if (MyGame.NameArray.size > Setting.carts.size()){
                    MyGame.NameArray.truncate(Setting.carts.size());
                    // Sizing the copy to carts.size() keeps the flag loop below from running past
                    // the card list.
                    NameBoolArray = new boolean[Setting.carts.size()];
                    int index = 0;
                    for (; index<Setting.carts.size(); index++){
                      NameBoolArray[index] = MyGame.NameBoolArray[index];
                    }
                    index = 0;
                    for (String nn : MyGame.NameArray){
                        Setting.carts.get(index).copyFullName(nn);
                        index++;
                    }
                    index = 0;
                    for (boolean nb : NameBoolArray){
                       Setting.carts.get(index).setNamed(nb);
                       index++;
                    }
                } else if (MyGame.NameArray.size <= Setting.carts.size()){
                   int index = 0;
                    for (String nn : MyGame.NameArray){
                        Setting.carts.get(index).copyFullName(nn);
                        index++;
                    }
                    index = 0;
                    for (boolean nb : MyGame.NameBoolArray){
                       Setting.carts.get(index).setNamed(nb);
                       index++;
                    }
               }
            }
        }
         
         /**
          * Rebuilds the camera, viewport and stage on every call and makes that stage the input
          * processor, so the touch areas respond only while this screen is shown.
          */
         @Override
        public void show () {
            
            camera = new OrthographicCamera();
            camera.setToOrtho(false, 800, 480);
            viewport = new StretchViewport(800, 480, camera);
            MyGame.stage = new MafiaStage(viewport, game.batch);
            Gdx.input.setInputProcessor(MyGame.stage);            
            MyGame.stage.addActor(btnEnterName);
            MyGame.stage.addActor(btnNext);
            MyGame.stage.addActor(btnNotMy);
            // btnNext is brought to the end of the stage's children (adding it again would not move
            // it). Hit testing runs from last child to first, so where btnNext (x 265..535)
            // overlaps btnNotMy (x 100..350) the touch goes to btnNext. At x 450 the two no longer
            // overlap.
            btnNext.toFront();
            
            
           
 
            // The same restore as name(): saved names land on the cards before any prompt opens,
            // so the prompt below starts with the saved name as its text.
            if (MyGame.restart){
                 if (MyGame.NameArray.size > Setting.carts.size()){
                    MyGame.NameArray.truncate(Setting.carts.size());
                    NameBoolArray = new boolean[Setting.carts.size()];
                    int index = 0;
                    for (; index<Setting.carts.size(); index++){
                      NameBoolArray[index] = MyGame.NameBoolArray[index];
                    }
                    index = 0;
                    for (String nn : MyGame.NameArray){
                        Setting.carts.get(index).copyFullName(nn);
                        index++;
                    }
                    index = 0;
                    for (boolean nb : NameBoolArray){
                       Setting.carts.get(index).setNamed(nb);
                       index++;
                    }
                } else if (MyGame.NameArray.size <= Setting.carts.size()){
                   int index = 0;
                    for (String nn : MyGame.NameArray){
                        Setting.carts.get(index).copyFullName(nn);
                        index++;
                    }
                    index = 0;
                    for (boolean nb : MyGame.NameBoolArray){
                       Setting.carts.get(index).setNamed(nb);
                       index++;
                    }
               }
            }
            
            // Reset before the mode check so that a re-entered screen starts with the card hidden
            // at the first player.
            shown = false;
            playerIndex = 0;

            
            // Forgot-card or rename mode without a restart: no new deal, and the screen starts at
            // game.index within game.rg.
            if ((MyGame.selectForgot && MyGame.restart==false)||(MyGame.enterName==true && MyGame.restart==false)){
                shown = false;
                
                
                playerIndex = game.index;  
                carts2 = game.rg;
 
                cart2 = carts2.get(playerIndex);
                
                // Moves btnNext clear of btnNotMy so both can be pressed. NextListner moves it
                // back to x 265 on the first press in forgot-card mode.
                btnNext.setX(450);
                
                // Rename mode opens the prompt at once for the chosen card.
                if (MyGame.enterName == true){
                    MyTextInputListener listener = new MyTextInputListener();
		    Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), TextName);
                }
            }                  
            
            else{
                // Every other entry, restart included, deals the roles again and then starts at
                // player 1.
                RoleRandom();
                btnNext.setX(265);
                        
                cart2 = Setting.carts.get(playerIndex);                
            }
            
            // First-time flow: prompts player 1 with TextName as the hint and the card's current
            // full name as the starting text.
            if(MyGame.enterName==false && MyGame.selectForgot==false && MyGame.restart==false){
                MyTextInputListener listener = new MyTextInputListener();
		Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), TextName);
            }
            
            // Restart flow: the same prompt with an empty hint, so only the restored name is
            // shown.
            if(MyGame.enterName==false && MyGame.selectForgot==false && MyGame.restart==true){
                MyTextInputListener listener = new MyTextInputListener();
		Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), "");
            }
            
            
         
        }
        
        
   
        /**
         * The stage draw renders nothing visible, because the three actors are plain Actors. Every
         * button image comes from the batch calls that copy their bounds.
         */
        @Override
        public void render(float delta) {            
            
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);                        
            
            MyGame.stage.draw(); 
            
            
            // The camera is updated and its matrix set before begin(), so the batch uses the
            // 800x480 world.
            camera.update();
            game.batch.setProjectionMatrix(camera.combined);                         
            
            game.batch.begin();
            // The background goes first, so everything drawn after it covers it.
            game.batch.draw(FonI, 0,0,800,480);
            
            game.batch.draw(PoluchenieRole.EnterNameI, btnEnterName.getX(), btnEnterName.getY(), btnEnterName.getWidth(), btnEnterName.getHeight());
            
            
             
            // Card revealed in the normal flow and not the last player: next-player button, the
            // warning frame and the card face.
            if (shown == true && playerIndex != Setting.numberPlayer-1 && MyGame.selectForgot == false && MyGame.enterName==false){    
                
                game.batch.draw(btnNextI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                
                game.batch.draw(MyGame.FonRamka,510,230,280,120);
                game.fontGame.draw(game.batch, "Никто не должен", 550, 315);
                game.fontGame.draw(game.batch, "знать вашу карту", 550, 285);
                
                // Each getter is compared with its own code, and every match draws at 320,160 with
                // size 160x235. If several match, the last one drawn ends up on top.
                if(cart2.getMafia() == 1){
                    game.batch.draw(MafiaI, 320, 160,160,235);                             
                }
            
                if(cart2.getMirn() == 2){
                    game.batch.draw(MirnI, 320, 160,160,235);                             
                }
                
                if(cart2.getMed() == 3){
                   game.batch.draw(MedI, 320, 160,160,235);                             
                }
                
                if(cart2.getSherif() == 4){
                    game.batch.draw(SherifI, 320, 160,160,235);                             
                }
            
                if(cart2.getManiac() == 5){
                    game.batch.draw(ManiakI, 320, 160,160,235);                             
                }
                
                if(cart2.getDon() == 6){
                    game.batch.draw(DonI, 320, 160,160,235);                             
                }
                
                if(cart2.getPutana() == 7){
                    game.batch.draw(PutanaI, 320, 160,160,235);                             
                }
                if(cart2.getPutana() == 8){
                    game.batch.draw(MyGame.BessmertI, 320, 160,160,235);                             
                }           
               
                
                

               // Unnamed players see their number in place of names: the third card in
               // Setting.carts has index 2, so every label reads 3. indexOf returns -1 for a card
               // missing from that list, which would show 0.
               if(cart2.getNamed()==false){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(cart2) + 1 ), 390, 350);
                   game.fontWhite.draw(game.batch, Full + (Setting.carts.indexOf(cart2) + 1 ), 30, 320);
                   game.fontWhite.draw(game.batch, Short + (Setting.carts.indexOf(cart2) + 1 ), 30, 270);
               }
               else if (cart2.getNamed()){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                   game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
               }    
                  
            }
                    
            // Last player revealed: the start image appears in btnNext's spot, and a press then
            // leaves for game.game.
            if (shown == true && playerIndex == Setting.numberPlayer-1 && MyGame.selectForgot == false){                
                game.batch.draw(btnStartI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                
                if(cart2.getMafia() == 1){
                    game.batch.draw(MafiaI, 320, 160,160,235);                             
                }
            
                if(cart2.getMirn() == 2){
                    game.batch.draw(MirnI, 320, 160,160,235);                             
                }
                
                if(cart2.getMed() == 3){
                   game.batch.draw(MedI, 320, 160,160,235);                             
                }
                
                if(cart2.getSherif() == 4){
                    game.batch.draw(SherifI, 320, 160,160,235);                             
                }
            
                if(cart2.getManiac() == 5){
                    game.batch.draw(ManiakI, 320, 160,160,235);                             
                }
                
                if(cart2.getDon() == 6){
                    game.batch.draw(DonI, 320, 160,160,235);                             
                }
                
                if(cart2.getPutana() == 7){
                    game.batch.draw(PutanaI, 320, 160,160,235);                             
                }
                if(cart2.getPutana() == 8){
                    game.batch.draw(MyGame.BessmertI, 320, 160,160,235);                             
                }                     
                
               if(cart2.getNamed()==false){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(cart2) + 1 ), 390, 350);
                   game.fontWhite.draw(game.batch, Full + (Setting.carts.indexOf(cart2) + 1 ), 30, 320);
                   game.fontWhite.draw(game.batch, Short + (Setting.carts.indexOf(cart2) + 1 ), 30, 270);
               }
               else if (cart2.getNamed()){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                   game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
               }
           
               
            }
            
            // Card still hidden in the normal flow: show button and card back.
            if (shown == false && MyGame.selectForgot==false){
                game.batch.draw(btnShowI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                game.batch.draw(MyGame.CartI, 320, 160,160,235);
                
               if(cart2.getNamed()==false){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(cart2) + 1 ), 390, 350);
                   game.fontWhite.draw(game.batch, Full + (Setting.carts.indexOf(cart2) + 1 ), 30, 320);
                   game.fontWhite.draw(game.batch, Short + (Setting.carts.indexOf(cart2) + 1 ), 30, 270);
               }
               else if (cart2.getNamed()){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                   game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
               }               
            }
            
            // Hidden card in forgot-card or rename mode also shows the not-my button. When only
            // enterName is set, the block above has already drawn the show image at btnNext, and
            // the resume image drawn here covers it.
            if ((shown == false && MyGame.selectForgot==true)||(shown == false && MyGame.enterName==true)){
                if(MyGame.selectForgot==true){                 
                    game.batch.draw(btnShowI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                    game.batch.draw(btnNotMyI, btnNotMy.getX(), btnNotMy.getY(), btnNotMy.getWidth(), btnNotMy.getHeight());
                }
                if(MyGame.enterName==true){                 
                    game.batch.draw(btnResumI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                    game.batch.draw(btnNotMyI, btnNotMy.getX(), btnNotMy.getY(), btnNotMy.getWidth(), btnNotMy.getHeight());
                }
                
                
                game.batch.draw(MyGame.CartI, 320, 160,160,235);
                
                if(cart2.getNamed()==false){
                    game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(cart2) + 1 ), 390, 350);
                    game.fontWhite.draw(game.batch, Full + (Setting.carts.indexOf(cart2) + 1 ), 30, 320);
                    game.fontWhite.draw(game.batch, Short + (Setting.carts.indexOf(cart2) + 1 ), 30, 270);
                }
                else if (cart2.getNamed()){
                    game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                    game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                    game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
                }               
            }
            
            // Forgot-card mode after the reveal: resume button and the face. Here the unnamed case
            // prints the stored names rather than the number.
            if (shown == true && MyGame.selectForgot==true){
                game.batch.draw(btnResumI, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                
                if(cart2.getMafia() == 1){
                    game.batch.draw(MafiaI, 320, 160,160,235);                             
                }
            
                if(cart2.getMirn() == 2){
                    game.batch.draw(MirnI, 320, 160,160,235);                             
                }
                
                if(cart2.getMed() == 3){
                   game.batch.draw(MedI, 320, 160,160,235);                             
                }
                
                if(cart2.getSherif() == 4){
                    game.batch.draw(SherifI, 320, 160,160,235);                             
                }
            
                if(cart2.getManiac() == 5){
                    game.batch.draw(ManiakI, 320, 160,160,235);                             
                }
                
                if(cart2.getDon() == 6){
                    game.batch.draw(DonI, 320, 160,160,235);                             
                }
                
                if(cart2.getPutana() == 7){
                    game.batch.draw(PutanaI, 320, 160,160,235);                             
                }
                if(cart2.getPutana() == 8){
                    game.batch.draw(MyGame.BessmertI, 320, 160,160,235);                             
                }                     
                
                if(cart2.getNamed()==false){
                   game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                   game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(cart2) + 1 ), 390, 350);
                   game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                   game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
                }
                else if (cart2.getNamed()){
                    game.fontWhite.draw(game.batch, Player + (Setting.carts.indexOf(cart2) + 1 ), 30, 390);
                    game.fontWhite.draw(game.batch, Full + cart2.getFullName(), 30, 320);
                    game.fontWhite.draw(game.batch, Short + cart2.getShortName(), 30, 270);
                }          
            }
            

            game.batch.end();
	}	


        
        
        /**
         * Releases only the sound and background created in the constructor. The role textures and
         * atlas regions are taken from MyGame and Mafia.
         */
        @Override
	public void dispose() {            
            Gong.dispose();
            FonI.dispose();
	}
        
        @Override	public void hide() {}	
        @Override	public void pause() {}	
        @Override	public void resize(int width, int height) {}	
        @Override	public void resume() {}
        
    
       /**
        * Stores the prompt result on cart2 as it stands when the callback fires.
        */
       public class MyTextInputListener implements Input.TextInputListener {
	
        @Override
	public void input (String text) {
            // Only plain spaces are removed, so "Ivan Petrov" is stored as "IvanPetrov", and "   "
            // becomes empty.
            text = text.replaceAll(" ", "");
            if(!text.isEmpty()){
               cart2.setFullName(text);
            }else{
                // no name entered: fall back to the player's number
                cart2.setFullName(String.valueOf(Setting.carts.indexOf(cart2) + 1));
                // Clearing Named makes render() fall back to the number labels.
                cart2.Named = false;
            }
	}

        /**
         * Dismissing the prompt has the same effect as an empty entry.
         */
        @Override
	public void canceled () {
            cart2.setFullName(String.valueOf(Setting.carts.indexOf(cart2) + 1));
            cart2.Named = false;
	}
        
        }
       
          
        /**
         * Each press either moves on from a revealed card or reveals the hidden one, and it leaves
         * the screen when a mode or the player list ends.
         */
        class NextListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            
            // A revealed card that is not the last one moves the flow to the next player.
            if(shown==true && playerIndex != Setting.numberPlayer-1){
                
                playerIndex++;
                // Indexes Setting.carts even in forgot-card mode, where the starting card came
                // from game.rg.
                cart2 = Setting.carts.get(playerIndex); 
                
                // No prompt opens in forgot-card mode; restart again uses an empty hint.
                if(MyGame.selectForgot==false && MyGame.restart==false){
                    MyTextInputListener listener = new MyTextInputListener();
                    Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), TextName);
                }
                
                if(MyGame.selectForgot==false && MyGame.restart==true){
                    MyTextInputListener listener = new MyTextInputListener();
                    Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), "");                        
                }
                
                // In forgot-card mode this press only leaves, after the index has already moved.
                if(MyGame.selectForgot==true){
                    MyGame.selectForgot = false;                                     
                    game.setScreen(game.game);
                }
                
                // Hides the next player's card until they press show.
                shown = false;                               
            }
            else{
                // Last player done in the normal flow: switch to the game, sound the gong and end
                // the restart state. pause() is this screen's empty method.
                if(shown == true && playerIndex == Setting.numberPlayer-1 && MyGame.selectForgot==false && MyGame.enterName==false){          
                    game.setScreen(game.game); 
                    Gong.play(); 
                    if(MyGame.restart){
                        MyGame.restart = false;                
                    }
                    pause();
                }
                if (shown == true && MyGame.selectForgot==true){ 
                    MyGame.selectForgot = false;                                     
                    game.setScreen(game.game);
                }
                
                // Reveals the card. Because this is set before the enterName test, a single press
                // on resume in rename mode leaves straight away.
                shown = true; 
                
                if(shown == true && MyGame.enterName==true){
                   MyGame.enterName= false;                                     
                   game.setScreen(game.game);
                }
                
                // enterName has been cleared by this point, so only forgot-card mode reaches here.
                // btnNext goes back to x 265, where toFront gives it the overlap with btnNotMy.
                if(MyGame.selectForgot==true||MyGame.enterName == true){            
                    btnNext.setX(265);                  
                    btnNext.setY(65);
                    btnNext.setWidth(270);
                    btnNext.setHeight(70);
                }
            }
            

        // Returning true claims the touch, so scene2d sends the rest of this touch to this
        // listener.
        return true;        }
  }
    
     /**
      * Leaves for game.game without revealing, and only in the forgot-card or rename mode; in the
      * normal flow a press does nothing. The mode flags are left unchanged here.
      */
     class NotMyListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
            if(MyGame.selectForgot==true || MyGame.enterName==true){   
               game.setScreen(game.game); 
            }
         return true;        
        }
     }
          
     /**
      * Reopens the name prompt for the current card at any time, with no hint, and asks for the
      * on-screen keyboard.
      */
     class EnterNameListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
           MyTextInputListener listener = new MyTextInputListener();
           Gdx.input.getTextInput(listener,EnterName, cart2.getFullName(), "");  
           Gdx.input.setOnscreenKeyboardVisible(true);
         return true;        
        }
     }
}
