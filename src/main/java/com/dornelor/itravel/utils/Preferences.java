/*
 * Persists the account, login token, last coordinates and a draft's title and image strings in the
 * app's default SharedPreferences. Every save opens an editor, writes one string key and commits;
 * every getter reads that key back with a default of empty text, or 0 for coordinates, which are
 * stored as text and parsed back to double.
 */
package com.dornelor.itravel.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dornelor.itravel.application.OwnApplication;

public class Preferences {
    private static final String USER_INFO = "user_info";
    private static final String USER_TOKEN = "token";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String CREATE_TITLE = "create_title";
    private static final String CREATE_IMAGE = "create_image";
    private static final String CREATE_OLD_IMAGE = "create_old_image";

    /**
     * Looked up on every call through OwnApplication.INSTANCE, which must already be set.
     */
    private static SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(OwnApplication.INSTANCE);
    }

    public static void saveAcount(String account)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_INFO,account);
        // commit writes synchronously before returning; its boolean success result is not checked.
        editor.commit();
    }

    public static String getAcount()
    {
        return getPreferences().getString(USER_INFO,"");
    }

    public static void saveToken(String token)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_TOKEN,token);
        editor.commit();
    }

    public static String getToken()
    {
        return getPreferences().getString(USER_TOKEN,"");
    }

    public static void saveLatitude(double latitude)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as decimal text, e.g. 31.23 becomes 31.23, and parsed back by getLatitude.
        editor.putString(LATITUDE,latitude+"");
        editor.commit();
    }

    public static double getLatitude()
    {
        // With nothing saved the default 0 parses to 0.0; the Double is unboxed on return.
        return Double.valueOf(getPreferences().getString(LATITUDE,"0"));
    }

    public static double getLongitude()
    {
        return Double.valueOf(getPreferences().getString(LONGITUDE,"0"));
    }


    public static void saveLongitude(double longitude)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LONGITUDE,longitude+"");
        editor.commit();
    }

    public static void saveCreateTitle(String title)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // A null title becomes the text null, which getCreateTitle then returns instead of an
        // empty string.
        editor.putString(CREATE_TITLE,title+"");
        editor.commit();
    }

    public static void saveCreateImage(String json)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Same null-to-text rule as the title; the image strings are saved without parsing.
        editor.putString(CREATE_IMAGE,json+"");
        editor.commit();
    }

    public static String getCreateImage()
    {
        return getPreferences().getString(CREATE_IMAGE,"");
    }

    public static void saveCreateOldImage(String json)
    {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CREATE_OLD_IMAGE,json+"");
        editor.commit();
    }

    public static String getCreateOldImage()
    {
        // An empty result means nothing has been saved under this key.
        return getPreferences().getString(CREATE_OLD_IMAGE,"");
    }

    public static String getCreateTitle()
    {
        return getPreferences().getString(CREATE_TITLE,"");
    }
}
