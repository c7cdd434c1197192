/*
 * Rolls one chest prize and later applies it to the game state held in mafia.rooms. The
 * constructor branches on TypeReward to build the actor shown for the prize and to fill count,
 * whose meaning depends on the type: an amount for Money, a hat id for Hat, a skin id for Cart, a
 * variant id for Role and Shirt, and a fixed 1 or 0 for the rest. For Cart and Shirt it also keeps
 * the texture won and the shared list that texture joins. acceptReward reads those same fields, so
 * it can only follow construction. The getters expose type, count and actor for display.
 */
package com.alvilin.mafiaonline.ChestReward.CatChest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.alvilin.mafiaonline.Mafia;

import java.util.ArrayList;
import java.util.Random;

public class ChestReward
{

    /**
     * Chooses the branch both in the constructor and in acceptReward.
     */
    private TypeReward type;
    /**
     * An Image for most types and a Table with a background and an amount label for Money. It
     * stays null when a Hat, Cart, Role or Shirt id matches none of the switch cases.
     */
    private Actor imgNameReward;
    /**
     * For Money this is the amount added. For Hat, Cart, Role and Shirt it is the id that
     * acceptReward switches on again. For Ticket, VipTicket and Password it is 0 and is not read.
     */
    private int count;
    /**
     * Only Cart and Shirt set this texture, and acceptReward appends it to RewardArrOfTexture.
     */
    private SkinTexture RewardTexture;
    /**
     * Holds a reference to a list in mafia.rooms, not a copy of it, so the append in acceptReward
     * changes that shared list directly.
     */
    private ArrayList<SkinTexture> RewardArrOfTexture;



