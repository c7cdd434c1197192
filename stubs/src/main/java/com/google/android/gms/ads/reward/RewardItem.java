/* Stand-in for Google Play services, which cannot be had on this machine: the reward of a watched video. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();
    int getAmount();
}
