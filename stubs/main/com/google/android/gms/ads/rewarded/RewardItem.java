// Stand-in for the Google Mobile Ads SDK (not served here): a blank ad that always loads, with no network.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
