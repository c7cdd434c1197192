/*
 * Stand-in for the phone on this machine: the platform services that AndroidLauncher gives the
 * game. Toasts and the update address go to the console, analytics to the log, no ad ever loads,
 * the store answers unpaid, and the licence and signature checks refuse (getLVL false, check "B").
 */
package com.alvilin.mafiaonline.stub.desktop;

import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.IActivityRequestHandler;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.badlogic.gdx.Gdx;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class DesktopRequestHandler implements IActivityRequestHandler {
    Timer timer;

    public void toast(String word) {
        // on the console: the game switches libGDX's log off
        System.out.println("toast: " + word);
    }

    /**
     * As on the phone: a minute in the background drops the connection.
     */
    public void timer(final Connection con) {
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (con != null) con.socket.disconnect();
            }
        }, 60000);
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
    }

    public void discon(Connection con) {
        con.socket.disconnect();
    }

    public boolean getColorText() {
        return true;
    }

    public boolean getColor() {
        return false;
    }

    public boolean getLVL() {
        return false;
    }

    public void checkLVL() {
    }

    public void mad(Mafia client) {
    }

    public boolean IsMadLoaded(Mafia client) {
        return false;
    }

    public void urlForUpdate() {
        System.out.println("update: " + Mafia.local.get("url_for_update_Android"));
    }

    public String check() {
        return "B";
    }

    public void LogEventFirebase(String key) {
        Gdx.app.log("event", key);
    }

    public void LogEventFirebaseVariable(String key, int var) {
        Gdx.app.log("event", key + " " + var);
    }

    public ProductsStore getStore() {
        return null;
    }

    /**
     * No store here: every purchase answers unpaid, as a refused payment does on the phone.
     */
    public void magazin(int item, Connection con, Mafia client, String androidID) {
        if (item >= 100) {
            client.rooms.gameMaster.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            toast("unpaid: " + item);
        }
    }

    public String getID() {
        return System.getProperty("user.name") + " ! " + System.getProperty("os.name");
    }

    public String getIM() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return e.toString();
        }
    }
}
