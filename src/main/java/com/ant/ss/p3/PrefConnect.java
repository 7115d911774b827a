package com.ant.ss.p3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences: the language picked on the home screen and
 * what a vehicle-type row hands to the outlet map.
 */
public class PrefConnect {
    static final String PREF_NAME = "p3_pref";
    public static final String selected_lang = "selected_lang";
    public static final String map_slider_selection = "map_slider_selection";
    public static final String map_frm_name = "map_frm_name";
    public static final String map_type_name = "map_type_name";

    public static String readString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
