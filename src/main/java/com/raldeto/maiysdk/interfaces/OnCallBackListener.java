/*
 * A one-method listener with an untyped result, which the receiver casts as the calling site
 * requires.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * Hands a result back to the caller: a position, a bean, or a button code from a pop.
 */
public interface OnCallBackListener {
    void callBack(Object result);
}
