/*
 * Builds one randomly rolled chest reward and later applies it to the player's state. The
 * constructor turns a reward type into a concrete result, such as a money amount or a hat or card
 * id drawn from the passed lists. It builds the Actor that displays that result from the game skin
 * or textures and keeps the rolled value in count. acceptReward then reads the same type and count
 * to raise counters, set ownership flags or append a texture to a skin list in mafia.rooms. The
 * getters let a caller show the image and read the result without side effects.
 */
package com.alvilin.mafiaonline.ChestReward.NingaChest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.ChestReward.CatChest.SkinTexture;
import com.alvilin.mafiaonline.Mafia;

import java.util.ArrayList;
import java.util.Random;

/**
 * Everything is decided once in the constructor; only acceptReward writes to state outside the
 * object.
 */
public class NingaChestReward {
    /**
     * Constant from ChestReward's TypeReward enum; acceptReward branches on it, so it must match
     * the case the constructor took.
     */
    private ChestReward.TypeReward type;
    /**
     * Holds a different thing per type: 1 for single items, the coin amount for Money, the drawn
     * id for Hat and Cart, and 0 for Ticket, VipTicket, Password and Shirt.
     */
    private int count;
    /**
     * Skin list owned by mafia.rooms that acceptReward appends to; set only for Cart ids 1 to 9
     * and for Shirt.
     */
    private ArrayList<SkinTexture> RewardArrOfTexture;
    /**
     * Texture appended to RewardArrOfTexture on acceptance; it is the same texture the display
     * Image is built from.
     */
    private SkinTexture RewardTexture;
    /**
     * Display actor: an Image for most types, or for Money a Table whose background is the money
     * drawable with the amount as a label.
     */
    private Actor imgNameReward;

