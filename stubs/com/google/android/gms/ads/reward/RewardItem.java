// Stand-in for the ad network's SDK: no network, no ad server; see README.md.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;
    private final String type;

    RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
