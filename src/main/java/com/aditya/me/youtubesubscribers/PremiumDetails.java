/*
 * Keeps three flags in preferences through Storage, as the strings true and false: premium access,
 * and whether the promoted row and the grid are on their first run. Each reader supplies the value
 * used when nothing is stored yet, and each store writes the opposite, so these methods never turn
 * a flag back to its default.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;

public class PremiumDetails {
    public static boolean hasPremiumAccess(Context context) {
        // parseBoolean reads anything other than true, in any letter case, as false.
        return Boolean.parseBoolean(Storage.readFrompreference(context, "premium", "false"));
    }

    public static void storePremiumAcess(Context context) {
        Storage.saveTopreference(context, "premium", "true");
    }

    //first run of the promoted row
    public static boolean isFirstTime(Context context) {
        return Boolean.parseBoolean(Storage.readFrompreference(context, "ftPremium", "true"));
    }

    public static void storeFirstTime(Context context) {
        Storage.saveTopreference(context, "ftPremium", "false");
    }

    //first run of the grid
    public static boolean isFirstTimeLV(Context context) {
        return Boolean.parseBoolean(Storage.readFrompreference(context, "ftLV", "true"));
    }

    public static void storeFirstTimeLV(Context context) {
        Storage.saveTopreference(context, "ftLV", "false");
    }
}
