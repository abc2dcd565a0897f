// Stand-in for the Umeng analytics SDK (not served here; the real SDK reports page views to the
// vendor's servers, and nothing may leave this machine). It takes the three calls the app makes
// and records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
