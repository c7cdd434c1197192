/*
 * Builds a full-screen singleton table that lists clubs by town, manages its busy state and reacts
 * to socket replies. getInstance creates the table once, fades it in, locks the screen and emits
 * getTownsClubs. townsFromServer then fills the town select box, either from a choice saved in the
 * local file town.txt or through a first-time picker inside the scroll area. Choosing a town
 * writes town.txt and emits getClubs, and clubsFromServer rebuilds the scroll rows. errClubs
 * reports the outcome for a pending edit held in the static fields gameWaitingForResultFromServer
 * and dateValue, which getInstance and errClubs both reset.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.WindowInfoDefault;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

 public class TableClub extends Table
 {
   /**
    * Single shared instance, set in the constructor and reused by every later getInstance call and
    * by the static listener.
    */
   private static TableClub Instance;
   /**
    * Static so the exit listener and getInstance can reach it; it is disabled while the fade-out
    * runs and re-enabled on the next getInstance.
    */
   private static Button btnExit;
   private Label lbTitle;
   private Table tableScrollClub;
   private Image pistolLeft;
   private Image pistolRight;
   private Image wait;

   /**
    * Pending edit state: the row awaiting a server answer and, for a date change, the new date;
    * errClubs reads both and then clears them.
    */
   public  static String dateValue;
   public static TableDateGameAdmin gameWaitingForResultFromServer;
   public SelectBox sbTown;
   private final String EMPTY = "                 ";
   private Mafia game;
   /**
    * Shared listener for sbTown, created with the first instance; townsFromServer detaches it only
    * while replacing the items.
    */
   public static SeletBoxListener sbListener;

   /**
    * Every call, not only the first, restarts the 2-second fade-in, locks the screen with
    * actTitle(true), clears pending edit state and asks the server for towns; townsFromServer
    * unlocks when the reply arrives.
    */
   public static TableClub getInstance(Mafia game)
   {
       if(Instance == null)
       {
          Instance = new TableClub(game);
          game.tableClub = Instance;
          sbListener = new SeletBoxListener();
       }
       Instance.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(2f)));
       Instance.actTitle(true);
       TableClub.btnExit.setDisabled(false);
       gameWaitingForResultFromServer = null;
       dateValue = null;
       MainMenuScreen.Connect_Class.socket.emit("getTownsClubs");

       return Instance;
   }
   /**
    * Returns the current instance with no side effects; null until getInstance first runs.
    */
   public static TableClub getPureInstance()
   {
      return Instance;
   }
   private TableClub(Mafia game)
   {
      super(game.game.skin);
      this.game = game;
      makelayout();
      Instance = this;
   }
   private void makelayout()
   {
      setFillParent(true);

      btnExit = new Button(game.game.skin, "backSett");
      btnExit.setX(0);
      btnExit.setX(430);
      // Fades the table out over one second and then removes it from its stage; in parallel,
      // game.top.container slides horizontally to the stage centre over 0.4 seconds, keeping its
      // Y.
      btnExit.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            TableClub.btnExit.setDisabled(true);
            Instance.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.run(new Runnable() {
               @Override
               public void run() {
                  Instance.remove();
               }
            })));
            MoveToAction act = new MoveToAction();
            // Target X is stage width/2 minus container width/2; for an 800-wide stage and a
            // 300-wide container that is 400 - 150 = 250.
            act.setPosition(game.top.stage.getWidth()/2 - game.top.container.getWidth()/2, game.top.container.getY());
            act.setDuration(0.4f);
            game.top.container.addAction(act);
         }
      });

      lbTitle = new Label(game.local.get("club_title"), game.game.skin);
      lbTitle.setAlignment(Align.center);
      lbTitle.setOrigin(lbTitle.getWidth()/2, lbTitle.getHeight()/2);

      sbTown = new SelectBox(game.game.skin);


      Table tableScroll = new Table();
      tableScrollClub = new Table();
      tableScrollClub.padLeft(30);

      ScrollPane scroll = new ScrollPane(tableScrollClub, game.game.skin);
      scroll.setScrollingDisabled(true, false);
      scroll.setVariableSizeKnobs(false);

      tableScroll.setBackground( game.game.skin.getDrawable("RamkaTopGold"));
      tableScroll.add(scroll).fillX().height(350).center();

       Table tableLbTitle = new Table();
       pistolLeft = new Image( game.game.skin, "cursor");
       pistolLeft.rotateBy(-30);
       // The spin actions in actTitle turn each pistol around this point.
       pistolLeft.setOrigin(20,25);
       TextureRegion tr = game.game.skin.getRegion("cursor");
       // A copy of the region is flipped, so the skin's own region stays unflipped for the left
       // pistol.
       TextureRegion tr2 = new TextureRegion(tr);
       tr2.flip(true, false);
       pistolRight = new Image(tr2);
       pistolRight.rotateBy(30);
       pistolRight.setOrigin(20,25);
       tableLbTitle.add(pistolLeft).width(40).height(50).padRight(5);
       tableLbTitle.add(lbTitle);
       tableLbTitle.add(pistolRight).width(40).height(50).padLeft(5);

      // Row one has three cells (exit button, title group, town select box); the scroll row below
      // spans all three with colspan(3).
      add(btnExit).height(50).width(100).left().top();
      add(tableLbTitle).expand().center().padLeft(105);
      add(sbTown).right().height(33).width(200).padRight(20);

      row();
      add(tableScroll).fillX().height(400).colspan(3);

   }
    /**
     * lock true marks the screen busy: each stage actor whose exact class is TableClub, Table or
     * Image becomes untouchable, and the pistols spin forever in opposite directions. lock false
     * restores touch on the same classes, stops the spin and turns the pistols back to -30 and 30
     * degrees over one second. getClass().equals matches exact classes only, so subclasses are not
     * matched.
     */
    public  void actTitle(boolean lock)
    {
       if(!lock){
          for(Actor a : game.top.stage.getActors()) {

             if(a.getClass().equals(TableClub.class) || a.getClass().equals(Table.class) || a.getClass().equals(Image.class))
                     a.setTouchable(Touchable.enabled);
          }
          // Clearing removes the forever rotations first; otherwise they would keep running
          // alongside rotateTo.
          pistolLeft.clearActions();
          pistolRight.clearActions();
         pistolLeft.addAction(Actions.rotateTo(-30, 1));
          pistolRight.addAction(Actions.rotateTo(30, 1));
       }
       else
       {
          for(Actor a : game.top.stage.getActors()) {
             if(a.getClass().equals(TableClub.class) || a.getClass().equals(Table.class) || a.getClass().equals(Image.class))
                a.setTouchable(Touchable.disabled);
          }
          pistolLeft.addAction(Actions.forever(Actions.rotateBy(360, 1)));
          pistolRight.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
      }
    }
    // добавляет данные в скрол после запроса
    public void clubsFromServer(JSONArray clubsJsn)
    {
        // Unlocks the screen and empties the list before rebuilding; a null array leaves the list
        // empty but still shows and enables sbTown.
        actTitle(false);
        tableScrollClub.clear();
        tableScrollClub.layout();
        sbTown.setDisabled(false);
        sbTown.setVisible(true);
        if(clubsJsn != null) {
            for (int i = 0; i < clubsJsn.length(); i++)
            {
                final JSONObject club = clubsJsn.getJSONObject(i);
                // Entries without a name key are skipped.
                if(club.has("name"))
                {
                    // Rows are built later on the render thread via postRunnable, so they are
                    // appended after this method returns, in the order posted.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            String logo = null;
                            // A logo whose string form is "null" (a JSON null or that literal
                            // text) is passed on as Java null.
                            if(!club.get("logo").toString().equals("null"))
                                logo = club.get("logo").toString();
                            tableScrollClub.row();
                            // cost goes through Integer.valueOf, so a non-numeric value throws
                            // NumberFormatException inside the runnable; a missing key makes get
                            // throw JSONException.
                            tableScrollClub.add(new ItemClubInScroll(club.get("name").toString(), club.get("town").toString(), logo, club.getJSONArray("games"), club.get("site").toString(), club.get("mail").toString(), club.get("admin").toString(), Integer.valueOf(club.get("cost").toString()), game)).pad(15).center().width(740);
                        }
                    });
                }
            }
        }
    }
    /**
     * Any code other than 77 shows a sliding message, and a code with no case, such as 7, shows an
     * empty box. Code 77 applies the pending result instead. Both paths clear the pending state at
     * the end.
     */
    public void errClubs(int code)
    {
        if(code != 77) {
            TextButton tb = new TextButton("", game.game.skin, "message");
            tb.getLabel().setWrap(true);
            tb.setWidth(460f);
            tb.setHeight(115f);
            tb.setX(170f);
            tb.setY(595f);
            tb.padTop(15f);
            switch (code) {
                case 0:
                    tb.setText("Формат даты ХХ.ХХ");
                    break;
                case 1:
                    tb.setText("Формат времени ХХ:ХХ");
                    break;
                case 2:
                    tb.setText("Чтобы отредактировать встречу, для начала нужно ее деактивировать");
                    break;
                case 3:
                    tb.setText("Введите дату, адрес и время встречи");
                    break;
                case 4:
                    tb.setText("Некорректные данные");
                    break;
                case 5:
                    tb.setText("Не может быть две одинаковые встречи");
                    break;
                case 6:
                    tb.setText("Указана дата встречи в прошлом");
                    break;
            }
            game.top.stage.addActor(tb);
            // getY is read when the actions are built, so both targets use the start position:
            // from y=595 the box slides to 595-115-100 = 380 in 0.4 s, waits 5 s, then moves to
            // 595+115 = 710 in 0.7 s.
            tb.addAction(Actions.sequence(Actions.moveTo(tb.getX(), tb.getY() - tb.getHeight() - 100f, 0.4f), Actions.delay(5f), Actions.moveTo(tb.getX(), tb.getY() + tb.getHeight(), 0.7f)));
        }
        else
        {
            // Without a new date the pending row is activated; with a date, the row's JSON and its
            // date label get the new value instead.
            if(gameWaitingForResultFromServer != null && dateValue == null)
                gameWaitingForResultFromServer.acceptActivation();
            if(gameWaitingForResultFromServer != null && dateValue != null)
            {
                gameWaitingForResultFromServer.getClubGame().put("date", dateValue);
                gameWaitingForResultFromServer.lbDateDay.setText(dateValue);
            }
        }
        gameWaitingForResultFromServer = null;
        dateValue = null;

    }

    /**
     * With no town.txt, an info window is shown and the list gets an extra blank first item.
     * townsJsn must be non-null, and each entry needs a town key.
     */
    public void townsFromServer(JSONArray townsJsn)
    {
        actTitle(false);

        if(!Gdx.files.local("town.txt").exists())
        {
            new WindowInfoDefault(game, game.top.stage, "В этом разделе Вы можете записаться на игровой вечер в Мафию в реальный маф-клуб. Познакомься с интересными людьми, которые тоже любят Мафию и проверь свои навыки на играх вживую.", 500,250);
        }

        ArrayList<String> townsList = new ArrayList<String>();
        for(int i = 0; i < townsJsn.length(); i++)
        {
            // The blank item is added once, before the first town, and only when townsJsn is
            // non-empty.
            if(i == 0 && !Gdx.files.local("town.txt").exists())
            {
                townsList.add(" ");
            }
            // Each name gets a leading space, which the listener strips before sending getClubs,
            // e.g. " Oslo" becomes "Oslo".
            townsList.add(" " + townsJsn.getJSONObject(i).get("town").toString());
        }
        if(Gdx.files.local("town.txt").exists())
        {
            sbTown.removeListener(sbListener);
            sbTown.setItems(townsList.toArray());
            sbTown.addListener(sbListener);
            // Restores the saved choice; the file stores the item with its leading space, so it
            // matches a list entry exactly.
            sbTown.setSelected(Gdx.files.local("town.txt").readString());
        }
        else
        {
            // No saved town: sbTown is hidden and a temporary select box inside the scroll area
            // asks for one, with its own listener instance, handled by the else branch of
            // SeletBoxListener.
            tableScrollClub.clear();
            tableScrollClub.layout();
            tableScrollClub.top();
            sbTown.setDisabled(true);
            sbTown.setVisible(false);
            final Label lbSelectTown = new Label("Выберите ваш город:", game.game.skin);

            this.lbTitle.setAlignment(Align.center);

            SelectBox sb = new SelectBox(game.game.skin);
            sb.setItems(townsList.toArray());

            sb.addListener(new SeletBoxListener());


            tableScrollClub.add(lbSelectTown).expandX().center().padBottom(15);
            tableScrollClub.row();
            tableScrollClub.add(sb).center().height(33);
        }
    }
    /**
     * Handles both select boxes. A change on sbTown locks the screen and emits getClubs with the
     * name minus its first character. A change on the temporary picker copies its items into
     * sbTown, attaches sbListener and selects the same town there. In both cases the raw selection
     * overwrites town.txt.
     */
    private static class SeletBoxListener extends ChangeListener
    {

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            String town = ((SelectBox)actor).getSelected().toString();
            if(actor.equals(Instance.sbTown))
            {
                Instance.actTitle(true);
                MainMenuScreen.Connect_Class.socket.emit("getClubs", town.substring(1, town.length()));
            }
            else
            {
                Array items =(Array)((SelectBox)actor).getItems();
                Instance.sbTown.setItems(items);
                Instance.sbTown.addListener(sbListener);
                Instance.sbTown.setSelected(town);
            }
            Gdx.files.local("town.txt").writeString(town, false);
        }
    }
 }
