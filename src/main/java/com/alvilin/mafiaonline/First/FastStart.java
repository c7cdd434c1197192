/*
 * Starts a quick game under the fixed name "[Я]" and role 2. It either resets and reuses the
 * shared connection or creates a new one, then registers the socket events and connects.
 */
package com.alvilin.mafiaonline.First;

import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

public class FastStart
{
    private Mafia game;
    public final String FirstStartName="[Я]";
    public FastStart(Mafia game)
    {
        this.game=game;

        game.game.buttonSound.play();
        game.rooms.Name=FirstStartName;
        game.rooms.Role = 2;

        if(MainMenuScreen.Connect_Class!=null)
        {
            // Disconnects and clears all socket listeners first, so the events registered next are
            // not added on top of older handlers.
            MainMenuScreen.Connect_Class.socket.disconnect();
            MainMenuScreen.Connect_Class.socket.off();
            MainMenuScreen.Connect_Class.cofigSocketEvents(FirstStartName,"777!!!","x", game.vName,game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait,game.game.skin, game);
        }else
        {
            MainMenuScreen.Connect_Class =new Connection( true ,game);
            MainMenuScreen.Connect_Class.cofigSocketEvents(FirstStartName,"777!!!","x", game.vName,game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait,game.game.skin, game);
        }
    }
}
