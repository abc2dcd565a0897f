/*
 * Maps theme ids to background drawables and lists the day themes for a picker. getReaderTheme is
 * the single id-to-resource switch used by both the drawable lookup and setReaderTheme, so adding
 * a theme means extending it; unknown ids fall back to the white background. getReaderThemeData
 * builds one ReadTheme for each id from NORMAL up to, but not including, NIGHT.
 */
package com.torletor.readdog.readview.manager;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torletor.readdog.R;
import com.torletor.readdog.readview.bean.ReadTheme;
import com.torletor.readdog.readview.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读主题：0~4 为日间背景，5 为夜间
 */
public class ThemeManager {

    /**
     * Ids are ordered so every day theme is below NIGHT; BaseReadView.setTheme and
     * getReaderThemeData depend on that order.
     */
    public static final int NORMAL = 0;
    public static final int YELLOW = 1;
    public static final int GREEN = 2;
    public static final int BLUE = 3;
    public static final int PINK = 4;
    public static final int NIGHT = 5;

    /**
     * 主题对应的背景图
     */
    public static int getReaderTheme(int theme) {
        switch (theme) {
            case YELLOW:
                return R.drawable.reader_theme_yellow;
            case GREEN:
                return R.drawable.reader_theme_green;
            case BLUE:
                return R.drawable.reader_theme_blue;
            case PINK:
                return R.drawable.reader_theme_pink;
            case NIGHT:
                return R.drawable.reader_theme_night;
            case NORMAL:
            default:
                return R.drawable.reader_theme_white;
        }
    }

    public static Drawable getThemeDrawableBy(int theme) {
        return ContextCompat.getDrawable(AppUtils.getAppContext(), getReaderTheme(theme));
    }

    public static void setReaderTheme(int theme, View view) {
        view.setBackgroundResource(getReaderTheme(theme));
    }

    /**
     * 可供选择的日间背景（夜间由日/夜切换进入，不在列表中），选中项由 ChooseBgAdapter 按 curTheme 标出
     */
    public static List<ReadTheme> getReaderThemeData(int curTheme) {
        List<ReadTheme> list = new ArrayList<>();
        // The loop yields ids 0 to 4, one entry each, in id order.
        for (int i = NORMAL; i < NIGHT; i++) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.theme = i;
            list.add(readTheme);
        }
        return list;
    }
}
