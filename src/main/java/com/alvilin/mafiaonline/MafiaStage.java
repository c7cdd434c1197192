/*
 * A scene2d Stage whose constructors all fill a table of lowercase Cyrillic letters; typed keys
 * are passed straight through to Stage.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MafiaStage extends Stage {
    char[] arrRusChar = new char[33]; //создаём массив русских символов
    public String name = "";
    public MafiaStage() {
        super();
        setArRus();
    }
    public MafiaStage(Viewport viewport) {
        super(viewport);
        setArRus();
    }
    public MafiaStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
        setArRus();
    }
    /**
     * Code points 1072 to 1103 are Unicode а through я and are written at indexes 0 to 31.
     */
    public void setArRus(){ //заполняем массив русских символов
        int j = 0;
        for (int i = 1072; i <= 1103; i += 1) {
            arrRusChar[j] = (char) i;
            j += 1;
        }
    }
    @Override
    public boolean keyTyped(char character) {

        return super.keyTyped(character);
    }
}
