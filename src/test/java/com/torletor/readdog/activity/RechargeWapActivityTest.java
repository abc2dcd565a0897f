/*
 * Checks that the recharge screen shows its title and loads a web page for the signed-in user. The
 * test sets the user id, gives that user a coin balance on the stub server and builds the
 * activity. It then takes the URL the WebView last loaded and fetches it directly. The fetched
 * page must name the user id and show the balance.
 */
package com.torletor.readdog.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class RechargeWapActivityTest {

    @Test
    public void loadsTheCurrentUsersRechargePage() throws Exception {
        BaseApplication.userEntity.setUserId(660604);
        StubServer.addCoins("660604", 7);
        RechargeWapActivity a = Robolectric.buildActivity(RechargeWapActivity.class).setup().get();
        assertEquals("充值", ((TextView) a.findViewById(R.id.titleBarTitleView)).getText().toString());
        String url = shadowOf((WebView) a.findViewById(R.id.tencentWebView)).getLastLoadedUrl();
        // The "\\A" delimiter makes the Scanner return the whole stream as a single token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();    // as the WebView gets it
        // The page is the failure message, so a failed check prints what came back; the "<" after
        // 7 rejects a balance such as 70.
        assertTrue(page, page.contains("（ID 660604）") && page.contains("阅币余额：7<"));
    }
}
