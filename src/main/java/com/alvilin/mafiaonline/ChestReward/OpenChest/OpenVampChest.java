/*
 * Builds the weighted random reward list for the vampire chest. Each TypeReward enters the pool
 * one to three times, and types excluded by fields on mafia.rooms lose all their copies. It then
 * draws up to five picks from what remains. The constructor passes "VampChest" as the drawable
 * name to OpenChest, which calls makeReward while it is being constructed.
 */
package com.alvilin.mafiaonline.ChestReward.OpenChest;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward.TypeReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;

import java.util.ArrayList;
import java.util.Random;

public class OpenVampChest extends OpenChest{

    public OpenVampChest(Skin skin, Mafia mafia) {
        super(skin, mafia, "VampChest");
    }

    @Override
    public ArrayList<ChestReward> makeReward(Mafia mafia) {

        int col = 2 + (new Random().nextInt(3));

        // weighted pool: Role and Cart once, Shirt and Hat twice, the rest three times
        ArrayList<TypeReward> arType = new ArrayList<TypeReward>();
        for (int i = 0; i < TypeReward.values().length; i++) {
            if (TypeReward.values()[i] == TypeReward.Role || TypeReward.values()[i] == TypeReward.Cart) {
                arType.add(TypeReward.values()[i]);
            } else if (TypeReward.values()[i] == TypeReward.Shirt || TypeReward.values()[i] == TypeReward.Hat) {
                arType.add(TypeReward.values()[i]);
                arType.add(TypeReward.values()[i]);
            } else {
                arType.add(TypeReward.values()[i]);
                arType.add(TypeReward.values()[i]);
                arType.add(TypeReward.values()[i]);
            }
        }

        // Three removals clear all three copies; ArrayList.remove leaves the list unchanged once
        // no copy is left.
        if (mafia.rooms.MMRclassic >= 0) {
            for (int i = 0; i < 3; ++i) {
                arType.remove(TypeReward.Ticket);
                arType.remove(TypeReward.VipTicket);
            }
        }
        if (mafia.rooms.PasswordBuy) {
            for (int i = 0; i < 3; ++i) {
                arType.remove(TypeReward.Password);
            }
        }
        if (mafia.rooms.VampBuy > 0) arType.remove(TypeReward.Role);
        if (mafia.rooms.skinShirt.contains(MyGame.VampCartI)) {
            for (int i = 0; i < 2; ++i) {
                arType.remove(TypeReward.Shirt);
            }
        }

        // The hat numbers here partly differ from the cat chest's, and an empty list takes both
        // Hat copies out of the pool.
        ArrayList<Integer> arHat = new ArrayList<Integer>();
        if (!mafia.rooms.HatGopnikBuy) arHat.add(1);
        if (!mafia.rooms.HatPolosBuy) arHat.add(2);
        if (!mafia.rooms.HatSantaBuy) arHat.add(3);
        if (!mafia.rooms.HatBabyBuy) arHat.add(4);
        if (!mafia.rooms.HatAmericaBuy) arHat.add(5);
        if (!mafia.rooms.HatMilitaryBuy) arHat.add(10);
        if (!mafia.rooms.HatBantBuy) arHat.add(11);
        if (!mafia.rooms.HatUshankaBuy) arHat.add(12);
        if (arHat.size() == 0)
            for (int i = 0; i < 2; ++i) arType.remove(TypeReward.Hat);

        ArrayList<Integer> arCart = new ArrayList<Integer>();
        // Only Buy values below 100 and not 0 qualify, giving numbers 11 to 19: MafiaBuy 5 adds
        // 11, while 105 adds nothing here, unlike in the cat chest.
        if (mafia.rooms.MafiaBuy < 100 && mafia.rooms.MafiaBuy != 0) arCart.add(11);
        if (mafia.rooms.MirnBuy < 100 && mafia.rooms.MirnBuy != 0) arCart.add(12);
        if (mafia.rooms.MedBuy < 100 && mafia.rooms.MedBuy != 0) arCart.add(13);
        if (mafia.rooms.SherifBuy < 100 && mafia.rooms.SherifBuy != 0) arCart.add(14);
        if (mafia.rooms.ManiacBuy < 100 && mafia.rooms.ManiacBuy != 0) arCart.add(15);
        if (mafia.rooms.DonBuy < 100 && mafia.rooms.DonBuy != 0) arCart.add(16);
        if (mafia.rooms.PutanaBuy < 100 && mafia.rooms.PutanaBuy != 0) arCart.add(17);
        if (mafia.rooms.BessmertBuy < 100 && mafia.rooms.BessmertBuy != 0) arCart.add(18);
        if (mafia.rooms.TwoFaceBuy < 100 && mafia.rooms.TwoFaceBuy != 0) arCart.add(19);
        if (arCart.size() == 0) arType.remove(TypeReward.Cart);

        ArrayList<ChestReward> arReward = new ArrayList<ChestReward>();
        // There are col + 1 draws, three to five, and each pick removes one copy. Hat and Shirt
        // also lose their second copy, so each appears at most once, while a triple-weight type
        // such as Ticket can come up to three times. With Ticket's three copies in a pool of N,
        // the first draw yields it with chance 3/N. The final argument 2 goes to every ChestReward
        // built here.
        for (int i = 0; i <= col; i++) {
            if (arType.size() > 0) {
                TypeReward typ = arType.get(new Random().nextInt(arType.size()));
                arReward.add(new ChestReward(typ, arCart, mafia, arHat, 2));

                arType.remove(typ);

                if (typ.equals(TypeReward.Hat) || typ.equals(TypeReward.Shirt)) arType.remove(typ);
            }
        }

        return arReward;
    }
}
