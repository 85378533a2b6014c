// Stand-in for the Google Mobile Ads SDK: the reward, of which the project reads nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
