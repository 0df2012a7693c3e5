package com.telsario.boxrd.model.bean;

public class Reward {
    public String userId;
}
