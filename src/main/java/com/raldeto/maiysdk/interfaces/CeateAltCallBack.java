/*
 * A callback with no arguments, run when the user confirms a pop; it carries no result.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * Told when the user confirms a pop (set the default small account, switch to one, go to trade).
 */
public interface CeateAltCallBack {
    void getCallBack();
}
