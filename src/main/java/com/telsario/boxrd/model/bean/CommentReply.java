package com.telsario.boxrd.model.bean;

public class CommentReply {
    public String id;
    public String userId;
    public String nickname;
}
