/*
 * Builds the random reward list for the cat chest. It starts from every TypeReward value once,
 * removes the types that fields on mafia.rooms rule out, then draws distinct types without
 * replacement. The constructor passes "catChest" as the drawable name to OpenChest, whose
 * constructor calls makeReward and sends the result to the server.
 */
package com.alvilin.mafiaonline.ChestReward.OpenChest;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward;
import com.alvilin.mafiaonline.ChestReward.CatChest.ChestReward.TypeReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;

import java.util.ArrayList;
import java.util.Random;

public class OpenCatChest extends OpenChest{

    public OpenCatChest(Skin skin, Mafia mafia) {
        super(skin, mafia, "catChest");
    }

    @Override
    public ArrayList<ChestReward> makeReward(Mafia mafia) {

        // nextInt(3) gives 0 to 2, so col is 2 to 4; the loop below runs col + 1 times, giving
        // three to five rewards while the pool lasts.
        int col = 2 + (new Random().nextInt(3));

        ArrayList<TypeReward> arType = new ArrayList<TypeReward>();
        for (int i = 0; i < TypeReward.values().length; i++)
            arType.add(TypeReward.values()[i]);

        // Ticket and VipTicket stay in the pool only while MMRclassic is negative.
        if (mafia.rooms.MMRclassic >=0) {
            arType.remove(TypeReward.Ticket);
            arType.remove(TypeReward.VipTicket);
        }
        if (mafia.rooms.PasswordBuy)  arType.remove(TypeReward.Password);
        if (mafia.rooms.VorBuy > 0)  arType.remove(TypeReward.Role);
        if (mafia.rooms.skinShirt.contains(MyGame.CatCartI))  arType.remove(TypeReward.Shirt);

        // Holds the numbers of hats whose Buy flag is false; the same list goes to every
        // ChestReward, and an empty list takes Hat out of the pool.
        ArrayList<Integer> arHat = new ArrayList<Integer>();
        if (!mafia.rooms.HatGopnikBuy)  arHat.add(1);
        if (!mafia.rooms.HatPolosBuy)   arHat.add(2);
        if (!mafia.rooms.HatSantaBuy)   arHat.add(3);
        if (!mafia.rooms.HatBabyBuy)    arHat.add(4);
        if (!mafia.rooms.HatAmericaBuy) arHat.add(5);
        if (!mafia.rooms.HatPirateBuy)  arHat.add(7);
        if (!mafia.rooms.HatWitchBuy)   arHat.add(8);
        if (!mafia.rooms.HatSambreroBuy)arHat.add(9);
        if (arHat.size() == 0) arType.remove(TypeReward.Hat);

        ArrayList<Integer> arCart = new ArrayList<Integer>();
        // A number is offered when its Buy value is below 10 but not 0, or between 101 and 109:
        // MafiaBuy 5 or 105 adds 1, while 0, 10 or 100 add nothing.
        if ((mafia.rooms.MafiaBuy < 10 && mafia.rooms.MafiaBuy != 0) || mafia.rooms.MafiaBuy < 110  && mafia.rooms.MafiaBuy > 100)       arCart.add(1);
        if ((mafia.rooms.MirnBuy < 10 && mafia.rooms.MirnBuy != 0) || mafia.rooms.MirnBuy < 110  && mafia.rooms.MirnBuy > 100)           arCart.add(2);
        if ((mafia.rooms.MedBuy < 10 && mafia.rooms.MedBuy != 0) || mafia.rooms.MedBuy < 110  && mafia.rooms.MedBuy > 100)              arCart.add(3);
        if ((mafia.rooms.SherifBuy < 10 && mafia.rooms.SherifBuy != 0) || mafia.rooms.SherifBuy < 110  && mafia.rooms.SherifBuy > 100)  arCart.add(4);
        if ((mafia.rooms.ManiacBuy < 10 && mafia.rooms.ManiacBuy != 0) || mafia.rooms.ManiacBuy < 110  && mafia.rooms.ManiacBuy > 100)  arCart.add(5);
        if ((mafia.rooms.DonBuy < 10 && mafia.rooms.DonBuy != 0) || mafia.rooms.DonBuy < 110  && mafia.rooms.DonBuy > 100)              arCart.add(6);
        if ((mafia.rooms.PutanaBuy < 10 && mafia.rooms.PutanaBuy != 0) || mafia.rooms.PutanaBuy < 110  && mafia.rooms.PutanaBuy > 100)  arCart.add(7);
        if ((mafia.rooms.BessmertBuy < 10 && mafia.rooms.BessmertBuy != 0) || mafia.rooms.BessmertBuy < 110  && mafia.rooms.BessmertBuy > 100)arCart.add(8);
        if ((mafia.rooms.TwoFaceBuy < 10 && mafia.rooms.TwoFaceBuy != 0) || mafia.rooms.TwoFaceBuy < 110  && mafia.rooms.TwoFaceBuy > 100)  arCart.add(9);
        if (arCart.size() == 0)  arType.remove(TypeReward.Cart);

        ArrayList<ChestReward> arReward = new ArrayList<ChestReward>();
        // Each pick is removed from arType, so no type repeats; once the pool is empty the
        // remaining iterations add nothing. The final argument 1 is passed to every ChestReward
        // built here.
        for (int i = 0; i <= col; i++)
        {
            if (arType.size() > 0) {
                TypeReward typ = arType.get(new Random().nextInt(arType.size()));
                arReward.add(new ChestReward(typ, arCart, mafia, arHat, 1));
                arType.remove(typ);
            }
        }

        return arReward;
    }
}
