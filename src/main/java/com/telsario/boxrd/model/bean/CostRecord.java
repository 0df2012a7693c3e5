/*
 * One row of the spending list that getCostRecords returns.
 */
package com.telsario.boxrd.model.bean;

/**
 * One thing the user paid for: a chapter, a whole book ("全本") or a reward ("打赏").
 */
public class CostRecord {
    public String bookTitle;
    public String largeCover;
    public String item;
    public int fee;
}
