/*
 * Opens the current user's recharge page in the shared web view. It fills in the title and URL
 * extras before WebViewActivity's own initData reads them.
 */
package com.torletor.readdog.activity;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.utils.ReadDogMD5;

/**
 * 充值页：用网页打开网站上当前用户的充值页面
 */
public class RechargeWapActivity extends WebViewActivity {

    @Override
    public void initData() {
        // The user id goes into the query. The ByKey parameter is the digest that
        // ReadDogMD5.MD5Encode builds from that id joined with ReadDogMD5.ByKey.
        int userId = BaseApplication.userEntity.getUserId();
        getIntent().putExtra(WEB_TITLE, "充值");
        getIntent().putExtra(WEB_URL, "http://books-api.example/android/Home/Recharge?userid=" + userId
                + "&ByKey=" + ReadDogMD5.MD5Encode(userId + ReadDogMD5.ByKey, ""));
        // Called last, so the parent sees the extras that were just put on the intent.
        super.initData();
    }
}
