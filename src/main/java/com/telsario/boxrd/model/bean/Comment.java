/*
 * One user comment on a book, with the commenter's profile, level, like state and the props given
 * with it; it is Serializable, as are the Books and ListData that hold it.
 */
package com.telsario.boxrd.model.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    public String commentId;
    public String novelId;
    public String novelName;
    public String largeCover;
    public String author;
    public String userId;
    public String nickName;
    public String userIcon;
    /** "owner" for the official account. */
    public String userType;
    public LevelInfo levelInfo;
    public String message;
    public String addTime;
    public String replyCount;
    public String goodCount;
    /** "yes" once the current user liked the comment. */
    public String goodStatus;
    public int propsCount;
    public String propsName;

    /**
     * Only the level is read from the nested level object.
     */
    public static class LevelInfo implements Serializable {
        public int level;
    }
}
