/*
 * Models the answer to ApiService.getRecommendedGames: a list of entries, each joining a
 * recommended game with one player's post about it. The post carries its text, images, author
 * nickname and logo, and like and reply counts. Gson fills every private field by its name, and
 * there are no setters, so renaming a field breaks its mapping to the JSON key.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐：玩家对游戏的评论
 */
public class RecommendedGamesBean implements Serializable {

    /**
     * Null when the reply has no list key.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO implements Serializable {

        private String gameId;
        /** 帖子 id 与其标签 */
        private String id;
        /**
         * Kept as text; getGameCommunity's tagid takes 1 评论, 2 攻略 and 3 问答.
         */
        private String tagid;
        private GameImageDTO gameImage;
        private String gamename;
        private String content;
        private String userLogo;
        private String nickName;
        /**
         * The like and reply counts arrive as strings and are handed out unparsed, so a caller
         * that wants numbers must parse them and must handle null or non-numeric text.
         */
        private String likeCount;
        private String replyCount;
        /**
         * Null, not an empty list, when the JSON leaves the key out.
         */
        private List<String> contentImageUrls;

        public String getGameId() {
            return gameId;
        }

        public String getId() {
            return id;
        }

        public String getTagid() {
            return tagid;
        }

        public GameImageDTO getGameImage() {
            return gameImage;
        }

        public String getGamename() {
            return gamename;
        }

        public String getContent() {
            return content;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public List<String> getContentImageUrls() {
            return contentImageUrls;
        }

        /**
         * Only the thumbnail is mapped, and Gson skips any other keys of the image object.
         */
        public static class GameImageDTO implements Serializable {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
