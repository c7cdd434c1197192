/*
 * Stand-in for the Android host on this machine: an 800x480 window on libGDX's LWJGL3 backend
 * running the real Mafia with DesktopRequestHandler in place of the phone. The game server's
 * address comes from the system property mafia.server.
 */
package com.alvilin.mafiaonline.stub.desktop;

import com.alvilin.mafiaonline.Mafia;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    /**
     * The version the server stand-in expects in Login.
     */
    public static final int VERSION = 1;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Mafia");
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new Mafia(VERSION, "1.0", new DesktopRequestHandler()), config);
    }
}
