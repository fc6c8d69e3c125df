package com.tygrm.sdk.bean;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * A payment's result: the game's order, its amount and a message.
 */
public class TYRPayBean {
    private final String payID;
    private final double money;
    private final String msg;

    public TYRPayBean(String payID, double money, String msg) {
        this.payID = payID;
        this.money = money;
        this.msg = msg;
    }

    public String getPayID() {
        return payID;
    }

    public double getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }
}
