/*
 * A callback with no arguments that the game supplies and the SDK calls after a switch of small
 * account.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * The game's callback: the SDK calls it after switching to another small account, and the game
 * logs the player in again.
 */
public interface PersonalCenterCallBack {
    void getCallBack();
}