    /**
     * The constructor reads catSkins only for Cart and hatsId only for Hat, and it reads the count
     * argument only for Role and Shirt. An empty catSkins or hatsId list makes Random.nextInt(0)
     * throw IllegalArgumentException.
     */
    public ChestReward(TypeReward type, ArrayList<Integer> catSkins, Mafia mafia, ArrayList<Integer> hatsId,int count)
    {

        this.type=type;

        // Holds the skin drawable for the types whose picture is looked up by name in
        // mafia.game.skin.
        Drawable drawable;
        switch (type)
        {
            // Potion, VipPotion and LastSpeech each grant one unit, although acceptReward
            // increments by one without reading count.
            case Potion:
                drawable = mafia.game.skin.getDrawable("Potion");
                imgNameReward = new Image(drawable);
                this.count = 1;
                break;

            case VipPotion:
                drawable = mafia.game.skin.getDrawable("VipPotion");
                imgNameReward = new Image(drawable);
                this.count = 1;
                break;

            case LastSpeech:
                drawable = mafia.game.skin.getDrawable("iconLastSpeech");
                imgNameReward = new Image(drawable);
                this.count = 1;
                break;

            case Money:
                imgNameReward = new Table();
                // nextInt(21) returns 0 to 20, so the amount falls between 9 and 29. For example,
                // a draw of 12 gives 21, which is shown as the label text over the "money"
                // background.
                this.count = new Random().nextInt(21)+9;
                ((Table) imgNameReward).setBackground(mafia.game.skin.getDrawable("money"));
                ((Table) imgNameReward).add(new Label(Integer.toString(this.count), mafia.game.skin, "chatFriend"));
                break;

            // Ticket, VipTicket and Password set count to 0 because their branches in acceptReward
            // never read it.
            case Ticket:
                drawable = mafia.game.skin.getDrawable("ticketReward");
                imgNameReward = new Image(drawable);
                this.count = 0;
                break;

            case VipTicket:
                drawable = mafia.game.skin.getDrawable("VipTicket");
                imgNameReward = new Image(drawable);
                this.count = 0;
                break;

            case Password:
                drawable = mafia.game.skin.getDrawable("passwordReward");
                imgNameReward = new Image(drawable);
                this.count = 0;
                break;

            case Hat:

                // Draws one entry of hatsId with equal chance for each entry. For a list [3, 7],
                // the result is 3 or 7, and that id picks both the image here and the ownership
                // flag set in acceptReward.
                this.count = hatsId.get(new Random().nextInt(hatsId.size()));

                // Only ids 1 to 12 produce an image.
                switch (this.count)
                {
                            case 1:
                                imgNameReward = new Image(mafia.game.Hat1);
                                break;

                            case 2:
                                imgNameReward = new Image(mafia.game.Hat2);
                                break;

                            case 3:
                                imgNameReward = new Image(mafia.game.Hat3);
                                break;

                            case 4:
                                imgNameReward = new Image(mafia.game.Hat4);
                                break;

                            case 5:
                                imgNameReward = new Image(mafia.game.Hat5);
                                break;

                            case 6:
                                imgNameReward = new Image(mafia.game.Hat6);
                                break;

                            case 7:
                                imgNameReward = new Image(mafia.game.Hat7);
                                break;

                            case 8:
                                imgNameReward = new Image(mafia.game.Hat8);
                                break;

                            case 9:
                                imgNameReward = new Image(mafia.game.Hat9);
                                break;

                            case 10:
                                imgNameReward = new Image(mafia.game.Hat10);
                                break;

                            case 11:
                                imgNameReward = new Image(mafia.game.Hat11);
                                break;

                            case 12:
                                imgNameReward = new Image(mafia.game.Hat12);
                                break;
                }
                break;

            case Cart:

                // Draws one skin id from catSkins. Ids 1 to 9 are the Cat set and ids 11 to 19 are
                // the Vamp set, and ids with the same last digit share one role list. For example,
                // 4 and 14 both go to mafia.rooms.skinSherif.
                this.count= catSkins.get(new Random().nextInt(catSkins.size()));
                // Any id outside 1 to 9 and 11 to 19 leaves the actor, RewardTexture and
                // RewardArrOfTexture unset.
                switch (this.count)
                {

                    case 1:
                        imgNameReward = new Image(mafia.game.CatMafiaI);
                        RewardTexture=mafia.game.CatMafiaI;
                        RewardArrOfTexture=mafia.rooms.skinMafia;

                        break;
                    case 2:
                        imgNameReward = new Image(mafia.game.CatMirnI);
                        RewardTexture=mafia.game.CatMirnI;
                        RewardArrOfTexture=mafia.rooms.skinMirn;
                        break;

                    case 3:
                        imgNameReward = new Image(mafia.game.CatMedI);
                        RewardTexture=mafia.game.CatMedI;
                        RewardArrOfTexture=mafia.rooms.skinDoctor;
                        break;

                    case 4:
                        imgNameReward = new Image(mafia.game.CatSherifI);
                        RewardTexture=mafia.game.CatSherifI;
                        RewardArrOfTexture=mafia.rooms.skinSherif;
                        break;

                    case 5:
                        imgNameReward = new Image(mafia.game.CatManiakI);
                        RewardTexture=mafia.game.CatManiakI;
                        RewardArrOfTexture=mafia.rooms.skinManiac;
                        break;

                    case 6:
                        imgNameReward = new Image(mafia.game.CatDonI);
                        RewardTexture=mafia.game.CatDonI;
                        RewardArrOfTexture=mafia.rooms.skinDon;
                        break;

                    case 7:
                        imgNameReward = new Image(mafia.game.CatPutanaI);
                        RewardTexture=mafia.game.CatPutanaI;
                        RewardArrOfTexture=mafia.rooms.skinPutana;
                        break;

                    case 8:
                        imgNameReward = new Image(mafia.game.CatBessmertI);
                        RewardTexture=mafia.game.CatBessmertI;
                        RewardArrOfTexture=mafia.rooms.skinBessmert;
                        break;

                    case 9:
                        imgNameReward = new Image(mafia.game.CatTwofaceI);
                        RewardTexture=mafia.game.CatTwofaceI;
                        RewardArrOfTexture=mafia.rooms.skinTwoFace;
                        break;

                    case 11:
                        imgNameReward = new Image(mafia.game.VampMafiaI);
                        RewardTexture=mafia.game.VampMafiaI;
                        RewardArrOfTexture=mafia.rooms.skinMafia;
                        break;
                    case 12:
                        imgNameReward = new Image(mafia.game.VampMirnI);
                        RewardTexture=mafia.game.VampMirnI;
                        RewardArrOfTexture=mafia.rooms.skinMirn;
                        break;

                    case 13:
                        imgNameReward = new Image(mafia.game.VampMedI);
                        RewardTexture=mafia.game.VampMedI;
                        RewardArrOfTexture=mafia.rooms.skinDoctor;
                        break;

                    case 14:
                        imgNameReward = new Image(mafia.game.VampSherifI);
                        RewardTexture=mafia.game.VampSherifI;
                        RewardArrOfTexture=mafia.rooms.skinSherif;
                        break;

                    case 15:
                        imgNameReward = new Image(mafia.game.VampManiakI);
                        RewardTexture=mafia.game.VampManiakI;
                        RewardArrOfTexture=mafia.rooms.skinManiac;
                        break;

                    case 16:
                        imgNameReward = new Image(mafia.game.VampDonI);
                        RewardTexture=mafia.game.VampDonI;
                        RewardArrOfTexture=mafia.rooms.skinDon;
                        break;

                    case 17:
                        imgNameReward = new Image(mafia.game.VampPutanaI);
                        RewardTexture=mafia.game.VampPutanaI;
                        RewardArrOfTexture=mafia.rooms.skinPutana;
                        break;

                    case 18:
                        imgNameReward = new Image(mafia.game.VampBessmertI);
                        RewardTexture=mafia.game.VampBessmertI;
                        RewardArrOfTexture=mafia.rooms.skinBessmert;
                        break;

                    case 19:
                        imgNameReward = new Image(mafia.game.VampTwofaceI);
                        RewardTexture=mafia.game.VampTwofaceI;
                        RewardArrOfTexture=mafia.rooms.skinTwoFace;
                        break;


                }
                break;

            // Role keeps the caller's count as the variant: 1 shows VorI and 2 shows VampI.
            case Role:
                this.count = count;
                switch (this.count)
                {
                    case 1:
                        imgNameReward = new Image(mafia.game.VorI);
                        break;

                    case 2:
                        imgNameReward = new Image(mafia.game.VampI);
                        break;
                }
                break;

            case Shirt:
                this.count = count;
                // The shirt list is assigned before the switch, so it is set for every Shirt id,
                // while RewardTexture and the actor are set only for ids 1 and 2.
                RewardArrOfTexture=mafia.rooms.skinShirt;
                switch (this.count)
                {
                    case 1:
                        RewardTexture=mafia.game.CatCartI;
                        imgNameReward = new Image(mafia.game.CatCartI);
                        break;

                    case 2:
                        RewardTexture=mafia.game.VampCartI;
                        imgNameReward = new Image(mafia.game.VampCartI);
                        break;
                }
                break;
        }
    }
    /**
     * Applies the prize through an if-else chain on type, so exactly one branch runs for a
     * non-null type. Nothing records that a prize was applied, so each call adds to the state
     * again.
     */
    public void acceptReward(Mafia mafia)
    {
        if(type ==TypeReward.Potion)
            mafia.rooms.NormPotionCount++;
        else
            if(type ==TypeReward.VipPotion)
                mafia.rooms.VipPotionCount++;
            else
                if(type ==TypeReward.LastSpeech)
                    mafia.rooms.LastSpeech++;
                else
                    if(type ==TypeReward.Money)
                    {
                        // Adds the rolled amount and then refreshes LabelMoney so that the
                        // displayed total matches. For example, a total of 100 plus 21 becomes
                        // 121, and the label reads "121".
                        mafia.rooms.XYZ+=count;
                        mafia.rooms.LabelMoney.setText(mafia.rooms.XYZ+"");
                    }
                    else
                        if(type ==TypeReward.Role)
                        {
                            // Count 1 adds one to VorBuy and count 2 adds one to VampBuy. Any
                            // other count changes nothing.
                            switch (count)
                            {
                                case 1:
                                    mafia.rooms.VorBuy++;
                                    break;

                                case 2:
                                    mafia.rooms.VampBuy++;
                                    break;
                            }
                        }
                        else
                        if(type ==TypeReward.Ticket)
                        {
                            // A Ticket resets MMRclassic to 0 instead of adding to it.
                            mafia.rooms.MMRclassic=0;
                        }
                        else
                        if(type ==TypeReward.VipTicket)
                        {
                            // A VipTicket adds one to MMRclassic and also turns on
                            // SuperAccessToClassic.
                            mafia.rooms.MMRclassic++;
                            mafia.rooms.SuperAccessToClassic=true;
                        }
                         else
                        if(type ==TypeReward.Shirt)
                        {
                            // Appends the texture chosen in the constructor with no duplicate
                            // check, so winning the same shirt twice puts it in the list twice.
                            RewardArrOfTexture.add(RewardTexture);
                        }
                         else
                    if(type ==TypeReward.Password)
                    {
                        mafia.rooms.PasswordBuy=true;
                    }
                    else
                        if(type ==TypeReward.Hat)
                        {
                            // Each hat id from 1 to 12 sets one ownership flag to true. A repeated
                            // hat sets a flag that is already true, so the state stays the same.
                            switch (count)
                            {
                                case 1:
                                    mafia.rooms.HatGopnikBuy=true;
                                    break;
                                case 2:
                                    mafia.rooms.HatPolosBuy=true;
                                    break;
                                case 3:
                                    mafia.rooms.HatSantaBuy=true;
                                    break;
                                case 4:
                                    mafia.rooms.HatBabyBuy=true;
                                    break;
                                case 5:
                                    mafia.rooms.HatAmericaBuy=true;
                                    break;
                                case 6:
                                    mafia.rooms.HatCrownBuy=true;
                                    break;
                                case 7:
                                    mafia.rooms.HatPirateBuy=true;
                                    break;
                                case 8:
                                    mafia.rooms.HatWitchBuy=true;
                                    break;
                                case 9:
                                    mafia.rooms.HatSambreroBuy=true;
                                    break;
                                case 10:
                                    mafia.rooms.HatMilitaryBuy=true;
                                    break;
                                case 11:
                                    mafia.rooms.HatBantBuy=true;
                                    break;
                                case 12:
                                    mafia.rooms.HatUshankaBuy=true;
                                    break;
                            }
                        }
                                else
                                    if(type ==TypeReward.Cart)
                                    {
                                        // A skin id from 1 to 9 adds 10 to the matching role
                                        // counter, and an id from 11 to 19 adds 100. For example,
                                        // id 14 raises SherifBuy by 100.
                                        switch (count)
                                        {

                                            case 1:
                                                mafia.rooms.MafiaBuy+=10;
                                                break;

                                            case 2:
                                                mafia.rooms.MirnBuy+=10;
                                                break;

                                            case 3:
                                                mafia.rooms.MedBuy+=10;
                                                break;

                                            case 4:
                                                mafia.rooms.SherifBuy+=10;
                                                break;

                                            case 5:
                                                mafia.rooms.ManiacBuy+=10;
                                                break;

                                            case 6:
                                                mafia.rooms.DonBuy+=10;
                                                break;

                                            case 7:
                                                mafia.rooms.PutanaBuy+=10;
                                                break;

                                            case 8:
                                                mafia.rooms.BessmertBuy+=10;
                                                break;

                                            case 9:
                                                mafia.rooms.TwoFaceBuy+=10;
                                                break;

                                            case 11:
                                                mafia.rooms.MafiaBuy+=100;
                                                break;
                                            case 12:
                                                mafia.rooms.MirnBuy+=100;
                                                break;

                                            case 13:
                                                mafia.rooms.MedBuy+=100;
                                                break;

                                            case 14:
                                                mafia.rooms.SherifBuy+=100;
                                                break;

                                            case 15:
                                                mafia.rooms.ManiacBuy+=100;
                                                break;

                                            case 16:
                                                mafia.rooms.DonBuy+=100;
                                                break;

                                            case 17:
                                                mafia.rooms.PutanaBuy+=100;
                                                break;

                                            case 18:
                                                mafia.rooms.BessmertBuy+=100;
                                                break;

                                            case 19:
                                                mafia.rooms.TwoFaceBuy+=100;
                                                break;

                                        }
                                        // Runs for every Cart id after the switch and relies on
                                        // the constructor having set RewardArrOfTexture and
                                        // RewardTexture for that id.
                                        RewardArrOfTexture.add(RewardTexture);
                                    }

    }

    /**
     * The kinds of prize; each constant has its own branch in the constructor and in acceptReward.
     */
    public enum TypeReward
    {
        Potion,
        VipPotion,
        LastSpeech,
        Money,
        Ticket,
        VipTicket,
        Password,
        Hat,
        Cart,
        Role,
        Shirt
    }

    /**
     * The meaning depends on type. For Money it is the same number shown on the label.
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the same actor instance on every call. In scene2d, adding it to a second parent
     * removes it from the first.
     */
    public Actor getImgReward() {
        return imgNameReward;
    }

    public TypeReward getType() {
        return type;
    }


}
