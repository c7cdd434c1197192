/*
 * Rebuilds the client's game state from a server room snapshot so a player can rejoin a game
 * already running. The constructor works in a fixed order: it picks the waiting screen by Mod and
 * loads settings, then marks each player card as dead, revealed, bot or touched by a night action.
 * It then switches to the game screen and replays the chat, votes or night actions stored for the
 * current stage. MinusRole keeps the shared Setting role flags and counters in step with the dead
 * players.
 */
package com.alvilin.mafiaonline.ReturnToRoom;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnToRoom {

    private Mafia game;
    private JSONObject room;
    /**
     * Every read goes through room.get or getJSONArray, so a missing key throws JSONException out
     * of the constructor and leaves whatever was already set in place.
     */
    public ReturnToRoom(Mafia mafia, JSONObject room) throws JSONException {
        this.game=mafia;
        this.room=room;

        // Mod is parsed from its string form, so a JSON number and a numeric string both work;
        // anything else throws NumberFormatException.
        game.rooms.Mod=Integer.valueOf(room.get("Mod").toString());
        // A nonzero Mod stores the id on the classic waiting screen as well as the regular one;
        // only the screen chosen here gets setGame below.
        if(Integer.valueOf(room.get("Mod").toString())!=0){
            game.waitClassic.RoomID=room.get("id").toString();
            game.wait.RoomID=room.get("id").toString();
        }else
            game.wait.RoomID=room.get("id").toString();
        game.rooms.getSettingFromJson(room);
        game.wait.getSettingOfPlayers(room);
        if(Integer.valueOf(room.get("Mod").toString())!=0)
            game.waitClassic.setGame();
        else game.wait.setGame();

        // Only a twoface value of 2 changes Setting; a missing key or any other value leaves both
        // twoface fields as they were.
        if(room.has("twoface")) {
            if (Integer.valueOf(room.get("twoface").toString())==2) {
                Setting.twoface=2;
                Setting.twoface_real=2;
            }
        }

        // Index i ties card i to entry i of AlivePlayers, ShowRolePlayers, idPlayers, NamePlayers
        // and RolePlayers, so each array needs at least Setting.carts.size() entries or the read
        // throws.
        for(int i=0; i<Setting.carts.size();i++){
            // A dead card is marked and is revealed only if ShowRolePlayers says so; its role code
            // is then taken out of the shared counts by MinusRole.
            if(!room.getJSONArray("AlivePlayers").getBoolean(i)){
                Setting.carts.get(i).setDie();
                if(room.getJSONArray("ShowRolePlayers").getBoolean(i)){
                    Setting.carts.get(i).setShow_die();
                }
                MinusRole(Setting.carts.get(i).getMafia());
            }

            // An empty player id marks that seat as a bot.
            if(room.getJSONArray("idPlayers").get(i).toString().equals(""))
                Setting.carts.get(i).setBot(true);

            // The entry whose name equals this client's name sets the client's own Role.
            if(room.getJSONArray("NamePlayers").get(i).toString().equals(game.rooms.Name))
                game.rooms.Role=Integer.valueOf(room.getJSONArray("RolePlayers").get(i).toString());
            // Each night marker is one name string compared with the card's full name, and every
            // matching card gets the effect.
            if(room.get("medHeal").toString().equals(Setting.carts.get(i).getFullName()))
                Setting.carts.get(i).setHeal();
            if(room.get("vorRob").toString().equals(Setting.carts.get(i).getFullName()))
                Setting.carts.get(i).setRob();
            if(room.get("vampInfected").toString().equals(Setting.carts.get(i).getFullName()))
                Setting.carts.get(i).setInfeted(game, true);
            if(room.get("putanaHeal").toString().equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setSex();
                Setting.carts.get(i).setAlibi();
            }
            if(room.get("maniacHeal").toString().equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setBandageHeal();
            }

        }
        game.rooms.InFindRooms=false;

        // The last-speech icon is shown but made untouchable; only its first action is removed,
        // and only if it has any.
        game.game.table.clearChildren();
        game.game.IconLastSpeech.setVisible(true);
        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
        if(game.game.IconLastSpeech.hasActions()) game.game.IconLastSpeech.getActions().removeIndex(0);

        // Stages 4 and 5 show as stage 3 but keep their value in room, so the switch below still
        // replays their votes. Values up to 6, negatives included, and 30 pass through unchanged.
        // Anything else is forced to 6 in both places; for example etap 12 sets stage 6 and
        // replays mafia votes and night actions.
        if(Integer.valueOf(room.get("etap").toString())==4 || Integer.valueOf(room.get("etap").toString())==5)
            Setting.setEtap(3);
        else if(Integer.valueOf(room.get("etap").toString())<=6 ||
                Integer.valueOf(room.get("etap").toString())==30)
            Setting.setEtap(Integer.valueOf(room.get("etap").toString()));
        else {
            Setting.setEtap(6);
            room.put("etap", 6);
        }
        game.setScreen(game.game);


        // Stages with no case here, such as 0 to 2 and 30, replay nothing.
        switch (Integer.valueOf(room.get("etap").toString())){
            case 3:
                for(int i=0; i<room.getJSONArray("MonologMessages").length();i++){
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                break;
            // Stage 4 replays monologue messages, opens voting with GolosovanieAfterBalagan, then
            // re-adds each vote and each card vote in stored order.
            case 4:
                for(int i=0; i<room.getJSONArray("MonologMessages").length();i++){
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                game.game.GolosovanieAfterBalagan();
                for(int i=0; i<room.getJSONArray("GolosVotes").length();i++){
                    game.game.NewGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                }
                for(int i=0; i<room.getJSONArray("VoteVotes").length();i++){
                    game.steps.SaveStepsVoteCart(room.getJSONArray("VoteVotes").getJSONObject(i));
                }
                break;
            case 5:
                for(int i=0; i<room.getJSONArray("MonologMessages").length();i++){
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                game.game.GolosovanieAfterBalagan();
                for(int i=0; i<room.getJSONArray("GolosVotes").length();i++){
                    // Stage 5 differs from stage 4 only here: while Setting.EtapIgri is not 4,
                    // each vote goes to SaveStepsGolos instead of NewGolos.
                    if(Setting.EtapIgri!=4){
                        game.steps.SaveStepsGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                    }else  game.game.NewGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                }
                for(int i=0; i<room.getJSONArray("VoteVotes").length();i++){
                    game.steps.SaveStepsVoteCart(room.getJSONArray("VoteVotes").getJSONObject(i));
                }
                break;
            // Mafia votes are replayed before night actions.
            case 6:

                for(int i=0; i<room.getJSONArray("MafiaVotes").length();i++){
                    game.steps.SaveMafiaVote(room.getJSONArray("MafiaVotes").getJSONObject(i));
                }
                for(int i=0; i<room.getJSONArray("NightActions").length();i++){
                    game.steps.SaveStepsNight(room.getJSONArray("NightActions").getJSONObject(i));
                }
                break;

        }

        // PaintPlayers must hold one inner array per card; value j of row i is parsed from its
        // string form and goes to paint slot j of card i.
        for(int i=0; i<Setting.carts.size();i++) {
            for (int j = 0; j < room.getJSONArray("PaintPlayers").getJSONArray(i).length(); j++) {
                Setting.carts.get(i).setPaint(j, Integer.valueOf(room.getJSONArray("PaintPlayers").getJSONArray(i).get(j).toString()));
            }
        }


    }
    /**
     * Takes a dead card's role code and removes that role from the shared Setting state. With
     * game_style 0 both the plain and _real fields change; otherwise only the _real field does.
     * Code 1 lowers the mafia counts by one per call, and codes with no case, such as 2 and 8,
     * change nothing.
     */
    public static void MinusRole(int getRole) {
        switch (getRole) {
            case 1:
                if (Setting.game_style == 0) {
                    Setting.numberMafia--;
                    Setting.numberMafia_real--;
                }else
                    Setting.numberMafia_real--;
                return;
            case 3:
                if (Setting.game_style == 0){
                    Setting.med = false;
                    Setting.med_real = false;
                }else
                    Setting.med_real = false;
                return;
            case 4:
                if (Setting.game_style == 0){
                    Setting.sherif = false;
                    Setting.sherif_real = false;
                }else Setting.sherif_real = false;
                return;
            case 5:
                if (Setting.game_style == 0){
                    Setting.maniac = false;
                    Setting.maniac_real = false;
                }else Setting.maniac_real = false;
                return;
            case 6:
                if (Setting.game_style == 0){
                    Setting.don = false;
                    Setting.don_real = false;
                }else Setting.don_real = false;
                return;
            case 7:
                if (Setting.game_style == 0) {
                    Setting.putana = false;
                    Setting.putana_real = false;
                }else Setting.putana_real = false;
                return;
            // Because case 9 has no return, one code-9 death also clears vor and vor_real under
            // game_style 0, or just vor_real otherwise.
            case 9:
                if (Setting.game_style == 0) {
                    Setting.twoface = 0;
                    Setting.twoface_real = 0;
                }else Setting.twoface_real = 0;
                // falls through to the thief case
            case 10:
                if (Setting.game_style == 0){
                    Setting.vor = false;
                    Setting.vor_real = false;
                }else Setting.vor_real = false;
                return;
            case 11:
                if (Setting.game_style == 0) {
                    Setting.vamp = false;
                    Setting.vamp_real = false;
                }else Setting.vamp_real = false;
                return;
        }
    }

}
