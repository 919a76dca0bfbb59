/*
 * A callback taking one untyped result, which the receiver must cast to what that particular call
 * passes.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * Hands a result back to the caller. What the object is depends on the call (a position, a bean,
 * or 1/2 for granted/declined in the permission flow).
 */
public interface ObjectCallBack {
    void getCallBack(Object object);
}
