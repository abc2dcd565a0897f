/*
 * getSubscriberId needs the phone-state permission, and callers treat the empty result as no SIM
 * card.
 */
package com.torletor.readdog.jokeradd;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {
	
   /** 获取SIM卡的IMSI码，取不到时返回空串 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

}
