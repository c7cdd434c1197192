/* Stand-in for the Google Play licensing library (no licence server can be reached here): the strict policy. */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
