/*
 * Holds the client-side state of one player's card in a round: a role code, per-phase action
 * flags, vote counters, name, rank and cosmetics. It uses the Actor position and size to place its
 * icons and particle effects. A single int role stands for the player's role, and every role
 * getter returns that same field, so getMafia(), getDon() and getSherif() are interchangeable, and
 * callers compare the result with the code each setter writes. Per-phase flags and counters are
 * raised by the set* methods and cleared by the matching reset* methods. The infection and
 * settling methods reach into the shared card list in Setting and into fields of the game object.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;

import java.util.HashMap;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RectCart extends Actor
{

	/**
	 * Starts at 2, the code setMirn writes; the other role setters write 1, 3, 4, 5, 6, 7 and 8,
	 * setRole writes any value, and setInfeted tests for 11.
	 */
	public int role = 2;

	public boolean Golosoval;
	public boolean alibi;
	public boolean bandageHeal;

	public boolean die = false;
	public boolean heal;
	public boolean reVote;
	public boolean rob;
	public boolean sex;
	public boolean show, show_die;

	public boolean target;
	public boolean Bot = false;
	public boolean VampBot = false;
	public int rang = 0;

	/**
	 * Skin saved when infection replaces skinRole, so that ending the infection can put it back.
	 */
	public SkinTexture OldSkinRole;
	public SkinTexture skinRole;
	public SkinTexture skinShirt;
	/**
	 * First four characters of FullName, recomputed by both name setters.
	 */
	String ShortName;

	/**
	 * A libGDX markup colour tag; only setHat changes it, and it starts as white.
	 */
	private String colorText="[#ffffff]";
	public int vote = 0;
	private Image imgVampBot;
	private Image imgVampInfect;
	private boolean infected;
	/**
	 * After setSettled(true, effect) with a non-null effect, this card is the only one in
	 * Setting.carts left settled.
	 */
	private boolean settled=false;
	private boolean isHaveVisionOfPaint = false;
	private int percentOfWin=0;

	public int mafiaVote = 0;
	private int like=0;
	private int dislike=0;
	private int VIP=1;

	private boolean Invite=false;
	/**
	 * Set to true by setFullName but not by copyFullName.
	 */
	boolean Named;

	/**
	 * Maps a paint ID to the second value given to setPaint; a repeated ID replaces the earlier
	 * value.
	 */
	private HashMap<Integer, Integer> arPaints;
	String FullName;
	/**
	 * Stays null until setHat receives a type from 1 to 14.
	 */
	public Texture hat = null;

	public Texture medal = null;
	public boolean hatLeft = false;

	private boolean haveOpinion=false;
	public boolean pause = false;
	/**
	 * The getter returns this list itself, so callers add to it directly.
	 */
	private ArrayList<Integer> votesOfPlayer = new ArrayList<Integer>();

	public RectCart()
	{
		Named = false;
		arPaints = new HashMap<Integer, Integer>();

	}

	/**
	 * setInfeted calls this only for the card whose full name equals the local room name.
	 */
	public void animInfected(final Mafia game)
	{
		game.game.animShake.shake(1.5f);

	}

	/**
	 * Stores the name exactly as given, with none of setFullName's clean-up, and leaves Named
	 * unchanged; for example "Alexander" gives ShortName "Alex", and a name of four or fewer
	 * characters is used whole.
	 */
	public void copyFullName(String name)
	{
		FullName = name;
		if (FullName.length() <= 4)
		{
			ShortName = FullName;
		} else
		{
			ShortName = FullName.substring(0, 4);
		}
	}

	/**
	 * Two cards are equal when their full names are equal, whatever their other fields hold; this
	 * card's full name must be set, since equals is called on it.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
		{
			return false;
		} else
		{
			RectCart cart = (RectCart) o;
			if (!getFullName().equals(cart.getFullName()))
			{
				return false;
			} else
			{
				return true;
			}
		}
	}

	public boolean getAlibi()
	{
		return alibi;
	}

	public boolean getBandageHeal()
	{
		return bandageHeal;
	}

	/**
	 * Like every role getter in this class, returns the shared role code; compare it with 8, the
	 * code setBessmert writes.
	 */
	public int getBessmert()
	{
		return role;
	}

	public boolean getBot()
	{
		return Bot;
	}

	public String getColorText()
	{
		return colorText;
	}

	public boolean getDie()
	{
		return die;
	}

	public int getDislike()
	{
		return dislike;
	}

	public int getDon()
	{
		return role;
	}

	public String getFullName()
	{
		return FullName;
	}

	public boolean getGolosoval()
	{
		return Golosoval;
	}

	public Texture getHat()
	{
		return hat;
	}

	public boolean getHeal()
	{
		return heal;
	}

	public Image getImgVampBot()
	{
		return imgVampBot;
	}

	public Image getImgVampInfect()
	{
		return imgVampInfect;
	}

	public boolean getInfected()
	{
		return infected;
	}

	public boolean getLeftHat()
	{
		return hatLeft;
	}

	public int getLike()
	{
		return like;
	}

	public int getMafia()
	{
		return role;
	}

	public int getMafiaVote()
	{
		return mafiaVote;
	}

	public int getManiac()
	{
		return role;
	}

	public int getMed()
	{
		return role;
	}

	public Texture getMedal()
	{
		return medal;
	}
	public int getMirn()
	{
		return role;
	}

	public boolean getNamed()
	{
		return Named;
	}

	/**
	 * Null until setNumberInc has been called.
	 */
	public String getNumberInc()
	{
		return NumberInc;
	}

	/**
	 * Returns the live map, so changes made by the caller show up in this card.
	 */
	public HashMap<Integer, Integer> getPaints()
	{
		return arPaints;
	}

	public int getPercentOfWin()
	{
		return percentOfWin;
	}

	public int getPutana()
	{
		return role;
	}

	public int getRang()
	{
		return rang;
	}

	public boolean getReVote()
	{
		return reVote;
	}

	public boolean getRob()
	{
		return rob;
	}

	public boolean getSettled()
	{
		return settled;
	}

	public boolean getSex()
	{
		return sex;
	}

	public int getSherif()
	{
		return role;
	}

	public String getShortName()
	{
		return ShortName;
	}

	public boolean getShow()
	{
		return show;
	}

	public boolean getShow_showdie()
	{
		return show_die;
	}

	public SkinTexture getSkinRole()
	{
		
		return skinRole;
	}

	public SkinTexture getSkinShirt()
	{
		
		return skinShirt;
	}

	public boolean getTarget()
	{
		return target;
	}

	public int getVIP()
	{
		return VIP;
	}

	public boolean getVampBot()
	{
		return VampBot;
	}

	public int getVote()
	{
		return vote;
	}

	public boolean isHaveOpinion()
	{
		return haveOpinion;
	}

	public boolean isHaveVisionOfPaint()
	{
		return isHaveVisionOfPaint;
	}
	public boolean isInvite()
	{
		return Invite;
	}
	/**
	 * Each call builds a new Image and listener and replaces the previous imgVampBot.
	 */
	public void makeIcons(final Mafia game)
	{
		imgVampBot = new Image(game.game.skin.getDrawable("bot"));
		imgVampBot.setWidth(30);
		imgVampBot.setHeight(26);
		// Placed 40 px right of the card's position at the moment of the call; later moves of the
		// card do not move the icon.
		imgVampBot.setX(getX() + 40);
		imgVampBot.setY((getY())); 
		imgVampBot.setOrigin(20, (20));

		imgVampBot.addListener(new ClickListener()
		{
			// Presses on a dead card send nothing; true is returned in every case, so the press
			// counts as handled.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (!getDie())
				{
					JSONObject data = new JSONObject();
					try
					{
						data.put("room", WaitPlayers.RoomID);
						data.put("name", getFullName());
						// The local flag is flipped before sending: turning the bot off sends
						// returnOrBot 1, turning it on sends 0.
						if (getVampBot())
						{
							VampBot = false;
							data.put("returnOrBot", 1);
						} else
						{
							VampBot = true;
							data.put("returnOrBot", 0);
						}
					} catch (JSONException e)
					{
						// The event is still emitted after a JSONException, carrying only the
						// fields put before it.
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("VampBot", data);

				}
				return true;
			}
		});
	}

	public void resetAlibi()
	{
		alibi = false;
	}

	public void resetBandageHeal()
	{
		bandageHeal = false;
	}

	public void resetDie()
	{
		die = false;
	}

	public void resetGolosoval()
	{
		Golosoval = false;
	}

	public void resetHeal()
	{
		heal = false;
	}

	public void resetMafiaVote()
	{
		mafiaVote = 0;
	}

	public void resetReVote()
	{
		reVote = false;
	}

	public void resetRob()
	{
		rob = false;
	}

	public void resetSex()
	{
		sex = false;
	}

	public void resetShow()
	{
		show = false;
	}

	public void resetShow_die()
	{
		show_die = false;
	}

	public void resetTarget()
	{
		target = false;
	}

	public void resetVote()
	{
		vote = 0;
	}

	public void setAlibi()
	{
		alibi = true;
	}

	/**
	 * Only clears target, and for role 7 also clears the static MenuCart.diePut flag that
	 * setTarget raises.
	 */
	public void setAlive()
	{

		if (getMafia() == 7)
		{
			MenuCart.diePut = false;
		}
		target = false;

	}

	public void setBandageHeal()
	{
		bandageHeal = true;
	}
	
	public void setBessmert()
	{
		role = 8;
	}

	public void setBot(boolean bot)
	{
		this.Bot = bot;
	}

	public void setDie()
	{
		die = true;
	}

	public void setDislike(int dislike)
	{
		this.dislike = dislike;
	}

	public void setDon()
	{
		role = 6;
	}

	/**
	 * Removes all spaces, cuts to 8 characters, capitalises the first and lowercases the rest; for
	 * example "john smithson" becomes "johnsmithson", then "johnsmit", then FullName "Johnsmit"
	 * and ShortName "John". The name must keep at least one character after removing spaces, or
	 * indexing the first character throws.
	 */
	public void setFullName(String name)
	{
		name = name.replaceAll(" ", "");
		
		FullName = name;
		Named = true;
		if (FullName.length() > 8)
		{
			FullName = FullName.substring(0,8);
		}
		StringBuilder toUp = new StringBuilder();
		char[] mas = FullName.toCharArray();
		
		mas[0] = (char) Character.toUpperCase(mas[0]);
		
		// Starts at index 1 so that only the first character stays upper case.
		for (int i = 1; i <= mas.length-1; i++)
		{
			mas[i] = (char) Character.toLowerCase(mas[i]);
		}
		
		
		
		toUp.append(mas);
		
		// Spaces are already gone, so trim here only strips other leading or trailing control
		// characters such as tabs.
		name = toUp.toString().trim();

		FullName = name;
		if (FullName.length() <= 4)
		{
			ShortName = FullName;
		} else
		{
			ShortName = FullName.substring(0, 4);
		}

	}

	public void setGolosoval()
	{
		Golosoval = true;
	}

	/**
	 * Types outside 1 to 14 leave both hat and colorText as they were.
	 */
	public void setHat(int type)
	{

		switch (type)
		{
		case 1:
		{
			hat = MyGame.Hat1;
			colorText = "[#ffffff]";
			break;
		}
		case 2:
		{
			hat = MyGame.Hat2;
			colorText = "[#ffffff]";
			break;
		}
		case 3:
		{
			hat = MyGame.Hat3;
			colorText = "[#ffffff]";
			break;
		}
		case 4:
		{
			hat = MyGame.Hat4;
			colorText = "[#ffffff]";
			break;
		}
		case 5:
		{
			hat = MyGame.Hat5;
			colorText = "[#ffffff]";
			break;
		}
		case 6:
		{
			hat = MyGame.Hat6;
			colorText = "[#ffffff]";
			break;
		}
		case 7:
		{
			hat = MyGame.HatGM;
			colorText = "[#4889FE]";
			break;
		}
		case 8:
		{
			hat = MyGame.HatHoliday;
			colorText = "[#ffffff]";
			break;
		}
		case 9:
		{
			hat = MyGame.Hat7;
			colorText = "[#42f445]";
			break;
		}
		case 10:
		{
			hat = MyGame.Hat8;
			colorText = "[#42f445]";
			break;
		}
		case 11:
		{
			hat = MyGame.Hat9;
			colorText = "[#42f445]";
			break;
		}
		case 12:
		{
			hat = MyGame.Hat10;

			colorText = "[#D4161F]";
			break;
		}
		case 13:
		{
			hat = MyGame.Hat11;

			colorText = "[#D4161F]";
			break;
		}
		case 14:
		{
			hat = MyGame.Hat12;
			colorText = "[#D4161F]";

			break;
		}
		}
	}
	public void setHaveOpinion(boolean haveOpinion)
	{
		this.haveOpinion = haveOpinion;
	}
	

	public void setHaveVisionOfPaint(boolean isHaveVisionOfPaint)
	{
		this.isHaveVisionOfPaint = isHaveVisionOfPaint;
	}

	public void setHeal()
	{
		heal = true;
	}
	
	/**
	 * Passing true marks the card infected and swaps in the infected skin; passing false on an
	 * infected card restores the old skin and clears the infection, either at once or after a
	 * random delay for bot-related cases.
	 */
	public void setInfeted(final Mafia game, final boolean infeted)
	{
		if (infeted)
		{
			this.infected = infeted;
			// A second call with true overwrites OldSkinRole with the infected skin already in
			// place.
			OldSkinRole = skinRole;
			skinRole = game.game.InfectedI;

			// getMe returns a blank card with role 2 when the local name is missing from
			// Setting.carts, so this branch is skipped then.
			if (Setting.getMe(game.rooms.Name).getMafia() == 11)
			{

				makeIcons(game);
				// For each role-11 card, icons are built on that card, but a new effect replaces
				// the game-wide field and setSettled is called on this card, so with several such
				// cards the last effect created is the one kept.
				for (RectCart c : Setting.carts)
				{
					if (c.getMafia() == 11)
					{
						c.makeIcons(game);
						game.game.ParticleVampSettled = new ParticleEffect();
						game.game.ParticleVampSettled.load(Gdx.files.internal("particle/VamSettled"),
								Gdx.files.internal(""));

						game.game.ParticleVampSettled.setPosition(getX() + getWidth() / 2,
								getY() + getHeight() / 2);

						setSettled(true, game.game.ParticleVampSettled);
					}
				}
			}
			if (game.rooms.Name.equals(getFullName()))
				animInfected(game);

			if (getBot())
			{
				setVampBot(true);
			}

		} else
		{
			// Passing false for a card that is not infected changes nothing.
			if (this.infected)
			{
                // MathUtils.random with two ints includes both ends, so the delay is a whole
                // number of seconds from 2 to 6.
                final int time = MathUtils.random(2, 6);

                // The skin is restored at once, while infected stays true until the scheduled task
                // runs.
                if (OldSkinRole != null)
                    skinRole = OldSkinRole;

                if (getBot() && !getVampBot())
				{
					Timer.Task timerTask = new Timer.Task() {
						@Override
						public void run()
						{
							// Timer tasks run on the Timer's own thread; postRunnable moves the
							// field changes and the Error call onto the render thread.
							Gdx.app.postRunnable(new Runnable() {
								@Override public void run()
								{
									infected = infeted;
									game.game.Error(0, Setting.getMe(getFullName()));
									imgVampBot=null;
									game.game.ParticleVampSettled=null;

								}
							});
						}
					};

					Timer.schedule(timerTask, time);
					
				}
				else if(!getBot() && getVampBot())
				{
					Timer.Task timerTask = new Timer.Task()
					{

						@Override public void run()
						{
							Gdx.app.postRunnable(new Runnable() {
								@Override public void run()
								{
									setVampBot(false);
									infected = infeted;
									game.game.Error(1, Setting.getMe(getFullName()));
									imgVampBot=null;
									game.game.ParticleVampSettled=null;

								}
							});

						}
					};

					Timer.schedule(timerTask, time);
				}
				else
				{
					imgVampBot=null;
					game.game.ParticleVampSettled=null;
					setVampBot(false);
					this.infected = infeted;
				}
			}
			
		}
		
	}
								
	public void setInvite(boolean invite)
	{
		this.Invite = invite;
	}

	public void setLeftHat(boolean Left)
	{
		hatLeft = Left;
	}

	public void setLike(int like)
	{
		this.like = like;
	}

	public void setMafia()
	{
		role = 1;
	}

	public void setMafiaVote()
	{
		mafiaVote += 1;
	}

	public void setManiac()
	{
		role = 5;
	}
	
	public void setMed()
	{
		role = 3;
	}

	/**
	 * Only codes 11 to 16 pick a texture; any other code keeps the previous medal.
	 */
	public void setMedal(int medal)
	{
		switch (medal)
		{
		case 11:
		{
			this.medal = MyGame.JunHatGreen;
			break;
		}
		case 12:
		{
			this.medal = MyGame.JunHatBlue;
			break;
		}
		case 13:
		{
			this.medal = MyGame.JunHatRed;
			break;
		}
		case 14:
		{
			this.medal = MyGame.JunHatGold;
			break;
		}
		case 15:
		{
			this.medal = MyGame.JunHatPurp;
			break;
		}
		case 16:
		{
			this.medal = MyGame.JunHatBlack;
			break;
		}
		}
	}

	public void setMirn()
	{
		role = 2;
	}

	public void setNamed(boolean named)
	{
		Named = named;
	}

	/**
	 * Kept as a decimal string, so 42 becomes "42".
	 */
	public void setNumberInc(int idNumber)
	{
		NumberInc = "" + idNumber;

	}

	public void setPaint(int PaintID,int DateGet)
	{
		this.arPaints.put(PaintID,DateGet);
	}

	public void setPercentOfWin(int percentOfWin)
	{
		this.percentOfWin = percentOfWin;

	}

	public void setPutana()
	{
		role = 7;
	}

	/**
	 * Maps MMR to a rank in bands of growing width: below 180 every 30 points is one rank (90
	 * gives 3), 180 to 379 gives 6 to 10 (200 gives 6), 380 to 629 gives 11 to 15 (500 gives 13),
	 * 630 to 1229 gives 16 to 25 (1000 gives 22), 1230 to 1729 gives 26 to 30 (1500 gives 28),
	 * 1730 to 5229 gives 31 to 35 (3000 gives 32), and 5230 or more gives 35.
	 */
	public void setRang(int MMR)
	{
		// A negative MMR falls in this band and can give a negative rank, for example -40 gives
		// -1.
		if (MMR < 180)
		{
			rang = MMR / 30;
		}
		if (MMR >= 180 && MMR < 380)
		{
			rang = 6 + (MMR - 180) / 40;
		}
		if (MMR >= 380 && MMR < 630)
		{
			rang = 11 + (MMR - 380) / 50;
		}
		if (MMR >= 630 && MMR < 1230)
		{
			rang = 16 + (MMR - 630) / 60;
		}
		if (MMR >= 1230 && MMR < 1730)
		{
			rang = 26 + (MMR - 1230) / 100;
		}
		if (MMR >= 1730 && MMR < 5230)
		{
			rang = 31 + (MMR - 1730) / 700;
		}
		if (MMR >= 5230)
		{
			rang = 35;
		}

	}

	public void setPause(boolean pause)
	{
		this.pause = pause;
	}

	/**
	 * Per day, the index into Setting.carts of the card this player voted against.
	 */
	public ArrayList<Integer> getVotesOfPlayer()
	{
		return votesOfPlayer;
	}

	/**
	 * A civilian past the first rank sees the vote history too.
	 */
	public boolean isMirnNotNew()
	{
		return role == 2 && rang > 0;
	}

	public void setReVote()
	{
		reVote = true;
	}

	public void setRob()
	{
		rob = true;
	}

	public void setRole(int Role)
	{
		this.role = Role;
	}

	/**
	 * With a non-null effect and true, the effect is centred on this card and started, and every
	 * other card is marked unsettled; with false, or with a null effect, only this card's flag
	 * changes.
	 */
	public void setSettled(boolean settled, ParticleEffect PE)
	{
		this.settled = settled;

		if (PE != null)
		{
			if(this.settled)
			{
				(PE).setPosition(this.getX() + this.getWidth() / 2,
						this.getY() + this.getHeight() / 2);

				(PE).start();

				
					// The loop includes this card and clears its flag too, which is why the
					// assignment after it sets this card's flag again.
					for (RectCart c : Setting.carts)
					{
							c.setSettled(false, PE);
					}
				this.settled = settled;
			}
			else
				return;
		}
		
	}

	public void setSex()
	{
		sex = true;
	}

	public void setSherif()
	{
		role = 4;
	}

	public void setShow()
	{
		show = true;
	}

	public void setShow_die()
	{
		show_die = true;
	}

	/**
	 * Takes the first skin whose texture name matches; if none matches, the previous skin is kept.
	 */
	public void setSkinRole(String NameSkin, Mafia game)
	{
		for (SkinTexture skin : game.game.arAllSkinRole)
		{
			if (skin.getNameOfTexture().equals(NameSkin))
			{
				skinRole = skin;
				break;
			}
		}
	}

	/**
	 * Same lookup as setSkinRole, over the shirt skins.
	 */
	public void setSkinShirt(String NameSkin, Mafia game)
	{
		for (SkinTexture skin : game.game.arAllSkinShirt)
		{
			if (skin.getNameOfTexture().equals(NameSkin))
			{
				skinShirt = skin;
				break;
			}
		}
	}

	/**
	 * For role 7 this also raises the static MenuCart.diePut flag that setAlive clears.
	 */
	public void setTarget()
	{
		target = true;

		if (getMafia() == 7)
		{
			MenuCart.diePut = true;
		}

	}

	public void setVIP(int VIP)
	{
		this.VIP = VIP;
	}

	public void setVampBot(boolean vamp)
	{
		this.VampBot = vamp;
	}

	/**
	 * Counts one vote per call; resetVote sets the count back to zero.
	 */
	public void setVote()
	{
		vote += 1;
	}

	/**
	 * Holds the decimal string form of the number given to setNumberInc.
	 */
	String NumberInc;
}
