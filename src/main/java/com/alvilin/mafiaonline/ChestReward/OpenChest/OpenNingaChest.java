/*
 * Builds the reward list for the NingaChest by drawing from a weighted pool of reward types. Each
 * type is added one to three times, then types the player's stored state in mafia.rooms rules out
 * are removed. Between three and five draws follow, and each drawn type loses copies so it repeats
 * less. The hat and cart id lists gathered along the way go to every ChestReward created.
 */
package com.alvilin.mafiaonline.ChestReward.OpenChest;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;

import java.util.ArrayList;
import java.util.Random;

public class OpenNingaChest extends OpenChest {

    public OpenNingaChest(Skin skin, Mafia mafia) {
        super(skin, mafia, "NingaChest");
    }

    @Override
    public ArrayList<ChestReward> makeReward(Mafia mafia) {
        Random random = new Random();
        int NumReward = random.nextInt(3) + 2; // от 3 до 5 наград (цикл ниже включает NumReward)
        ArrayList<ChestReward.TypeReward> typeRewards = new ArrayList<>();
        // Copies set the odds: Role and Cart once, Shirt and Hat twice, every other type, such as
        // Ticket or Password, three times.
        for (int i = 0; i < ChestReward.TypeReward.values().length; i++) {
            if (ChestReward.TypeReward.values()[i] == ChestReward.TypeReward.Role || ChestReward.TypeReward.values()[i] == ChestReward.TypeReward.Cart) {
                typeRewards.add(ChestReward.TypeReward.values()[i]);
            } else if (ChestReward.TypeReward.values()[i] == ChestReward.TypeReward.Shirt || ChestReward.TypeReward.values()[i] == ChestReward.TypeReward.Hat) {
                typeRewards.add(ChestReward.TypeReward.values()[i]);
                typeRewards.add(ChestReward.TypeReward.values()[i]);
            } else {
                typeRewards.add(ChestReward.TypeReward.values()[i]);
                typeRewards.add(ChestReward.TypeReward.values()[i]);
                typeRewards.add(ChestReward.TypeReward.values()[i]);

            }

        }


        if (mafia.rooms.MMRclassic >= 0) {
            for (int i = 0; i < 3; i++) {
                // List.remove(Object) drops only the first match and does nothing once none
                // remain, so three passes clear all three copies.
                typeRewards.remove(ChestReward.TypeReward.Ticket);
                typeRewards.remove(ChestReward.TypeReward.VipTicket);
            }
        }
        if (mafia.rooms.PasswordBuy) {
            for (int i = 0; i < 3; i++) {
                typeRewards.remove(ChestReward.TypeReward.Password);
            }
        }
        // Role has a single copy, so one removal excludes it entirely.
        if (mafia.rooms.NingaBuy > 0) {
            typeRewards.remove(ChestReward.TypeReward.Role);
        }

        if (mafia.rooms.skinShirt.contains(MyGame.NingaCartI)) {
            for (int i = 0; i < 2; i++) {
                typeRewards.remove(ChestReward.TypeReward.Shirt);
            }
        }
        // Only hats whose flag is still false are collected; if all eight are set, Hat leaves the
        // pool.
        ArrayList<Integer> idHat = new ArrayList<>();
        if (!mafia.rooms.HatGopnikBuy) idHat.add(1);
        if (!mafia.rooms.HatPolosBuy) idHat.add(2);
        if (!mafia.rooms.HatSantaBuy) idHat.add(3);
        if (!mafia.rooms.HatBabyBuy) idHat.add(4);
        if (!mafia.rooms.HatAmericaBuy) idHat.add(5);
        if (!mafia.rooms.HatJapan1) idHat.add(13);
        if (!mafia.rooms.HatJapan2) idHat.add(14);
        if (!mafia.rooms.HatJapan3) idHat.add(15);
        if (idHat.size() == 0) {
            for (int i = 0; i < 2; i++) {
                typeRewards.remove(ChestReward.TypeReward.Hat);
            }
        }


        ArrayList<Integer> idCart = new ArrayList<>();
        // A card id counts only when its value is nonzero and below 1000; with no such card, Cart
        // is removed.
        if (mafia.rooms.MafiaBuy < 1000 && mafia.rooms.MafiaBuy != 0) idCart.add(20);
        if (mafia.rooms.MirnBuy < 1000 && mafia.rooms.MirnBuy != 0) idCart.add(21);
        if (mafia.rooms.MedBuy < 1000 && mafia.rooms.MedBuy != 0) idCart.add(22);
        if (mafia.rooms.SherifBuy < 1000 && mafia.rooms.SherifBuy != 0) idCart.add(23);
        if (mafia.rooms.ManiacBuy < 1000 && mafia.rooms.ManiacBuy != 0) idCart.add(24);
        if (mafia.rooms.DonBuy < 1000 && mafia.rooms.DonBuy != 0) idCart.add(25);
        if (mafia.rooms.PutanaBuy < 1000 && mafia.rooms.PutanaBuy != 0) idCart.add(26);
        if (mafia.rooms.BessmertBuy < 1000 && mafia.rooms.BessmertBuy != 0) idCart.add(27);
        if (mafia.rooms.TwoFaceBuy < 1000 && mafia.rooms.TwoFaceBuy != 0) idCart.add(28);

        if (idCart.size() == 0) {
            typeRewards.remove(ChestReward.TypeReward.Cart);
        }


        ArrayList<ChestReward> ChestRewards = new ArrayList<>();
        for (int i = 0; i <= NumReward; i++) {
            // Once the pool is empty, the remaining draws add nothing, so fewer rewards than
            // planned are returned.
            if (typeRewards.size() > 0) {
                // A type's chance equals its share of the remaining pool, e.g. three Ticket copies
                // in a ten-entry pool give 3/10.
                ChestReward.TypeReward typeRandReward = typeRewards.get(new Random().nextInt(typeRewards.size()));
                ChestRewards.add(new ChestReward(typeRandReward, idCart, mafia, idHat, 3));
                // Removing one copy of a three-copy type leaves two, so it can be drawn up to
                // three times in one opening.
                typeRewards.remove(typeRandReward);
                // Hat and Shirt lose their second copy as well, so each appears at most once.
                if(typeRandReward.equals(ChestReward.TypeReward.Hat) || typeRandReward.equals(ChestReward.TypeReward.Shirt)){
                    typeRewards.remove(typeRandReward);
                }


            }


        }
        return ChestRewards;
    }

}
