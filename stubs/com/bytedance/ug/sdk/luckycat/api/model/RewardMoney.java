package com.bytedance.ug.sdk.luckycat.api.model;

/** Stand-in for the luckycat SDK's granted reward. */
public class RewardMoney {
    public MoneyType moneyType;
    public int amount;
    public String content;
    public String rawData;
}
