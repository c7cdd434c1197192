package com.alvilin.mafiaonline;

import android.content.Context;

/**
 * The signature check behind IActivityRequestHandler.check(): "B" when the package is not signed
 * with the official certificate (ColorText does the comparison), "A" when it is.
 */
public class MySigCheck {
    public MySigCheck() {
    }

    public String MySigCheck(Context context) {
        return ColorText.setColor(context) == 0 ? "A" : "B";
    }
}
