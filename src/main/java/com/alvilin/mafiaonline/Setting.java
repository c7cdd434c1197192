/*
 * Keeps game-wide static state shared across the program: the list of player cards, JSON arrays of
 * per-player data, the current stage and round, and flags for which roles are in play. Role flags
 * come in three sets: the plain ones, the _real ones that restart() clears together with them, and
 * the _save ones that save() copies from the plain ones. All members are static, so every caller
 * sees and changes the same values.
 */
package com.alvilin.mafiaonline;

import java.util.ArrayList;

import org.json.JSONArray;

public class Setting
{
	/**
	 * Must be assigned before getMe, Steps or the RectCart infection and settling methods run,
	 * since they all loop over it.
	 */
	public static ArrayList<RectCart> carts;
	public static JSONArray PlayersRole;
	public static JSONArray PlayersName;
	public static JSONArray PlayersSkinRole;
	public static JSONArray PlayersSkinShirt;
	public static JSONArray PlayersMMR;
	public static JSONArray PlayersPercentWin;
	public static JSONArray PlayersLike;
	public static JSONArray PlayersVip;
	public static JSONArray PlayersisHaveVisionOfPaint;
	public static JSONArray PlayersMedal;
	public static JSONArray PlayersDisLike;
	public static JSONArray PlayersHat;
	static int numberPlayer = 5;
	static boolean inGame;
	public static int numberMafia = 1;

	/**
	 * Current stage; Steps replays queued events when it equals 3, 4, 5 or 8, or the Etap value
	 * stored in a night entry.
	 */
	public static int EtapIgri = 1;
	public static int oldEtap = 0;
	public static int Round = 2;
	public static int MafiaTold = 0;
	public static boolean med = false;
	public static boolean bessmert = false;
	public static boolean sherif = false;
	public static boolean maniac = false;
	public static boolean don = false;
	public static int twoface = 0;

	public static boolean putana = false;
	public static boolean vor = false;
	public static boolean vamp = false;
	public static boolean ninga = false;
	public static boolean kart = true;

	public static boolean help = false;

	public static int game_style = 0;
	public static boolean maniacWithBandage = false;

	public static boolean med_real = false;
	public static boolean bessmert_real = false;
	public static boolean sherif_real = false;

	public static boolean maniac_real = false;
	public static boolean don_real = false;
	public static boolean putana_real = false;
	public static boolean vor_real = false;
	public static boolean vamp_real = false;
	public static int numberMafia_real = 1;
	public static int twoface_real = 0;
	public static int KoefMMR = 1;

	public static boolean med_save = false;
	public static boolean sherif_save = false;
	public static boolean maniac_save = false;
	public static boolean don_save = false;
	public static boolean putana_save = false;
	public static boolean bessmert_save = false;
	public static int numberMafia_save;
	public static int twoface_save = 0;

	
	/**
	 * Linear search where the first match wins; it never returns null, and an unknown name yields
	 * a fresh card with role 2 and no full name that is not in carts.
	 */
	public static RectCart getMe(String name)
	{
		RectCart cart = new RectCart();
		for (RectCart Rec : carts)
		{
			if (Rec.getFullName().equals(name))
			{
				cart = Rec;
				break;
			}
		}
		return cart;

	}

	/**
	 * Synchronized on the class, like setEtap, so increments and sets made through these two
	 * methods do not interleave.
	 */
	public static synchronized void nextEtap()
	{
		EtapIgri++;

	}

	/**
	 * Leaves numberMafia, ninga, kart, help and every _save value unchanged.
	 */
	public static void restart()
	{
		med = false;
		med_real = false;
		bessmert = false;
		bessmert_real = false;
		sherif = false;
		sherif_real = false;
		maniac = false;
		maniac_real = false;
		don = false;
		don_real = false;
		putana = false;
		putana_real = false;
		vor = false;
		vor_real = false;
		twoface = 0;
		twoface_real = 0;
		vamp = false;
		vamp_real = false;
	}
	
	/**
	 * Has no _save counterpart for vor or vamp, so those two flags are not copied.
	 */
	public static void save()
	{
		med_save = med;
		sherif_save = sherif;
		maniac_save = maniac;
		don_save = don;
		putana_save = putana;
		bessmert_save = bessmert;
		numberMafia_save = numberMafia;
		twoface_save = twoface;
	}

	public static synchronized void setEtap(int Etap)
	{
		EtapIgri = Etap;
	}

	public static void setRound(int num)
	{
		Round = num;
	}

	public static boolean inPause = false;

	public static String ResultOfEnd = "notEnd";
}
