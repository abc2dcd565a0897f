/*
 * Lazily created singleton that reads and writes reading preferences through SharedPreferencesUtil
 * under fixed keys. Getters supply defaults when nothing is saved: the theme falls back to NORMAL,
 * the font to 16dp in px, brightness to the system value and volume-key flipping to on. A separate
 * "isNight" flag overrides the saved theme, so the day theme survives while night mode is on.
 */
package com.torletor.readdog.readview.manager;

import android.provider.Settings;

import com.torletor.readdog.readview.utils.AppUtils;
import com.torletor.readdog.readview.utils.ScreenUtils;
import com.torletor.readdog.readview.utils.SharedPreferencesUtil;

/**
 * 阅读设置：主题、字号、亮度、音量键翻页
 */
public class SettingManager {

    private static final String READ_THEME = "readTheme";
    private static final String READ_FONT_SIZE = "readFontSize";
    private static final String READ_BRIGHTNESS = "readBrightness";
    private static final String VOLUME_FLIP = "volumeFlip";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance; the
     * lock is taken only while the field is still null.
     */
    private volatile static SettingManager manager;

    public static SettingManager getInstance() {
        if (manager == null) {
            synchronized (SettingManager.class) {
                if (manager == null) {
                    manager = new SettingManager();
                }
            }
        }
        return manager;
    }

    /**
     * 夜间模式时为夜间主题，否则为保存的日间主题（夜间主题不保存）
     */
    public int getReadTheme() {
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            return ThemeManager.NIGHT;
        }
        return SharedPreferencesUtil.getInstance().getInt(READ_THEME, ThemeManager.NORMAL);
    }

    public void saveReadTheme(int theme) {
        SharedPreferencesUtil.getInstance().putInt(READ_THEME, theme);
    }

    /**
     * 正文字号，单位 px，默认 16dp
     */
    public int getReadFontSize() {
        return SharedPreferencesUtil.getInstance().getInt(READ_FONT_SIZE, ScreenUtils.dpToPxInt(16));
    }

    public void saveFontSize(int fontSizePx) {
        SharedPreferencesUtil.getInstance().putInt(READ_FONT_SIZE, fontSizePx);
    }

    /**
     * 阅读亮度 0~100，没有保存过时取系统亮度
     */
    public int getReadBrightness() {
        // System brightness runs 0..255 and falls back to 255 when the setting is missing; integer
        // math scales it to a percentage, so 128 becomes 50.
        int system = Settings.System.getInt(AppUtils.getAppContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        return SharedPreferencesUtil.getInstance().getInt(READ_BRIGHTNESS, system * 100 / 255);
    }

    /**
     * Stored as given, with no clamping to 0..100.
     */
    public void saveReadBrightness(int percent) {
        SharedPreferencesUtil.getInstance().putInt(READ_BRIGHTNESS, percent);
    }

    /**
     * 音量键翻页，默认开启
     */
    public boolean isVolumeFlipEnable() {
        return SharedPreferencesUtil.getInstance().getBoolean(VOLUME_FLIP, true);
    }
}
