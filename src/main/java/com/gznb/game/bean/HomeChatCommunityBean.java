/*
 * Both types are empty; with no declared serialVersionUID, Java computes one from each class's
 * structure.
 */
package com.gznb.game.bean;

import java.io.Serializable;

/**
 * 游戏盒子的社区数据。包名与类名须与游戏盒子中的一致：ItemsDTO 作为 Serializable extra 传给盒子的页面。
 */
public class HomeChatCommunityBean implements Serializable {

    public static class ItemsDTO implements Serializable {
    }
}
