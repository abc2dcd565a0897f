// Stand-in for the Umeng analytics SDK (not served here; the real SDK reports page views to the
// vendor's servers, and nothing may leave this machine). It keeps the three calls the app makes
// on the device only: the scenario type and how long each page stayed open, written to logcat.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType;
    private static final Map<String, Long> pageStartTimes = new HashMap<>();

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
        Log.d(TAG, "scenario " + type);
    }

    /**
     * 记录页面打开的时刻
     */
    public static synchronized void onPageStart(String pageName) {
        pageStartTimes.put(pageName, SystemClock.elapsedRealtime());
    }

    /**
     * 页面关闭时只在本机日志里写下停留时长，不上报
     */
    public static synchronized void onPageEnd(String pageName) {
        Long start = pageStartTimes.remove(pageName);
        if (start != null) {
            Log.d(TAG, scenarioType + " page " + pageName + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
