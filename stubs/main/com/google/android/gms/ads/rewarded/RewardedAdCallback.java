// Stand-in for the Google Mobile Ads SDK (not served here): a blank ad that always loads, with no network.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
