/*
 * Slices a pistol sprite sheet into three timed frame sequences and returns the frame of whichever
 * sequence is selected. AnimPistolSet must run once before getCurrentFrame, because the three
 * animations stay null until then. All state is static, so every caller shares the one sequence
 * chosen with setAction.
 */
package com.alvilin.mafiaonline.Animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimPistol {

    static int FRAME_COLS = 17;
    static int FRAME_ROWS = 5;

    static int END_OF_ANIM_1 = 18;
    static int END_OF_ANIM_2 = 32;

    static Animation<TextureRegion> pistolAnimationGet1;
    static Animation<TextureRegion> pistolAnimationReady2;
    static Animation<TextureRegion> pistolAnimationShoot3;

    static int action = 0;

    public static void AnimPistolSet(){
        Texture walkSheet = new Texture(Gdx.files.internal("anim/PistolAtlas.png"));

        // Each cell is 4080/17 = 240 pixels wide and 2000/5 = 400 pixels tall, giving a grid
        // indexed [row][column] with 5 rows and 17 columns.
        TextureRegion[][] tmp = TextureRegion.split(walkSheet, 4080 / FRAME_COLS, 2000 / FRAME_ROWS);
        Gdx.app.log("Anim1", "tmp.length = " + tmp.length + "   " + tmp[4][6]);
        TextureRegion[] walkFrames1 = new TextureRegion[END_OF_ANIM_1];
        TextureRegion[] walkFrames2 = new TextureRegion[END_OF_ANIM_2 - END_OF_ANIM_1];
        // The third sequence gets the remaining 85 - 32 = 53 cells, after 18 for the first and 14
        // for the second.
        TextureRegion[] walkFrames3 = new TextureRegion[(FRAME_COLS * FRAME_ROWS) - END_OF_ANIM_2];

           int index = 0,row = FRAME_ROWS-1, column = 0;
            int plusColum = 0;
            int plusRow = FRAME_ROWS-1;

        // Frames are read diagonal by diagonal, starting at the bottom-left corner of the sheet
        while (column < FRAME_COLS) {
            Gdx.app.log("Anim", " column = " + column + "    row = " + row);
            if(index<END_OF_ANIM_1)
                walkFrames1[index] = tmp[row][column];
            if (index>=END_OF_ANIM_1 && index<END_OF_ANIM_2)
                walkFrames2[index - END_OF_ANIM_1] = tmp[row][column];
            if (index>= END_OF_ANIM_2)
                walkFrames3[index - END_OF_ANIM_2] = tmp[row][column];

            index ++;

            // A diagonal ends at the bottom row or the last column. The next one starts one row
            // higher in the same start column; once row 0 is passed it starts at row 0 one column
            // to the right. The last diagonal, at row 0 and column 16, pushes column to 17 and
            // ends the loop after all 85 cells.
            if(row == FRAME_ROWS-1 || column == FRAME_COLS-1){
                plusRow--;
                if(plusRow>=0)
                    column = plusColum;
                else {
                    column = plusColum + 1;
                    plusRow = 0;
                }
                row = plusRow;
                plusColum = column;
            } else {
                row++;
                column++;
            }

        }

        // At 0.06 seconds per frame the sequences last 1.08, 0.84 and 3.18 seconds.
        pistolAnimationGet1 = new Animation<TextureRegion>(0.06f, walkFrames1);
        pistolAnimationReady2 = new Animation<TextureRegion>(0.06f, walkFrames2);
        pistolAnimationShoot3 = new Animation<TextureRegion>(0.06f, walkFrames3);
    }

    public static TextureRegion getCurrentFrame(float stateTime){
        Gdx.app.log("stateTime", "stateTime = " + stateTime);
        switch (action) {
            case 0:
                return pistolAnimationGet1.getKeyFrame(stateTime);
            case 1:
                return pistolAnimationReady2.getKeyFrame(stateTime);
            case 2:
                return  pistolAnimationShoot3.getKeyFrame(stateTime);
            // An action outside 0 to 2 yields null, so callers must check before drawing.
            default:
                Gdx.app.log("getCurrentFrame", "ERRRR");
                return null;
        }
    }

    public static void setAction(int action){
        AnimPistol.action = action;
    }

}
