/*
 * Groups game communities under a title. Each ItemsBean carries a game name, a thumbnail nested in
 * GameImageBean and a launch_have_watched_type string.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区分组：标题与该组的游戏社区
 */
public class CommunityBean implements Serializable {

    private String title;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {

        /**
         * The thumbnail sits one level down, so reading it means getGame_image().getThumb(), which
         * throws NullPointerException if game_image is absent.
         */
        private GameImageBean game_image;
        private String game_name;
        private String launch_have_watched_type;

        public GameImageBean getGame_image() {
            return game_image;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getLaunch_have_watched_type() {
            return launch_have_watched_type;
        }

        public static class GameImageBean implements Serializable {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
