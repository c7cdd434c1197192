/*
 * Holds one reward drawn from a vamp chest. The constructor takes a ChestReward.TypeReward and the
 * pools of eligible card and hat numbers. For the random types it picks a concrete value into
 * count, and it builds the actor shown for the reward. acceptReward later reads the same type and
 * count and writes the result into the shared game.rooms state: counters, flags, the money balance
 * and its label, or a skin texture list. Each call of acceptReward applies the reward again, so
 * callers construct it, display getImgReward, then accept it.
 */
package com.alvilin.mafiaonline.ChestReward.VampChest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.alvilin.mafiaonline.Mafia;

import java.util.ArrayList;
import java.util.Random;

public class VampChestReward {

    public enum TypeReward {Potion, VipPotion, LastSpeech, Money, Ticket, VipTicket, Password, SeeRang, Hat, Cart, Role, Shirt, }
    private ChestReward.TypeReward type;
    /**
     * The meaning depends on type. It is the coin amount for Money, the chosen hat number for Hat
     * and the chosen card number for Cart. It is 1 or 0 for the fixed types.
     */
    private int count;
    private Actor imgNameReward;
    /**
     * Set only for Cart and Shirt. acceptReward appends this texture to RewardArrOfTexture, which
     * is a list owned by game.rooms captured at construction.
     */
    private SkinTexture RewardTexture;
    private ArrayList<SkinTexture> RewardArrOfTexture;

