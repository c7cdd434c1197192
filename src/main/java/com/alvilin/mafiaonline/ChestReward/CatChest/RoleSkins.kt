/*
 * Builds a fixed-size row of tappable skin images for one role. The constructor picks that role's
 * skin list by number, and addImage fills the table with those skins and then the shirt skins.
 * Each image gets a listener. A role-skin tap makes that skin the only actual one in its list. A
 * shirt tap attaches the shirt to whichever skin in the list is actual. Both taps save the choice
 * to a per-role local text file, close the role info view, slide GreyI to (0, 480) and refresh the
 * Role icon.
 */
package com.alvilin.mafiaonline.ChestReward.CatChest

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.alvilin.mafiaonline.Mafia

class RoleSkins(game: Mafia?, role: Int, arMafia : ArrayList<SkinTexture>, arMirn : ArrayList<SkinTexture>, arMed : ArrayList<SkinTexture>,
                arSherif : ArrayList<SkinTexture>, arManiac : ArrayList<SkinTexture>, arDon : ArrayList<SkinTexture>,
                arPutana : ArrayList<SkinTexture>, arBessmert : ArrayList<SkinTexture>, arTwoface : ArrayList<SkinTexture>,
                arShirt : ArrayList<SkinTexture>) : Table(game?.game?.skin) {
    /**
     * game must be non-null with VorI and VampI set by the time init runs, or the !! calls throw.
     */
    var game: Mafia? = game
    var arVor : ArrayList<SkinTexture>
    var arVamp : ArrayList<SkinTexture>

    init {
        // Vor and Vamp lists hold exactly one skin each, so addImage never shows role choices for
        // codes 10 and 11, only shirts.
        arVor = ArrayList<SkinTexture>()
        arVamp = ArrayList<SkinTexture>()
        arVor.add(game?.game?.VorI!!)
        arVamp.add(game?.game?.VampI!!)
        // Each cell is 100 high plus 10 padding above and below, totalling 120, which matches this
        // height.
        height = 120f
        width = 600f
        // Role codes: 1 Mafia, 2 Mirn, 3 Medic, 4 Sherif, 5 Maniac, 6 Don, 7 Putana, 8 Bessmert, 9 TwoFace, 10 Vor, 11 Vampire
        when (role){
            2 -> addImage(arMirn, arShirt)
            1 -> addImage(arMafia, arShirt)
            3 -> addImage(arMed, arShirt)
            4 -> addImage(arSherif, arShirt)
            5 -> addImage(arManiac, arShirt)
            6 -> addImage(arDon, arShirt)
            7 -> addImage(arPutana, arShirt)
            8 -> addImage(arBessmert, arShirt)
            9 -> addImage(arTwoface, arShirt)
            10 -> addImage(arVor, arShirt)
            11 -> addImage(arVamp, arShirt)
        }
    }

    fun addImage(arSkinTexture: ArrayList<SkinTexture>, arShirt: ArrayList<SkinTexture>) {
        // A role with a single skin offers no choice, so its images are skipped.
        if (arSkinTexture.size > 1) {
            for (texture in arSkinTexture) {
                val image = Image(texture)
                image.addListener(listenerRoleSkin(arSkinTexture, texture, game))
                this.add(image).height(100f).width(70f).center().expand().pad(10f)
            }
        }
        // Shirt images follow the role images in the same row and use the same cell size.
        if (arShirt.size > 1){
            for (texture in arShirt) {
                val image = Image(texture)
                image.addListener(listenerShirtSkin(arSkinTexture, texture, game))
                this.add(image).height(100f).width(70f).center().expand().pad(10f)
            }
        }
    }

    /**
     * Handles a tap on a role skin.
     */
    class listenerRoleSkin(arSkin: ArrayList<SkinTexture>, texture: SkinTexture, game: Mafia?): InputListener(){
        val arSkin = arSkin
        val texture = texture
        val game = game

        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            // Clearing every flag before setting the tapped one leaves exactly one actual skin.
            for (skinTexture in arSkin) {
                skinTexture.setActual(false, game)
            }
            texture.setActual(true, game)
            if (game != null){
                if (game.rooms != null){
                    if (game.rooms!!.roleInfo != null){
                        game.rooms!!.roleInfo.remove()
                    }
                }
            }
            if (game != null){
                if (game.rooms != null){
                    if (game.rooms!!.GreyI != null){
                        game.rooms!!.GreyI.addAction(Actions.moveTo(0f, 480f))
                    }
                }
            }

            if (game != null){
                if (game.rooms != null){
                    game.rooms!!.updateIcon(com.alvilin.mafiaonline.RoomsScreen.Role)
                }
            }
            // Overwrites the role's file, named after roleName, with the texture name and an empty
            // shirt part after the separator.
            Gdx.files.local(texture.roleName.name + ".txt").writeString(texture.nameOfTexture + "|", false)

            // Returning true marks the touch as handled.
            return true
        }
    }

    /**
     * Handles a tap on a shirt and ties it to the currently selected skin of the role list.
     */
    class listenerShirtSkin(arSkin: ArrayList<SkinTexture>, texture: SkinTexture, game: Mafia?): InputListener(){
        val arSkin = arSkin
        val texture = texture
        val game = game

        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            for (skinTexture in arSkin) {
                // If no skin in the list is actual, the shirt is neither stored nor saved.
                if (skinTexture.actual) {
                    // Saves the pair as skin name, separator, shirt name, replacing the role's
                    // earlier file contents.
                    Gdx.files.local(skinTexture.roleName.name + ".txt").writeString(skinTexture.nameOfTexture + "|" + texture.nameOfTexture, false)
                    skinTexture.shirt = texture
                }
            }
            if (game != null){
                if (game.rooms != null){
                    if (game.rooms!!.roleInfo != null){
                        game.rooms!!.roleInfo.remove()
                    }
                }
            }
            if (game != null){
                if (game.rooms != null){
                    if (game.rooms!!.GreyI != null){
                        game.rooms!!.GreyI.addAction(Actions.moveTo(0f, 480f))
                    }
                }
            }

            if (game != null){
                if (game.rooms != null){
                    game.rooms!!.updateIcon(com.alvilin.mafiaonline.RoomsScreen.Role)
                }
            }

            return true
        }
    }

}
