/*
 * Socket subclass that calls FirstGame.clickStart whenever "ReadyToStart" is emitted, and still
 * passes every event on to the normal socket emit.
 */
package com.alvilin.mafiaonline.First;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class FirstServer extends Socket
{
    private FirstGame firstgame;
    public FirstServer(Manager io, String nsp,FirstGame firstgame)
    {
        super(io, nsp);
        this.firstgame=firstgame;
    }

    @Override
    public Emitter emit(final String event, final Object... args)
    {

        if(event.equals("ReadyToStart"))
        {
            firstgame.clickStart();
        }

        return super.emit(event, args);
    }
}
