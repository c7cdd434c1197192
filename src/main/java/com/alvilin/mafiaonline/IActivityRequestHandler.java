/*
 * Declares the calls that other code makes through one implementing object, covering messages,
 * timers, connections, event logging and a product store. It holds no state or logic, so call
 * order and null handling depend entirely on the implementation.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Purchase.ProductsStore;

public interface IActivityRequestHandler {
	public void toast(String word);
	public void stopTimer();
	public void discon(Connection con);
	public boolean getColorText();
	public boolean getColor();
	public boolean getLVL();
	public void checkLVL();
	public void mad(Mafia client);
	public boolean IsMadLoaded(Mafia client) ;
	public void urlForUpdate();
	public String check();
	public void LogEventFirebase(String key);
	/**
	 * Takes the same string key as LogEventFirebase plus an int value.
	 */
	public void LogEventFirebaseVariable(String key,int var);
	public void timer(Connection con);
	public ProductsStore getStore();
	/**
	 * Passes an item number together with the current connection, client and a device ID string in
	 * one call.
	 */
	public void magazin(int item, Connection con, Mafia client, String androidID);
	public String getID();
	public String getIM();
}
