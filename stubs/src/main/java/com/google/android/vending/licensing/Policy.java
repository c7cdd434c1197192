/* Stand-in for the Google Play licensing library (no licence server can be reached here): the policy type. */
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
}
