/*
 * Static helpers that store and read three ints in the app's default SharedPreferences under keys
 * from Constant: the pager position, an image position and a banner position. Each getter returns
 * 0 when its key was never written. Each setter uses commit, which writes to disk synchronously on
 * the calling thread.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravitec.dev.eid.card.maker2020.constant.Constant;

public class PreferenceData {
    public static SharedPreferences getsharedpreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * PoetryActivity writes 3 here from storePickerPosition whenever its tab is selected.
     */
    public static void setPAGERposition(Context ctx, int i) {
        SharedPreferences.Editor editor = getsharedpreferences(ctx).edit();
        editor.putInt(Constant.POSITION, i);
        editor.commit();
    }

    public static int getPAGERposition(Context ctx) {
        return getsharedpreferences(ctx).getInt(Constant.POSITION, 0);
    }

    public static void setIMAGEPOS(Context ctx, int i) {
        SharedPreferences.Editor editor = getsharedpreferences(ctx).edit();
        editor.putInt(Constant.IMAGEPOSITION, i);
        editor.commit();
    }

    public static int getIMAGEPOS(Context ctx) {
        return getsharedpreferences(ctx).getInt(Constant.IMAGEPOSITION, 0);
    }

    public static void setBannerPos(Context ctx, int i) {
        SharedPreferences.Editor editor = getsharedpreferences(ctx).edit();
        editor.putInt(Constant.BannerPOSITION, i);
        editor.commit();
    }

    public static int getBannerPos(Context ctx) {
        return getsharedpreferences(ctx).getInt(Constant.BannerPOSITION, 0);
    }
}
