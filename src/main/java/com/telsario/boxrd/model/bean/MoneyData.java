/*
 * One choice from getMoneyList or getChargeList; money and olMoney are ints, so the discount is
 * olMoney minus money.
 */
package com.telsario.boxrd.model.bean;

import java.io.Serializable;

/**
 * A recharge amount or a membership plan.
 */
public class MoneyData implements Serializable {
    public String id;
    public String brief;
    /** Price to pay; olMoney is the price before the discount. */
    public int money;
    public int olMoney;
    /** Membership period: "ym" yearly, "qm" quarterly, "mm" monthly. */
    public String sp;
}
