/*
 * Shows the signed-in user's check-in page: a header with the book to continue, a sign button and
 * a three-column bestseller grid, above a list of recommended books. getData fetches all of it in
 * one request identified by userId plus an MD5 ByKey digest. It builds the header and adapters
 * only in its success callback, so headView and adapter stay unset until then. Clicking the book
 * title opens ReadBookActivity at the stored chapter. Clicking the sign button posts the same
 * userId and digest to the sign endpoint and, on success, disables the button.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.adapter.BestsellerAdapter;
import com.torletor.readdog.adapter.BookNormalListAdapter;
import com.torletor.readdog.entity.SignBookEntity;
import com.torletor.readdog.entity.SignEntity;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.utils.AppUtils;
import com.torletor.readdog.utils.DensityUtils;
import com.torletor.readdog.utils.ReadDogMD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private View headView;

    private BookNormalListAdapter adapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    public boolean statusBarDarkMode() {
        return false;
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }

    private void getData() {
        // ByKey is MD5Encode of the user id joined with ReadDogMD5.ByKey. It is sent next to
        // userId as a query parameter, and postSignData builds the same digest.
        RequestAccessUtils.getData("http://app.server.example/android/Home/Mysign" + "?userId=" + BaseApplication.userEntity.getUserId()
                + "&" + "ByKey" + "=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""), new Y_NetWorkSimpleResponse<SignEntity>() {
            @Override
            public void successResponse(SignEntity signEntity, JSONObject result) {
                headView = View.inflate(SignActivity.this, R.layout.adapter_sign_header_layout, null);
                // Recommended books feed the outer RecyclerView, while the bestseller grid is a
                // separate RecyclerView inside the header.
                adapter = new BookNormalListAdapter(signEntity.getRecommenlist());
                recyclerView.setAdapter(adapter);
                ((TextView) headView.findViewById(R.id.bookNameAndChapter)).setText(signEntity.getSignlist().getTitle());
                headView.findViewById(R.id.signButton).setOnClickListener(SignActivity.this);
                headView.findViewById(R.id.bookNameAndChapter).setOnClickListener(SignActivity.this);
                // The SignBookEntity is kept as the view tag so onClick can read the book and
                // chapter ids back without an extra field.
                headView.findViewById(R.id.bookNameAndChapter).setTag(signEntity.getSignlist());
                BestsellerAdapter bestsellerAdapter = new BestsellerAdapter();
                bestsellerAdapter.setNewData(signEntity.getBayList());
                ((RecyclerView) headView.findViewById(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(SignActivity.this, 3));
                ((RecyclerView) headView.findViewById(R.id.recyclerView)).setAdapter(bestsellerAdapter);
                adapter.addHeaderView(headView);
                // Status 1 gets the same disabled style that a successful sign applies in
                // postSignData.
                if (signEntity.getSignlist().getStatus() == 1) {
                    headView.findViewById(R.id.signButton).setEnabled(false);
                    headView.findViewById(R.id.signButton).setBackgroundResource(R.drawable.button_sign_pre_bg);
                    ((TextView) headView.findViewById(R.id.signButton)).setTextColor(Color.parseColor("#ee5048"));
                }

                // The status bar height is added to the header background height, to the page's
                // top padding and to the sign button's top margin. That margin becomes 40dp
                // converted to pixels plus the status bar height, so the layout clears the status
                // bar.
                int statusHeight = AppUtils.getStatusHeight(SignActivity.this);
                // Height is changed in place on the existing LayoutParams, adding to whatever the
                // layout gave it.
                headView.findViewById(R.id.signBg).getLayoutParams().height += statusHeight;
                findViewById(R.id.relativeLayout).setPadding(0, statusHeight, 0, 0);
                ((RelativeLayout.LayoutParams) headView.findViewById(R.id.signButton).getLayoutParams()).setMargins(0,
                        DensityUtils.dp2px(40.0F, SignActivity.this) + statusHeight, 0, 0);
            }

            @Override
            public void failResponse(JSONObject result) {

            }

            @Override
            public void endResponse() {

            }
        }, SignEntity.class);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookNameAndChapter:
                // The tag is set in getData's success callback, so this case can only run once the
                // header exists.
                SignBookEntity signBookEntity = (SignBookEntity) v.getTag();
                Intent intent = new Intent(this, ReadBookActivity.class);
                intent.putExtra("bookId", signBookEntity.getNovelid());
                intent.putExtra("chapterId", signBookEntity.getChapterid());
                startActivity(intent);
                break;
            case R.id.signButton:
                postSignData();
                break;
        }
    }

    /**
     * Sends userId and the ByKey digest as a map to postData. On success, the server's reply is
     * shown and the button takes the disabled, already-signed style.
     */
    private void postSignData() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", BaseApplication.userEntity.getUserId() + "");
        hashMap.put("ByKey", ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""));
        RequestAccessUtils.postData("http://app.server.example/android/Home/Sign", hashMap, new NetWorkResponse() {
            @Override
            public void successResponse(String result) {
                // The raw response string is used directly as the toast text.
                showToast(result);
                headView.findViewById(R.id.signButton).setEnabled(false);
                headView.findViewById(R.id.signButton).setBackgroundResource(R.drawable.button_sign_pre_bg);
                ((TextView) headView.findViewById(R.id.signButton)).setTextColor(Color.parseColor("#ee5048"));
            }

            @Override
            public void failResponse(JSONObject result) {
                showToast("签到失败");
            }

            @Override
            public void endResponse() {
                showToast("签到失败");
            }
        });
    }
}