    public VampChestReward(ChestReward.TypeReward type, ArrayList<Integer> cartNumbers,  Mafia game, ArrayList<Integer> HatNumbers) {
        this.type = type;
        this.count = count;
        switch (type){
            case Potion:{
                imgNameReward = new Image(game.game.skin.getDrawable("Potion"));
                count = 1;
            }break;
            case VipPotion:{
                imgNameReward = new Image((game.game.skin.getDrawable("VipPotion")));
                count = 1;
            }break;
            case LastSpeech:{
                imgNameReward = new Image(game.game.skin.getDrawable("iconLastSpeech"));
                count = 1;
            }break;
            // Money is drawn as a table with the money drawable as background, with the amount
            // shown on top as a label.
            case Money:{
                imgNameReward = new Table();
                Random r = new Random();
                // nextInt(21) returns 0..20, so the amount is 9..29 inclusive. A roll of 0 gives 9
                // and a roll of 20 gives 29.
                count = r.nextInt(21) + 9;
                ((Table)imgNameReward).setBackground(game.game.skin.getDrawable("money"));
                ((Table)imgNameReward).add(new Label((Integer.toString(count)), game.game.skin, "chatFriend"));
            }break;
            case Ticket:{
                imgNameReward = new Image((game.game.skin.getDrawable("ticketReward")));
                count = 0;
            }break;
            case VipTicket:{
                imgNameReward = new Image((game.game.skin.getDrawable("VipTicket")));
                count = 0;
            }break;
            case Password:{
                imgNameReward = new Image((game.game.skin.getDrawable("passwordReward")));
                count = 0;
            }break;
            case Hat:{
                Random r = new Random();
                // Picks uniformly from HatNumbers. An empty list makes nextInt(0) throw
                // IllegalArgumentException. A number outside 1..9 matches no case and leaves
                // imgNameReward null.
                count = HatNumbers.get(r.nextInt(HatNumbers.size()));
                switch (count){
                    case 1: imgNameReward = new Image(game.game.Hat1); break;
                    case 2: imgNameReward = new Image(game.game.Hat2); break;
                    case 3: imgNameReward = new Image(game.game.Hat3); break;
                    case 4: imgNameReward = new Image(game.game.Hat4); break;
                    case 5: imgNameReward = new Image(game.game.Hat5); break;
                    case 6: imgNameReward = new Image(game.game.Hat6); break;
                    case 7: imgNameReward = new Image(game.game.Hat7); break;
                    case 8: imgNameReward = new Image(game.game.Hat8); break;
                    case 9: imgNameReward = new Image(game.game.Hat9); break;
                }
            }break;
            case Cart:{
                Random r = new Random();
                // The drawn card number chooses the displayed texture and the game.rooms skin list
                // the texture will join. acceptReward switches on the same number to pick which
                // counter gets +10, so both switches must keep the same numbering. For example, 3
                // here is the Med texture with skinDoctor, and 3 there is MedBuy.
                count = cartNumbers.get(r.nextInt(cartNumbers.size()));
                switch (count){
                    case 1:
                        imgNameReward = new Image(game.game.CatMafiaI);
                        RewardTexture = game.game.CatMafiaI;
                        RewardArrOfTexture = game.rooms.skinMafia;
                        break;
                    case 2:
                        imgNameReward = new Image(game.game.CatMirnI);
                        RewardTexture = game.game.CatMirnI;
                        RewardArrOfTexture = game.rooms.skinMirn;
                        break;
                    case 3:
                        imgNameReward = new Image(game.game.CatMedI);
                        RewardTexture = game.game.CatMedI;
                        RewardArrOfTexture = game.rooms.skinDoctor;
                        break;
                    case 4:
                        imgNameReward = new Image(game.game.CatSherifI);
                        RewardTexture = game.game.CatSherifI;
                        RewardArrOfTexture = game.rooms.skinSherif;
                        break;
                    case 5:
                        imgNameReward = new Image(game.game.CatManiakI);
                        RewardTexture = game.game.CatManiakI;
                        RewardArrOfTexture = game.rooms.skinManiac;
                        break;
                    case 6:
                        imgNameReward = new Image(game.game.CatDonI);
                        RewardTexture = game.game.CatDonI;
                        RewardArrOfTexture = game.rooms.skinDon;
                        break;
                    case 7:
                        imgNameReward = new Image(game.game.CatPutanaI);
                        RewardTexture = game.game.CatPutanaI;
                        RewardArrOfTexture = game.rooms.skinPutana;
                        break;
                    case 8:
                        imgNameReward = new Image(game.game.CatBessmertI);
                        RewardTexture = game.game.CatBessmertI;
                        RewardArrOfTexture = game.rooms.skinBessmert;
                        break;
                    case 9:
                        imgNameReward = new Image(game.game.CatTwofaceI);
                        RewardTexture = game.game.CatTwofaceI;
                        RewardArrOfTexture = game.rooms.skinTwoFace;
                        break;
                }
            }break;
            case Role:{
                imgNameReward = new Image(game.game.VorI);
                count = 1;
            }break;
            // Shirt involves no random draw: it always uses the CatCartI texture and the skinShirt
            // list, with count 0.
            case Shirt:{
                RewardArrOfTexture = game.rooms.skinShirt;
                RewardTexture = game.game.CatCartI;
                imgNameReward = new Image(game.game.CatCartI);
                count = 0;
            }
        }
    }
    /**
     * Changes game.rooms directly and returns nothing. The branches are exclusive on type, so a
     * type with no branch leaves the state unchanged.
     */
    public void acceptReward(Mafia game){
        if(type==ChestReward.TypeReward.Potion) game.rooms.NormPotionCount++;
        else if(type==ChestReward.TypeReward.VipPotion)game.rooms.VipPotionCount++;
        else if(type==ChestReward.TypeReward.LastSpeech) game.rooms.LastSpeech++;
        else if(type==ChestReward.TypeReward.Money){
            // The balance and its on-screen label are updated together so the shown number
            // matches. For example, 100 plus a drawn 17 gives 117, and the label reads "117".
            game.rooms.XYZ = game.rooms.XYZ + count;
            game.rooms.LabelMoney.setText(game.rooms.XYZ + "");
        }
        else if(type==ChestReward.TypeReward.Role) game.rooms.VorBuy++;
        else if(type==ChestReward.TypeReward.Ticket){
            game.rooms.MMRclassic = 0;
        }
        else if(type==ChestReward.TypeReward.VipTicket){
            // VipTicket raises MMRclassic by one and also sets SuperAccessToClassic.
            game.rooms.MMRclassic++;
            game.rooms.SuperAccessToClassic = true;
        }
        else if(type==ChestReward.TypeReward.Password) game.rooms.PasswordBuy = true;
        else if(type==ChestReward.TypeReward.Hat){
            // Uses the hat number stored by the constructor to set the matching ownership flag. A
            // number outside 1..9 sets nothing.
            switch(count){
                case 1: game.rooms.HatGopnikBuy = true; break;
                case 2: game.rooms.HatPolosBuy = true; break;
                case 3: game.rooms.HatSantaBuy = true; break;
                case 4: game.rooms.HatBabyBuy = true; break;
                case 5: game.rooms.HatAmericaBuy = true; break;
                case 6: game.rooms.HatCrownBuy = true; break;
                case 7: game.rooms.HatPirateBuy = true; break;
                case 8: game.rooms.HatWitchBuy = true; break;
                case 9: game.rooms.HatSambreroBuy = true; break;
            }
        }
        else if(type==ChestReward.TypeReward.Cart){
            // Each card number adds 10 to its role's counter.
            switch (count){
                case 1:
                    game.rooms.MafiaBuy += 10;
                    break;
                case 2:
                    game.rooms.MirnBuy += 10;
                    break;
                case 3:
                    game.rooms.MedBuy += 10;
                    break;
                case 4:
                    game.rooms.SherifBuy += 10;
                    break;
                case 5:
                    game.rooms.ManiacBuy += 10;
                    break;
                case 6:
                    game.rooms.DonBuy += 10;
                    break;
                case 7:
                    game.rooms.PutanaBuy += 10;
                    break;
                case 8:
                    game.rooms.BessmertBuy += 10;
                    break;
                case 9:
                    game.rooms.TwoFaceBuy += 10;
                    break;
            }
            // After the counter, the card texture is appended to the skin list chosen in the
            // constructor, so the new skin becomes part of that list in game.rooms.
            RewardArrOfTexture.add(RewardTexture);
        }
        else if(type==ChestReward.TypeReward.Shirt){
            RewardArrOfTexture.add(RewardTexture);
        }
    }
    /**
     * For Money this is the amount that acceptReward adds to the balance. For Hat and Cart it is
     * the drawn number.
     */
    public int getCount() {
        return count;
    }
    public Actor getImgReward() {
        return imgNameReward;
    }
    public ChestReward.TypeReward getType() {
        return type;
    }
}
