/*
 * A libGDX texture for a character skin, tagged with the role it shows. The constructor loads the
 * image from the path, strips "local_assets/" to get a file name, and matches that name against
 * fixed names to set roleName and roleIndex. setActual keeps mafia.rooms.actualSkins in step with
 * the actual flag, keyed by roleIndex, and the shirt field holds a linked texture through its
 * getter and setter.
 */
package com.alvilin.mafiaonline.ChestReward.CatChest;

import com.badlogic.gdx.graphics.Texture;
import com.alvilin.mafiaonline.Mafia;

public class SkinTexture extends Texture
{

    /**
     * The file name without its folder. It is also the value that setActual stores in actualSkins.
     */
    String nameOfTexture;
    SkinTexture shirt;
    /**
     * The value 0 and a null roleName remain when no known name matches.
     */
    int roleIndex;
    RoleName roleName;
    boolean actual;

    public SkinTexture(String internalPath, SkinTexture shirt) {
        super(internalPath);
        this.shirt = shirt;
        // replace removes every occurrence of the folder text. For example,
        // "local_assets/CatMafia.png" becomes "CatMafia.png", which gives Mafia and index 1.
        nameOfTexture = internalPath.replace("local_assets/", "");

        // These checks are independent, and since all the names differ, at most one of them
        // matches.
        if (nameOfTexture.equals("mafia.jpg") || nameOfTexture.equals("CatMafia.png") || nameOfTexture.equals("VampMafia.jpg")) {
            roleName = RoleName.Mafia;
            roleIndex = 1;
        }
        if (nameOfTexture.equals("mirn.jpg") || nameOfTexture.equals("CatMirn.png") || nameOfTexture.equals("VampMirnie.jpg")) {
            roleName = RoleName.Mirn;
            roleIndex = 2;
        }
        if (nameOfTexture.equals("med.jpg") || nameOfTexture.equals("CatDoctor.png") || nameOfTexture.equals("VampDoctor.jpg")) {
            roleName = RoleName.Doctor;
            roleIndex = 3;
        }
        if (nameOfTexture.equals("sherif.jpg") || nameOfTexture.equals("CatSherif.png") || nameOfTexture.equals("VampSherif.jpg")) {
            roleName = RoleName.Sherif;
            roleIndex = 4;
        }
        if (nameOfTexture.equals("maniak.jpg") || nameOfTexture.equals("CatManiac.png") || nameOfTexture.equals("VampManiac.jpg")) {
            roleName = RoleName.Maniac;
            roleIndex = 5;
        }
        if (nameOfTexture.equals("don.jpg") || nameOfTexture.equals("CatDon.png") || nameOfTexture.equals("VampDon.jpg")) {
            roleName = RoleName.Don;
            roleIndex = 6;
        }
        if (nameOfTexture.equals("putana.jpg") || nameOfTexture.equals("CatPutana.png") || nameOfTexture.equals("VampPutana.jpg")) {
            roleName = RoleName.Putana;
            roleIndex = 7;
        }
        if (nameOfTexture.equals("bessmert.jpg") || nameOfTexture.equals("CatBessmert.png") || nameOfTexture.equals("VampBessnert.jpg")) {
            roleName = RoleName.Bess;
            roleIndex = 8;
        }
        if (nameOfTexture.equals("twoface.jpg") || nameOfTexture.equals("CatTwoFace.png") || nameOfTexture.equals("VampTwoFace.jpg")) {
            roleName = RoleName.TwoFace;
            roleIndex = 9;
        }
        // Vor and Vamp each have a single file.
        if (nameOfTexture.equals("VorI.png")) {
            roleName = RoleName.Vor;
            roleIndex = 10;
        }
        if (nameOfTexture.equals("VampI.jpg")) {
            roleName = RoleName.Vamp;
            roleIndex = 11;
        }
    }

    public String getNameOfTexture() {
        return nameOfTexture;
    }

    public RoleName getRoleName() {
        return roleName;
    }

    public SkinTexture getShirt() {
        return shirt;
    }

    public boolean isActual() {
        return actual;
    }

    /**
     * With true, the role's entry is put, replacing whatever name any texture of that role stored
     * before, so the map holds one name per role. With false, the role's entry is removed even if
     * another texture put it there.
     */
    public void setActual(boolean actual, Mafia mafia) {
        this.actual = actual;
        if (!actual)
            mafia.rooms.actualSkins.remove(Integer.valueOf(roleIndex));
        else
            mafia.rooms.actualSkins.put(roleIndex, nameOfTexture);
    }

    public void setShirt(SkinTexture shirt) {
        this.shirt = shirt;
    }

    /**
     * The roleIndex set in the constructor equals ordinal() + 1 for each constant, from Mafia at 1
     * to Vamp at 11.
     */
    public enum RoleName
    {
        Mafia,
        Mirn,
        Doctor,
        Sherif,
        Maniac,
        Don,
        Putana,
        Bess,
        TwoFace,
        Vor,
        Vamp
    }
}
