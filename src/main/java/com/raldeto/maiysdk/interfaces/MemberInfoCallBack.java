/*
 * A callback that receives the player's group-chat info as a MemberInfo once it arrives.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.MemberInfo;

/** Hands back the player's group-chat info (DataRequestUtil.getMemberInfo). */
public interface MemberInfoCallBack {
    void getCallBack(MemberInfo info);
}
