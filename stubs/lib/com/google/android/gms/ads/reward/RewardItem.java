/*
 * Stand-in for Google Mobile Ads' RewardItem (the old API is not served by any registry).
 */
package com.google.android.gms.ads.reward;

/**
 * The reward handed to onRewarded. The stand-in never grants one, and the code reads nothing
 * from it.
 */
public interface RewardItem {
}
