/*
 * Tests the reader end to end with real text measurement. open() deletes the book's chapter files
 * and starts ReadBookActivity with book and chapter extras. waitTitle polls the chapter title, and
 * touch, volume and keys feed input to the page widget, the volume keys and the seek bars. page()
 * draws the widget into a bitmap and ink() tests regions of it, so drawing is checked by pixels.
 * The tests cover first opening, failed loads, page turns in both flip styles, chapter controls,
 * kept display settings, and buying VIP chapters with and without coins.
 */
package com.torletor.readdog.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.readview.Constant;
import com.torletor.readdog.readview.manager.SettingManager;
import com.torletor.readdog.readview.manager.ThemeManager;
import com.torletor.readdog.readview.utils.FileUtils;
import com.torletor.readdog.readview.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader draws with the real Paint (NATIVE), as on a phone: pages are measured text. */
@RunWith(TestSupport.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadBookActivityTest {

    private static final String CH1 = "第一章 断剑", CH2 = "第二章 下山";

    /** Opens the reader as the book details do, with none of the book's chapters on disk yet. */
    private static ActivityController<ReadBookActivity> open(int bookId, int chapterId) {
        File[] old = new File(Constant.BookPath + bookId).listFiles();    // the path is kept from the first test
        // listFiles returns null when the directory does not exist yet; an empty array is used
        // instead, so nothing is deleted.
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The reader writes chapters to external storage, so write permission is granted before it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ReadBookActivity.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId);
        return Robolectric.buildActivity(ReadBookActivity.class, intent).setup();
    }

    private static ReadBookActivity read225(String title) throws Exception {
        ReadBookActivity a = open(225, 22501).get();
        waitTitle(a, title);
        return a;
    }

    private static void waitTitle(ReadBookActivity a, String title) throws Exception {
        TestSupport.waitFor(() -> title.equals(((TextView) a.findViewById(R.id.tv_ChapterTitle)).getText().toString()));
    }

    private static View widget(ReadBookActivity a) {
        // The page widget is the first child of the read frame, and its class depends on the flip
        // style.
        return ((ViewGroup) a.findViewById(R.id.flReadWidget)).getChildAt(0);
    }

    /** A tap (x0 == x1) or a drag from x0 to x1, halfway down the page. */
    private static void touch(View w, float x0, float x1, boolean drawMidway) {
        // Events use times 0, 50 and 100 ms and y moves from 200 to 210, so a tap and a drag
        // differ only in x.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 200, 0));
        if (x0 != x1) {
            w.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x1, 210, 0));
            // Drawing between the move and the up renders the page mid-turn, as frames are drawn
            // while a finger moves.
            if (drawMidway) {
                page(w);
            }
        }
        w.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x1, 210, 0));
        TestSupport.idle();
    }

    private static Bitmap page(View w) {
        Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(b));
        return b;
    }

    /** Whether anything but the background is drawn in the rectangle. */
    private static boolean ink(Bitmap b, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                // The pixel at (1, 1) is taken as the background, so a region counts as inked as
                // soon as any pixel differs from it.
                if (b.getPixel(x, y) != b.getPixel(1, 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void keys(View v, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            v.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    private static boolean volume(ReadBookActivity a, int keyCode) {
        // The non-short-circuit & sends onKeyUp even when onKeyDown returns false; the result is
        // true only if both calls consumed the key.
        boolean used = a.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                & a.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestSupport.idle();
        return used;
    }

    @Test
    public void opensTheChapterWritesAndDrawsIt() throws Exception {
        ReadBookActivity a = read225(CH1);
        String text = FileUtils.readFile(Constant.BookPath + "225/22501.txt");
        // The chapter is written to disk in full with its full-width indent, from the first
        // sentence to the last.
        assertTrue(text, text.startsWith("\u3000\u3000青石村后山有一口枯井") && text.endsWith("青云。"));
        Application app = RuntimeEnvironment.getApplication();
        // The reader takes its battery level from this broadcast. The same small rectangle is
        // inked at level 100 and blank at level 20, so the fill follows the level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
        TestSupport.idle();
        Bitmap full = page(widget(a));
        assertTrue(ink(full, 15, 12, 100, 26));    // chapter title
        assertTrue(ink(full, 15, 40, 300, 70));    // text
        assertTrue(ink(full, 45, 446, 80, 460));   // time
        assertTrue(ink(full, 29, 452, 31, 454));   // battery filled up to the right
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        TestSupport.idle();
        assertFalse(ink(page(widget(a)), 29, 452, 31, 454));
    }

    @Test
    public void missingExtrasOrAFailedChapterListShowAToast() throws Exception {
        // Started without bookId or chapterId, the reader shows the parameter error toast.
        Robolectric.buildActivity(ReadBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class)).setup();
        assertEquals("传入参数异常！", ShadowToast.getTextOfLatestToast());
        // no network: every request fails (the next app start makes a new client)
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> { throw new IOException("offline"); }).build());
        // With every request failing, loading the chapter list ends in the failure toast.
        open(225, 22501);
        TestSupport.waitFor(() -> "获取失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapsDragsAndVolumeKeysTurnPagesInBothFlipStyles() throws Exception {
        for (int style = 0; style < 2; style++) {
            // Flip style 0 gives PageWidget and style 1 gives OverlappedWidget. The preference is
            // set before each opening because the widget matches the style the reader starts with.
            SharedPreferencesUtil.getInstance().putInt("flipStyle", style);
            ReadBookActivity a = read225(CH1);
            View w = widget(a);
            assertEquals(style == 0 ? "PageWidget" : "OverlappedWidget", w.getClass().getSimpleName());
            touch(w, 300, 300, false);    // right: chapter 1 is one page, so into chapter 2 (fetched the first time)
            waitTitle(a, CH2);
            assertEquals(2, ((SeekBar) a.findViewById(R.id.sbSchedule)).getProgress());
            // A tap at the left edge turns back into chapter 1.
            touch(w, 20, 20, false);
            waitTitle(a, CH1);
            touch(w, 250, 100, true);     // drag leftwards
            waitTitle(a, CH2);
            touch(w, 50, 250, true);      // drag rightwards
            waitTitle(a, CH1);
            View bar = a.findViewById(R.id.re_Top);
            // A tap in the middle toggles the top bar: it is shown after the first tap and gone
            // after the second.
            touch(w, 160, 160, false);
            assertEquals(View.VISIBLE, bar.getVisibility());
            touch(w, 160, 160, false);
            assertEquals(View.GONE, bar.getVisibility());
            assertTrue(volume(a, KeyEvent.KEYCODE_VOLUME_DOWN));
            waitTitle(a, CH2);
            assertTrue(volume(a, KeyEvent.KEYCODE_VOLUME_UP));
            waitTitle(a, CH1);
        }
        // With volumeFlip off, the volume key is not consumed and the reader stays on chapter 1.
        SharedPreferencesUtil.getInstance().putBoolean("volumeFlip", false);
        ReadBookActivity a = read225(CH1);
        assertFalse(volume(a, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitTitle(a, CH1);
    }

    @Test
    public void chapterButtonsProgressBarAndCatalog() throws Exception {
        ReadBookActivity a = read225(CH1);
        // Previous at chapter 1 and next at chapter 3, the last, both refuse with a toast.
        TestSupport.click(a.findViewById(R.id.tv_LastChapter));
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
        TestSupport.click(a.findViewById(R.id.tv_NextChapter));
        waitTitle(a, CH2);
        TestSupport.click(a.findViewById(R.id.tv_NextChapter));
        waitTitle(a, "第三章 青云观");
        TestSupport.click(a.findViewById(R.id.tv_NextChapter));
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());
        // Two left presses on the progress bar step back two chapters, from chapter three to
        // chapter one.
        keys(a.findViewById(R.id.sbSchedule), KeyEvent.KEYCODE_DPAD_LEFT, 2);
        waitTitle(a, CH1);
        TestSupport.click(a.findViewById(R.id.catalog));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AllChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(225, next.getIntExtra("bookId", 0));
    }

    @Test
    public void fontBrightnessThemeAndNightAreAppliedAndKept() throws Exception {
        ReadBookActivity a = read225(CH1);
        TestSupport.click(a.findViewById(R.id.lin_Setting));
        keys(a.findViewById(R.id.sbFontSize), KeyEvent.KEYCODE_DPAD_RIGHT, 10);    // largest: chapter 1 takes two pages
        // At the largest font, the first volume-down lands on chapter 1's second page, and only
        // the second volume-down reaches chapter 2.
        volume(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(CH1, ((TextView) a.findViewById(R.id.tv_ChapterTitle)).getText().toString());
        volume(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        waitTitle(a, CH2);
        // Brightness follows the bar's progress divided by 100: 90 becomes a window brightness of
        // 0.9.
        keys(a.findViewById(R.id.sbBgSize), KeyEvent.KEYCODE_DPAD_LEFT, 2);
        assertEquals(0.9f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        View bar = a.findViewById(R.id.re_Top);
        int white = page(widget(a)).getPixel(1, 1);
        // The theme choices are children of the horizontal list's first child; the one at index 2
        // is green.
        ViewGroup themes = (ViewGroup) ((ViewGroup) a.findViewById(R.id.hlv_BgChoose)).getChildAt(0);
        TestSupport.click(themes.getChildAt(2).findViewById(R.id.iv_Bg));
        int green = page(widget(a)).getPixel(1, 1);
        assertNotEquals(white, green);
        assertEquals(a.getDrawable(R.drawable.reader_theme_green).getConstantState(), bar.getBackground().getConstantState());

        TestSupport.click(a.findViewById(R.id.lin_Theme));
        assertNight(a, true);
        // Finishing and reopening checks that night mode, font size, brightness and the theme are
        // kept.
        a.finish();

        ReadBookActivity again = read225(CH1);
        assertNight(again, true);
        assertEquals(10, ((SeekBar) again.findViewById(R.id.sbFontSize)).getProgress());
        assertEquals(90, ((SeekBar) again.findViewById(R.id.sbBgSize)).getProgress());
        TestSupport.click(again.findViewById(R.id.lin_Theme));
        assertNight(again, false);
        // Leaving night mode brings back the green page chosen before, since the stored theme is
        // still GREEN.
        assertEquals(green, page(widget(again)).getPixel(1, 1));
        assertEquals(ThemeManager.GREEN, SettingManager.getInstance().getReadTheme());
    }

    private static void assertNight(ReadBookActivity a, boolean night) {
        assertEquals(night ? "日间" : "夜间", ((TextView) a.findViewById(R.id.tv_Theme)).getText().toString());
        assertEquals(a.getDrawable(night ? R.mipmap.day : R.mipmap.night).getConstantState(),
                ((ImageView) a.findViewById(R.id.iv_Theme)).getDrawable().getConstantState());
        assertEquals(a.getDrawable(night ? R.drawable.reader_theme_night : R.drawable.reader_theme_green).getConstantState(),
                a.findViewById(R.id.re_Top).getBackground().getConstantState());
        int bg = page(widget(a)).getPixel(1, 1);
        // Night is judged from the page colour alone: a red channel under 100 counts as dark.
        assertEquals(night, Color.red(bg) < 100);
    }

    private static TextView dialogText(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void vipChapterWithoutCoinsGoesToRechargeAndRetriesOnce() throws Exception {
        // Each buying test uses its own user id, so coin balances on the server do not carry over
        // between tests.
        BaseApplication.userEntity.setUserId(660601);
        ActivityController<ReadBookActivity> c = open(1002, 100203);
        ReadBookActivity a = c.get();
        waitTitle(a, "第三章 夜袭");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("码字不易，请购买后阅读", dialogText(R.id.readHead).getText().toString());
        assertEquals("价格：10阅币", dialogText(R.id.price).getText().toString());
        assertEquals("余额：0阅币", dialogText(R.id.balance).getText().toString());
        assertTrue(ink(page(widget(a)), 15, 40, 300, 70));    // its opening lines are shown

        TestSupport.click(dialogText(R.id.buyRead));
        TestSupport.waitFor(() -> "阅币不足，请充值！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RechargeWapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Returning from recharge through pause and resume retries the purchase once; with no
        // coins added, the retry ends in a toast.
        c.pause().resume();
        TestSupport.waitFor(() -> "您没有充值，无法阅读当前章节！".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        c.pause().resume();    // only the first return retries
        // The sleep and idle give any second request time to be answered before the toasts are
        // counted.
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void buyingWithCoinsWritesTheWholeChapterAndAutoBuysTheNext() throws Exception {
        BaseApplication.userEntity.setUserId(660602);
        // Twenty coins pay the 10-coin price of this chapter and of the next, leaving the 0 that
        // the recharge page shows at the end.
        StubServer.addCoins("660602", 20);
        ReadBookActivity a = open(1002, 100203).get();
        waitTitle(a, "第三章 夜袭");
        assertEquals("余额：20阅币", dialogText(R.id.balance).getText().toString());
        Bitmap opening = page(widget(a));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.autoBuyChapter));
        TestSupport.click(dialogText(R.id.buyRead));
        // Buying replaces the opening with the whole chapter, and the wait polls the file until
        // its text ends with the chapter's last sentence.
        TestSupport.waitFor(() -> String.valueOf(FileUtils.readFile(Constant.BookPath + "1002/100203.txt")).endsWith("多了三百石粮食。"));
        TestSupport.idle();
        assertFalse(opening.sameAs(page(widget(a))));    // the whole text is shown
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        touch(widget(a), 300, 300, false);    // chapter 4 is bought on its own: auto-buy was sent
        waitTitle(a, "第四章 援军");
        assertTrue(FileUtils.readFile(Constant.BookPath + "1002/100204.txt").endsWith("七年没有见过了。"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The recharge page is fetched directly by URL to read the remaining balance.
        String recharge = new Scanner(new URL("http://books-api.example/android/Home/Recharge?userid=660602").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(recharge, recharge.contains("阅币余额：0<"));
    }

    @Test
    public void aVipChaptersOpeningIsNotKeptSoComingBackAsksToBuyAgain() throws Exception {
        BaseApplication.userEntity.setUserId(660603);
        ReadBookActivity a = open(1002, 100203).get();
        waitTitle(a, "第三章 夜袭");
        Dialog buy = ShadowDialog.getLatestDialog();
        // After the dialog is dismissed, going back a chapter and forward again must show the same
        // dialog, because only the opening was there and it was not kept as the chapter.
        buy.dismiss();
        touch(widget(a), 20, 20, false);
        waitTitle(a, "第二章 孤城");
        touch(widget(a), 300, 300, false);
        TestSupport.waitFor(buy::isShowing);
        waitTitle(a, "第三章 夜袭");
    }
}
