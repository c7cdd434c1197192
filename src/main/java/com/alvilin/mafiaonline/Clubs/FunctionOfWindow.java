/*
 * Callback pair: one method to run on accept, one on reject.
 */
package com.alvilin.mafiaonline.Clubs;

public interface FunctionOfWindow {
    void acceptAction();
    void rejectAction();
}