    /**
     * cartIds is read only for Cart and hatIds only for Hat, so the other list is not touched.
     * Each call builds its own Random, so two rewards rolled in a row are independent draws.
     */
    public NingaChestReward(ChestReward.TypeReward type, ArrayList<Integer> cartIds, final Mafia mafia, ArrayList<Integer> hatIds) {
        this.type = type;
        this.count = count;
        // Each case picks both the picture and the count value; a type with no case leaves
        // imgNameReward null.
        switch (type) {
            case Potion:
                Drawable drawable1 = mafia.game.skin.getDrawable("Potion");
                imgNameReward = new Image(drawable1);
                count = 1;
                break;
            case VipPotion:
                Drawable drawable2 = mafia.game.skin.getDrawable("VipPotion");
                imgNameReward = new Image(drawable2);
                count = 1;
                break;
            case LastSpeech:
                Drawable drawable3 = mafia.game.skin.getDrawable("iconLastSpeech");
                imgNameReward = new Image(drawable3);
                count = 1;
                break;
            case Money:
                imgNameReward = new Table();
                // nextInt(21) yields 0 to 20, so the amount is 9 to 29: a roll of 0 gives 9 coins
                // and a roll of 20 gives 29. The label added below shows this same number.
                count = 9 + new Random().nextInt(21);
                ((Table) imgNameReward).setBackground(mafia.game.skin.getDrawable("money"));
                ((Table) imgNameReward).add(new Label(Integer.toString(count), mafia.game.skin, "chatFriend"));
                break;
            case Ticket:
                Drawable drawable5 = mafia.game.skin.getDrawable("ticketReward");
                imgNameReward = new Image(drawable5);
                count = 0;
                break;
            case VipTicket:
                Drawable drawable6 = mafia.game.skin.getDrawable("VipTicket");
                imgNameReward = new Image(drawable6);
                count = 0;
                break;
            case Password:
                Drawable drawable4 = mafia.game.skin.getDrawable("passwordReward");
                imgNameReward = new Image(drawable4);
                count = 0;
                break;
            case Hat:
                // Picks one id uniformly from hatIds; an empty list makes nextInt(0) throw
                // IllegalArgumentException.
                count = hatIds.get(new Random().nextInt(hatIds.size()));
                // Only ids 1 to 9 and 13 to 15 get a picture; any other drawn id leaves
                // imgNameReward null while count still holds it.
                switch (count) {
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
                    case 13:
                        imgNameReward = new Image(mafia.game.HatJapan1);
                        break;
                    case 14:
                        imgNameReward = new Image(mafia.game.HatJapan2);
                        break;
                    case 15:
                        imgNameReward = new Image(mafia.game.HatJapan3);
                        break;
                }
                break;
            case Cart:
                // The drawn card id is kept in count because acceptReward uses it again to choose
                // which role counter to raise. An empty cartIds list throws as with hats.
                count = cartIds.get(new Random().nextInt(cartIds.size()));

                // Each id maps one role's card texture to that role's skin list in mafia.rooms.
                // acceptReward needs an id from 1 to 9 here, since only these set the list it
                // appends to.
                switch (count) {
                    case 1:
                        imgNameReward = new Image(mafia.game.CatMafiaI);
                        RewardTexture = mafia.game.CatMafiaI;
                        RewardArrOfTexture = mafia.rooms.skinMafia;
                        break;
                    case 2:
                        imgNameReward = new Image(mafia.game.CatMirnI);
                        RewardTexture = mafia.game.CatMirnI;
                        RewardArrOfTexture = mafia.rooms.skinMirn;
                        break;
                    case 3:
                        imgNameReward = new Image(mafia.game.CatMedI);
                        RewardTexture = mafia.game.CatMedI;
                        RewardArrOfTexture = mafia.rooms.skinDoctor;
                        break;
                    case 4:
                        imgNameReward = new Image(mafia.game.CatSherifI);
                        RewardTexture = mafia.game.CatSherifI;
                        RewardArrOfTexture = mafia.rooms.skinSherif;
                        break;
                    case 5:
                        imgNameReward = new Image(mafia.game.CatManiakI);
                        RewardTexture = mafia.game.CatManiakI;
                        RewardArrOfTexture = mafia.rooms.skinManiac;
                        break;
                    case 6:
                        imgNameReward = new Image(mafia.game.CatDonI);
                        RewardTexture = mafia.game.CatDonI;
                        RewardArrOfTexture = mafia.rooms.skinDon;
                        break;
                    case 7:
                        imgNameReward = new Image(mafia.game.CatPutanaI);
                        RewardTexture = mafia.game.CatPutanaI;
                        RewardArrOfTexture = mafia.rooms.skinPutana;
                        break;
                    case 8:
                        imgNameReward = new Image(mafia.game.CatBessmertI);
                        RewardTexture = mafia.game.CatBessmertI;
                        RewardArrOfTexture = mafia.rooms.skinBessmert;
                        break;
                    case 9:
                        imgNameReward = new Image(mafia.game.CatTwofaceI);
                        RewardTexture = mafia.game.CatTwofaceI;
                        RewardArrOfTexture = mafia.rooms.skinTwoFace;
                        break;
                }
                break;
            case Role:
                // Always the same role picture; acceptance raises VorBuy by one.
                imgNameReward = new Image(mafia.game.VorI);
                count = 1;
                break;
            case Shirt:
                // Shirt has no random part: it always offers CatCartI for the skinShirt list.
                RewardArrOfTexture = mafia.rooms.skinShirt;
                RewardTexture = mafia.game.CatCartI;
                imgNameReward = new Image(mafia.game.CatCartI);
                count = 0;
                break;
        }
    }

    /**
     * Null when the constructor hit a hat or card id its switches do not list.
     */
    public Actor getImgReward() {
        return imgNameReward;
    }

    public ChestReward.TypeReward getType() {
        return type;
    }

    /**
     * Read together with getType, because the number means an amount, an id or nothing depending
     * on the type.
     */
    public int getCount() {
        return count;
    }

