/*
 * Shows the logged-in mobile number and a subscription state read from CacheToDisk.getOverdate().
 * upStase maps the values "2", "1" and "0" to unsubscribed, subscribed and not subscribed, and
 * sets the status text and the single action button to match. initView, which calls upStase, runs
 * on create, resume and pause, so the labels follow whatever the cache holds at those moments.
 */
package com.torletor.readdog.up;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.readdog.R;
import com.torletor.readdog.jokeradd.CacheToDisk;
import com.torletor.readdog.jokeradd.JokerShow;
import com.torletor.readdog.jokeradd.MyAlertDialog;

public class MineActivity extends BaseActivity {
    @BindView(R.id.iv_goBack)
    ImageView ivGoBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.dingGouType)
    Button dingGouType;
    @BindView(R.id.dingGouStase)
    TextView dingGouStase;
    @BindView(R.id.login_tv)
    TextView login_tv;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joker_mine_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivGoBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的");
        // Any value is concatenated as it is, so a null from getMoble would show as the text null.
        login_tv.setText("登录用户:"+ CacheToDisk.getMoble());
        upStase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        initView();
    }

    @OnClick({R.id.iv_goBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_goBack:
                finish();
                break;
        }
    }

    /**
    * @属性描述
     设置购买状态
    */
    public void upStase(){
        // The constant is compared on the left, so a null value matches no branch instead of
        // throwing. In that case the text and button keep their earlier state.
        if ("2".equals(CacheToDisk.getOverdate())) {
            dingGouStase.setText("当前状态:已退订.包月权益在本月月底失效!");
            dingGouType.setText("订购");
            // No listener is set in this branch, so one left by an earlier "0" or "1" pass stays
            // attached, but a disabled view does not receive clicks.
            dingGouType.setEnabled(false);
            dingGouType.setTextColor(getResources().getColor(R.color.gray_8));
        }else if("1".equals(CacheToDisk.getOverdate())){
            dingGouStase.setText("当前状态：已订购");
            dingGouType.setText("退订");
            dingGouType.setEnabled(true);
            // A view holds only one click listener, so each pass replaces whatever listener the
            // button had before.
            dingGouType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyAlertDialog.Builder(MineActivity.this)
                            .setTitle("退订方法")
                            .setMessage("发送短信TD到10650000000")
                            .setCancelBtn("确定", null)
                            .show();
                }
            });
        }else if ("0".equals(CacheToDisk.getOverdate())){
            dingGouStase.setText("当前状态:未订购");
            dingGouType.setText("订购");
            dingGouType.setEnabled(true);
            dingGouType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JokerShow.showDialog(MineActivity.this,null,0,null);
                }
                });
        }
    }
}
