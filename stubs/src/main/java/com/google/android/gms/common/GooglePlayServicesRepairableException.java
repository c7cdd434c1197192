/* Stand-in for Google Play services, which cannot be had on this machine: thrown when Play services need repair. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