    /**
     * Applies the rolled reward to mafia.rooms. Each call applies it again, so the caller decides
     * how many times it runs. Types without a branch here change nothing.
     */
    public void acceptReward(Mafia mafia) {
        if (type == ChestReward.TypeReward.Potion) {
            mafia.rooms.NormPotionCount++;
        } else if (type == ChestReward.TypeReward.VipPotion) {
            mafia.rooms.VipPotionCount++;
        } else if (type == ChestReward.TypeReward.LastSpeech) {
            mafia.rooms.LastSpeech++;
        } else if (type == ChestReward.TypeReward.Money) {
            // Adds the rolled amount and rewrites the money label so the shown balance matches.
            // For example, 100 coins plus a roll of 17 shows 117.
            mafia.rooms.XYZ = mafia.rooms.XYZ + count;
            mafia.rooms.LabelMoney.setText(mafia.rooms.XYZ + "");
        } else if (type == ChestReward.TypeReward.Role) {
            mafia.rooms.VorBuy++;
        } else if (type == ChestReward.TypeReward.Ticket) {
            // A normal ticket sets MMRclassic back to 0 instead of adding to it.
            mafia.rooms.MMRclassic = 0;
        } else if (type == ChestReward.TypeReward.VipTicket) {
            // A VIP ticket raises MMRclassic by one and also grants SuperAccessToClassic.
            mafia.rooms.MMRclassic++;
            mafia.rooms.SuperAccessToClassic = true;
        } else if (type == ChestReward.TypeReward.Cart) {
            // Gives 10 units of the role whose card was drawn; for example, id 3 adds 10 to
            // MedBuy.
            switch (count) {
                case 1:
                    mafia.rooms.MafiaBuy = mafia.rooms.MafiaBuy + 10;
                    break;
                case 2:
                    mafia.rooms.MirnBuy = mafia.rooms.MirnBuy + 10;
                    break;
                case 3:
                    mafia.rooms.MedBuy = mafia.rooms.MedBuy + 10;
                    break;
                case 4:
                    mafia.rooms.SherifBuy = mafia.rooms.SherifBuy + 10;
                    break;
                case 5:
                    mafia.rooms.ManiacBuy = mafia.rooms.ManiacBuy + 10;
                    break;
                case 6:
                    mafia.rooms.DonBuy = mafia.rooms.DonBuy + 10;
                    break;
                case 7:
                    mafia.rooms.PutanaBuy = mafia.rooms.PutanaBuy + 10;
                    break;
                case 8:
                    mafia.rooms.BessmertBuy = mafia.rooms.BessmertBuy + 10;
                    break;
                case 9:
                    mafia.rooms.TwoFaceBuy = mafia.rooms.TwoFaceBuy + 10;
                    break;
            }
            // Runs after the switch for any id, and appends the exact texture chosen in the
            // constructor to that role's skin list.
            RewardArrOfTexture.add(RewardTexture);
        } else if (type == ChestReward.TypeReward.Shirt) {
            // Appends CatCartI to the shirt skin list; duplicate entries build up if this type is
            // accepted more than once.
            RewardArrOfTexture.add(RewardTexture);
        } else if (type == ChestReward.TypeReward.Password) {
            // A flag rather than a counter, so a second Password reward changes nothing.
            mafia.rooms.PasswordBuy = true;
        } else if (type == ChestReward.TypeReward.Hat) {
            // Each hat id the constructor can draw sets its flag.
            switch (count) {
                case 1:
                    mafia.rooms.HatGopnikBuy = true;
                    break;
                case 2:
                    mafia.rooms.HatPolosBuy = true;
                    break;
                case 3:
                    mafia.rooms.HatSantaBuy = true;
                    break;
                case 4:
                    mafia.rooms.HatBabyBuy = true;
                    break;
                case 5:
                    mafia.rooms.HatAmericaBuy = true;
                    break;
                case 6:
                    mafia.rooms.HatCrownBuy = true;
                    break;
                case 7:
                    mafia.rooms.HatPirateBuy = true;
                    break;
                case 8:
                    mafia.rooms.HatWitchBuy = true;
                    break;
                case 9:
                    mafia.rooms.HatSambreroBuy = true;
                    break;
                case 13:
                    mafia.rooms.HatJapan1 = true;
                    break;
                case 14:
                    mafia.rooms.HatJapan2 = true;
                    break;
                case 15:
                    mafia.rooms.HatJapan3 = true;
                    break;
            }
        }
    }

    public enum TypeReward {
        Potion,
        VipPotion,
        LastSpeech,
        Money,
        Ticket,
        VipTicket,
        Password,
        SeeRang,
        Hat,
        Cart,
        Role,
        Shirt
    }
}
