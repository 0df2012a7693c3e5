/*
 * One reply in a comment thread; the nested replies make it a tree of any depth.
 */
package com.telsario.boxrd.model.bean;

import java.util.List;

public class CommentReply {
    public String id;
    public String userId;
    public String nickname;
    public String userIcon;
    public String message;
    public String addTime;
    /** The replies to this reply. */
    public List<CommentReply> replies;
}
