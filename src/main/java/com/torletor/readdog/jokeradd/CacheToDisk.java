/*
 * Keeps the user's mobile number, app id, VIP flag and overdate as static strings mirrored into
 * one private SharedPreferences file. Each setter updates memory and writes asynchronously with
 * apply; each getter reads disk only when its cached value is empty, so an empty value is re-read
 * on every call. Login state depends only on the stored mobile number, and
 * BaseApplication.application must be set before any call.
 */
package com.torletor.readdog.jokeradd;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torletor.readdog.BaseApplication;

public class CacheToDisk {
	private static final String SAVE_KEY = "kanshuxingqiu.Client";
	private static final String SAVE_KEY_APPID = "AppId";
	private static final String SAVE_KEY_PHONE = "Mobile";
	private static final String SAVE_KEY_ISLOGIN = "isLogin";
	private static final String SAVE_KEY_OVERDATE = "OverDate";
	private static final String SAVE_KEY_ISVIP = "IsVip";

	/**
	 * An empty string here means not loaded yet; it is not treated as a real stored value.
	 */
	private static String moble = "";
	private static String appid = "";
	private static String isvip = "";
	private static String overdate = "";

	public static void setMoble(String m) {
		moble = m;
		SharedPreferences sp = BaseApplication.application
				.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
		sp.edit().putString(SAVE_KEY_PHONE, moble).apply();
	}

	/**
	 * After a cold start moble is "", so the first call loads the "Mobile" key from disk and later
	 * calls return the cached string.
	 */
	public static String getMoble() {
		if (TextUtils.isEmpty(moble)) {
			SharedPreferences sp = BaseApplication.application
					.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
			moble = sp.getString(SAVE_KEY_PHONE, "");
		}
		return moble;
	}

	public static void setAppid(String appids) {
		appid = appids;
		SharedPreferences sp = BaseApplication.application
				.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
		sp.edit().putString(SAVE_KEY_APPID, appid).apply();
	}

	public static String getAppid() {
		if (TextUtils.isEmpty(appid)) {
			SharedPreferences sp = BaseApplication.application
					.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
			appid = sp.getString(SAVE_KEY_APPID, "");
		}
		return appid;
	}

	public static void setIsvip(String isvips) {
		isvip = isvips;
		SharedPreferences sp = BaseApplication.application
				.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
		sp.edit().putString(SAVE_KEY_ISVIP, isvip).apply();
	}

	public static String getIsvip() {
		if (TextUtils.isEmpty(isvip)) {
			SharedPreferences sp = BaseApplication.application
					.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
			isvip = sp.getString(SAVE_KEY_ISVIP, "");
		}
		return isvip;
	}

	public static void setOverdate(String s) {
		overdate = s;
		SharedPreferences sp = BaseApplication.application
				.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
		sp.edit().putString(SAVE_KEY_OVERDATE, overdate).apply();
	}

	public static String getOverdate() {
		if (TextUtils.isEmpty(overdate)) {
			SharedPreferences sp = BaseApplication.application
					.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
			overdate = sp.getString(SAVE_KEY_OVERDATE, "");
		}
		return overdate;
	}

	/**
	 * True only when a non-empty mobile number is cached or stored.
	 */
	public static boolean isLogin() {
		String mobile = CacheToDisk.getMoble();
		if (!TextUtils.isEmpty(mobile)) {
			return true;
		} else
			return false;
	}

	/**
	 * Clears only the mobile number, which is enough for isLogin to return false; app id, VIP flag
	 * and overdate stay as they were.
	 */
	public static void loginout() {
		setMoble("");
	}
}
