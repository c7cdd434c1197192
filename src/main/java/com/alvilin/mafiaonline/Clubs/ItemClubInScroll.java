/*
 * Builds one club row for a scrolling list: a logo, the club name, a shortened site link, the
 * price per evening, a line naming the nearest open game, and a schedule button. The schedule is
 * sorted by sortGames when the row is built and again each time it is opened. The button toggles
 * rows appended below the header. Admins get a TableDateGameAdmin for every entry; other users get
 * a TableDateGame only for active entries. The schedule field, the open flag and self are shared
 * between the constructor and the listener.
 */
package com.alvilin.mafiaonline.Clubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.alvilin.mafiaonline.Mafia;

import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import lombok.SneakyThrows;

public class ItemClubInScroll extends Table {
    /**
     * Schedule entries in date order. It is replaced by sortGames and removeObjectFromArray, and
     * handed to each TableDateGameAdmin.
     */
    JSONArray schedule;
    /**
     * True while the schedule rows are in the table; the button listener flips it.
     */
    private boolean isSheduleOpen;
    /**
     * Lets the anonymous listeners reach this table, since `this` inside them is the listener.
     */
    ItemClubInScroll self;

    public ItemClubInScroll(final String name, final String town, String base64_img, final JSONArray schedule, final String site, final String mail,
                            final String Name, final int price, final Mafia game) throws JSONException {
        byte[] decode = null;
        if (base64_img!=null)
            decode = Base64Coder.decode(base64_img);
        this.schedule = sortGames(schedule);
        this.setWidth(740f);
        self=this;
        Image logo;
        if (base64_img==null)
            logo = new Image(game.game.skin.getDrawable("clubsLogo"));
        else {
            // The texture is built from the pixmap before the pixmap is freed.
            Pixmap pixmap = new Pixmap(decode, 0, decode.length);
            logo = new Image(new Texture(pixmap));
            pixmap.dispose();
        }
        Label club_name = new Label(name, game.game.skin);
        club_name.setWrap(true);
        club_name.setAlignment(Align.left);
        Table data = new Table();
        // Truncation: a 25-character link shows its first 19 characters plus "...", while a
        // 19-character link is kept whole.
        String link = site.replace("http://", "");
        if (link.length()>=20)
            link= link.substring(0,19)+"...";
        Label link_to_site = new Label(link, game.game.skin,"chat");
        link_to_site.setAlignment(Align.right);
        link_to_site.setWrap(true);
        link_to_site.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the full site string, not the shortened label text.
                Gdx.net.openURI(site);
                game.getHandler().LogEventFirebase(name+" "+town+" "+site);
            }
        });
        Label priceLabel = new Label("Цена за вечер: "+price+"р.",game.game.skin,"Kursiv2");
        data.add(link_to_site).center().width(280);
        data.row();
        data.add(priceLabel).right();

        final TextButton button = new TextButton("Расписание", game.game.skin,"login");
        int count =0;
        boolean activeSchedule = false;
        // Because the schedule is already sorted, the first entry whose "active" parses to 1 is
        // the earliest open game. A non-numeric "active" value throws here.
        for (int i=0;i<self.schedule.length();i++){
            if (Integer.valueOf(self.schedule.getJSONObject(i).get("active").toString())==1) {
                activeSchedule = true;
                count=i;
                break;
            }
        }
        Label nearestGame;
        if (activeSchedule)
            nearestGame = new Label("Ближайшая игра "+ self.schedule.getJSONObject(count).get("date").toString()+
                    " в "+ self.schedule.getJSONObject(count).get("time").toString(), game.game.skin,"chat");
        else nearestGame = new Label("На этой неделе все места на играх уже заняты.", game.game.skin,"chat");
        nearestGame.setWrap(true);
        // only the club admin may open an empty schedule
        if (!activeSchedule&&!game.rooms.Name.equals(Name)) button.setDisabled(true);

        button.addListener(new ChangeListener() {
            @Override
            @SneakyThrows
            public void changed(ChangeEvent event, Actor actor) {
                if (!isSheduleOpen) {
                    // Re-sorting each time puts entries back in date order after admin rows have
                    // changed the shared array.
                    self.schedule = sortGames(self.schedule);
                    boolean first = false;
                    for (int i = 0; i < self.schedule.length(); i++) {
                        JSONObject joneObject = self.schedule.getJSONObject(i);
                        // Adds the club mail to the shared entry objects, so the child tables can
                        // read it.
                        joneObject.put("mail", mail);

                        boolean isNearestGame = false;

                        // For an admin, the first entry gets the extra top padding. For other
                        // users, it goes to the first active entry; `first` stops later entries
                        // from taking it.
                        if (game.rooms.Name.equals(Name)&&i==0) {
                            first = true;
                            isNearestGame = true;
                        }
                        else if (Integer.valueOf(joneObject.get("active").toString())==1&&!first){
                            first = true;
                            isNearestGame = true;
                        }

                        self.row();
                        if (!game.rooms.Name.equals(Name)) {
                            if (Integer.valueOf(joneObject.get("active").toString())==1)
                                self.add(new TableDateGame(joneObject, game, name)).left().colspan(5).padTop(10*(isNearestGame?1:0));
                        } else
                            self.add(new TableDateGameAdmin(joneObject, game, name, town,self.schedule)).left().colspan(5).padTop(10*(isNearestGame?1:0));
                    }
                    if (self.schedule.length()==0&&game.rooms.Name.equals(Name)){
                        self.row();
                        // With a null entry, an admin can still get a row on an empty schedule.
                        self.add(new TableDateGameAdmin(null, game, name, town,self.schedule)).center().colspan(5).padTop(10);
                    }
                    isSheduleOpen = true;
                    game.getHandler().LogEventFirebase(name+" "+town+" открыто Расписание");
                } else {
                    for (Cell cell : self.getCells()) {
                        // Exact class checks match only the two schedule row types. The header
                        // actors are never cleared.
                        if (cell.getActor()!=null&&cell.getActor().getClass().equals(TableDateGame.class)||
                        cell.getActor()!=null&&cell.getActor().getClass().equals(TableDateGameAdmin.class)) {
                            cell.clearActor();
                            cell.reset();
                        }
                    }
                    // Relayout so the table shrinks after the cells are emptied.
                    self.layout();
                    isSheduleOpen = false;
                }
            }
        });
        // Row one uses 1 + 1 + 3 columns and row two uses 4 + 1, so both span five columns.
        add(logo).height(50).width(50).left().fill();
        add(club_name).left().width(350).padLeft(5).fill();
        add(data).center().colspan(3).padRight(40).fill();
        row();
        add(nearestGame).left().colspan(4).width(410).fill();
        add(button).width(150).height(35).center().padTop(10).fill();
    }

    /**
     * Orders map entries by their float value.
     */
    SortedSet<Entry<Integer, Float>> entriesSortedByValues(Map<Integer, Float> map) {
        SortedSet<Entry<Integer,Float>> sortedEntries = new TreeSet<>(new Comparator<Entry<Integer,Float>>() {
            @Override
            public int compare(Entry<Integer,Float> e1, Entry<Integer,Float> e2) {
                int res = e1.getValue().compareTo(e2.getValue());
                // never report equality so entries with equal values are kept
                return res != 0 ? res : 1;
            }
        });
        sortedEntries.addAll(map.entrySet());
        return sortedEntries;
    }

    /**
     * Keeps only entries that have a "name" key and swaps in the filtered array. Rows already
     * shown are not rebuilt.
     */
    public void removeObjectFromArray() throws JSONException {
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < schedule.length(); i++) {
            if (schedule.getJSONObject(i).has("name")) {
                newArray.put(schedule.getJSONObject(i));
            }
        }
        this.schedule = newArray;
    }

    /**
     * Returns a new array holding the same entry objects in ascending key order. The input array
     * is left as it is.
     */
    public JSONArray sortGames(JSONArray schedule) throws JSONException {
        Map<Integer, Float> dates = new TreeMap<>();
        for (int i = 0; i < schedule.length(); i++) {
            int day;
            try {
                // Characters 0–1 are read as the day. If they are not a number, the entry's index
                // is used as the day.
                day = Integer.valueOf(schedule.getJSONObject(i).get("date").toString().substring(0, 2));
            }catch (NumberFormatException e){day=i;}
            int month;
            try {
                month = Integer.valueOf(schedule.getJSONObject(i).get("date").toString().substring(3, 5));
            }catch (NumberFormatException e){month = 99;}
            // sort key: month, then day as the fractional part
            float summ = month + day / 100f;
            dates.put(i, summ);
        }
        JSONArray array = new JSONArray();
        SortedSet<Entry<Integer, Float>> entries = entriesSortedByValues(dates);
        for (Entry<Integer, Float> a : entries) {
            array.put(schedule.getJSONObject(a.getKey()));
        }
        return array;
    }
}
