/*
 * Buffers game events that arrive as JSON, one list per kind, and replays them into the game once
 * Setting.EtapIgri reaches the stage each kind belongs to. Callers append with the Save methods
 * and call the matching Read method later; an entry whose stage has not come stays queued.
 * Replayed entries are overwritten with null instead of removed, so indices and list size stay
 * fixed during the loop. The lists are emptied only by RetartSteps, ClearStepsVoteCart, or, for
 * mafia votes, by ReadMafiaVote itself.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class Steps
{
	private ArrayList<JSONObject> StepsMonolog;
	private ArrayList<JSONObject> StepsGolos;
	private ArrayList<JSONObject> StepsVoteCart;
	private ArrayList<JSONObject> StepsNight;
	private ArrayList<JSONObject> StepsMafiaVite;
	final Mafia game;

	public Steps(Mafia Game)
	{
		StepsMonolog = new ArrayList<JSONObject>();
		StepsGolos = new ArrayList<JSONObject>();
		StepsVoteCart = new ArrayList<JSONObject>();
		StepsNight = new ArrayList<JSONObject>();
		StepsMafiaVite = new ArrayList<JSONObject>();
		this.game = Game;
	}

	// PREPARE STEPS
	public void ClearStepsVoteCart()
	{
		StepsVoteCart.clear();
	}

	/**
	 * Replays every mafia vote with no stage check, then empties the list; if one throws,
	 * SneakyThrows passes the checked exception up undeclared and the clear is skipped, so the
	 * votes already replayed stay queued and are replayed again on the next call.
	 */
	@SneakyThrows
	public void ReadMafiaVote()
	{

		for (int i = 0; i < StepsMafiaVite.size(); i++)
		{

			game.game.VoteMafia(StepsMafiaVite.get(i));
		}

		StepsMafiaVite.clear();
	}

	/**
	 * Replays only while the stage is 4; at any other stage every entry stays queued.
	 */
	@SneakyThrows
	public void ReadStepsGolos()
	{
		for (int i = 0; i < StepsGolos.size(); i++)
		{
			if (StepsGolos.get(i) != null)
			{
				if (Setting.EtapIgri == 4)
				{
					game.game.NewGolos(StepsGolos.get(i));
					StepsGolos.set(i, null);
				}
			}

		}
	}

	@SneakyThrows
	public void ReadStepsMonolog()
	{
		Gdx.app.log("ReadStepsMonolog ", "Size = " + StepsMonolog.size());
		for (int i = 0; i < StepsMonolog.size(); i++)
		{
			Gdx.app.log("For ", "Size = " + StepsMonolog.size());

			// Stage 3 shows a normal message and advances time, stage 8 shows a mafia message, and
			// any other stage leaves the entry queued.
			switch (Setting.EtapIgri)
			{
			case 3:
			{
				if (StepsMonolog.get(i) != null)
				{
					game.game.NewMessage(StepsMonolog.get(i));
					game.game.EmulateTime();
					StepsMonolog.set(i, null);
				}

				break;
			}
			case 8:
			{
				if (StepsMonolog.get(i) != null)
				{
					game.game.NewMessageMafii(StepsMonolog.get(i));
					StepsMonolog.set(i, null);
				}

				break;
			}
			}
		}
	}

	@SneakyThrows
	public void ReadStepsNight()
	{
		Gdx.app.log("ReadNightSteps ", "Size = " + StepsNight.size());
		for (int i = 0; i < StepsNight.size(); i++)
		{
			if (StepsNight.get(i) != null)
			{
				// Each entry carries its own stage under "Etap", read through toString so a number
				// or a numeric string both work; a non-numeric value throws NumberFormatException.
				if (Setting.EtapIgri == Integer.valueOf(StepsNight.get(i).get("Etap").toString()))
				{
					Gdx.app.log("ReadNightSteps ", "Etap = " + Integer.valueOf(StepsNight.get(i).get("Etap").toString()));
					// If no card has the entry's PlayerName, this fresh blank card is passed on;
					// when several match, the last one wins because the loop does not break.
					RectCart c = new RectCart();
					for (RectCart c1 : Setting.carts)
					{
						if (c1.getFullName().equals(StepsNight.get(i).get("PlayerName").toString()))
						{
							c = c1;
						}
					}
					game.cart.night_action(c, false, true);
					StepsNight.set(i, null);
				}
			}
		}

	}

	/**
	 * Replays only while the stage is 5; this method declares JSONException instead of using
	 * SneakyThrows.
	 */
	public void ReadStepsVoteCart() throws JSONException
	{

		Gdx.app.log("ReadStepsVoteCart ", "Size = " + StepsVoteCart.size());

		for (int i = 0; i < StepsVoteCart.size(); i++)
		{
			if (StepsVoteCart.get(i) != null)
			{
				if (Setting.EtapIgri == 5)
				{

					game.voteCart.NewGolos(StepsVoteCart.get(i));

					StepsVoteCart.set(i, null);
				}

			}

		}

	}

	// RESTART
	public void RetartSteps()
	{
		// Drops every queued entry in all five lists, including ones still waiting for their
		// stage.
		StepsMonolog.clear();
		StepsVoteCart.clear();
		StepsNight.clear();
		StepsMafiaVite.clear();
		StepsGolos.clear();
	}

	// SAVE STEPS

	public void SaveMafiaVote(JSONObject data)
	{
		StepsMafiaVite.add(data);
	}

	public void SaveStepsGolos(JSONObject data)
	{
		StepsGolos.add(data);
	}

	public void SaveStepsMonolog(JSONObject data)
	{
		StepsMonolog.add(data);

	}

	public void SaveStepsNight(JSONObject data)
	{
		StepsNight.add(data);
	}

	public void SaveStepsVoteCart(JSONObject data)
	{
		StepsVoteCart.add(data);
		Gdx.app.log("SaveStepsVoteCart ", "Size = " + StepsVoteCart.size());
	}
}
