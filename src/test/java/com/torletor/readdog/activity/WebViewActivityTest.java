package com.torletor.readdog.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleLoadsTheUrlAndHomeReturnsToTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Leaves the home tab first, so the home button's return to it can be seen.
        TestSupport.click(main.findViewById(R.id.mainTabShelf));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webUrl", "http://books-api.example/help.html").putExtra("webTitle", "帮助");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) web.findViewById(R.id.titleBarTitleView)).getText().toString());
        assertEquals("http://books-api.example/help.html", shadowOf((WebView) web.findViewById(R.id.tencentWebView)).getLastLoadedUrl());
        // The right title-bar view finishes this page and switches MainActivity back to the home
        // tab.
        TestSupport.click(web.findViewById(R.id.titleBarRightView));
        assertTrue(web.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        // Going home removes the shelf fragment rather than only hiding it.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("shelf"));
        assertEquals(ContextCompat.getColor(main, R.color.main_tab_checked), ((TextView) main.findViewById(R.id.mainTabHome)).getCurrentTextColor());
    }
}
