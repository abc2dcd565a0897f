/*
 * Stores and reads boolean flags by key in the "order" preferences file; commit writes
 * synchronously, and getBoolean returns false for a key never written.
 */
package com.torletor.readdog.jokeradd;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static String order="order";
	public static void setBoolean(Boolean b,String pId,Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(order,  Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(pId, b);
		editor.commit();
	}
	public static boolean getBoolean(Context mContext,String pId){
		SharedPreferences sp = mContext.getSharedPreferences(order, Context.MODE_WORLD_READABLE);
		return sp.getBoolean(pId, false);
	}

}
