/*
 * Checks at runtime whether the installed app's signing certificate matches one expected digest
 * and returns the VALID or INVALID code; the singleton accessor and the static check do not depend
 * on each other.
 */
package com.alvilin.mafiaonline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

class ColorText {
    private static final String SIGNATURE = "GXts4Isvar1hQNmLEneD6EU06Eg=";
    private static final int VALID = 0;
    private static final int INVALID = 1;
    private static ColorText instanse;

    private ColorText() {
    }

    /**
     * Creates the single instance on the first call; setColor is static and never uses it.
     */
    public static ColorText getInstanse() {
        if(instanse == null){
            instanse = new ColorText();
        }
        return instanse;
    }

    // Compares the SHA hash of the app's signing certificate with the expected one
    public static int setColor(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Returns VALID as soon as any certificate matches. Having no match, or any exception
            // along the way, ends in INVALID.
            for (Signature signature : info.signatures) {
                byte[] byteArray = signature.toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT ends its output with a newline, which is cut off before the
                // comparison.
                currentSignature = currentSignature.substring(0, currentSignature.length() - 1);
                if (SIGNATURE.equals(currentSignature)) {
                    return VALID;
                }

            }
        } catch (Exception e) {

        }
        return INVALID;
    }
}
