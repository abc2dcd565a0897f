/*
 * Shows the "me" tab: the member id from the disk cache, one row per saved reading record, and a
 * subscription block whose text and button depend on the cached overdate code. initData finds the
 * views, makes the top area taller by the status bar height on KitKat and later, and builds the
 * history rows. onResume calls upStase each time, and upStase uses the views that initData found.
 */
package com.torletor.readdog.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.fragment.base.BaseFragment;
import com.torletor.readdog.jokeradd.CacheToDisk;
import com.torletor.readdog.jokeradd.JokerShow;
import com.torletor.readdog.jokeradd.MyAlertDialog;
import com.torletor.readdog.up.SaveData;
import com.torletor.readdog.up.SaveDataBean;
import com.torletor.readdog.utils.AppUtils;
import com.torletor.readdog.utils.DensityUtils;

import java.util.List;

public class MeFragment extends BaseFragment {

    private RelativeLayout relativeLayout;
    private ImageView downImageView;
    private RoundedImageView userHead;
    private TextView userName;
    /**
     * Found in initData and changed by upStase, so upStase can work only after initData has set
     * them.
     */
    TextView dingGouStase;
    Button dingGouType;
    private LinearLayout ll_reccord;

    @Override
    protected void initData() {
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        downImageView = (ImageView) findViewById(R.id.downImageView);
        userHead = (RoundedImageView) findViewById(R.id.userHead);
        userName = (TextView) findViewById(R.id.userName);
        ll_reccord = (LinearLayout) findViewById(R.id.ll_reccord);

        // From KitKat on, the top area grows by the status bar height and the avatar gets that
        // height plus 20dp above it and 20dp below; e.g. a 48px status bar at density 2 gives an
        // 88px top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            relativeLayout.getLayoutParams().height = relativeLayout.getLayoutParams().height + AppUtils.getStatusHeight(getActivity());
            ((RelativeLayout.LayoutParams) userHead.getLayoutParams()).setMargins(0, AppUtils.getStatusHeight(getActivity()) + DensityUtils.dp2px(20, getActivity()), 0, DensityUtils.dp2px(20, getActivity()));
        }
        userName.setText("会员ID:" + CacheToDisk.getMoble());
        dingGouType = (Button) findViewById(R.id.dingGouType);
        dingGouStase = (TextView) findViewById(R.id.dingGouStase);
        setHistoryView();
    }

    /**
     * Clears the container first so a rebuild does not repeat rows, then adds one row per record
     * read from SaveData.
     */
    private void setHistoryView() {
        ll_reccord.removeAllViews();
        List<SaveDataBean> lists = SaveData.readAll();

        for (int i = 0; i < lists.size(); i++) {
            final SaveDataBean bean = lists.get(i);
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_play_reccord, null);

            ImageView iv = (ImageView) ll.findViewById(R.id.iv_pic);
            TextView tvTitle = (TextView) ll.findViewById(R.id.tv_title);

            // Glide loads the cover from its URL and shows the launcher icon if the load fails.
            Glide.with(getActivity()).load(bean.getImageUrl()).error(R.mipmap.ic_launcher).into(iv);
            tvTitle.setText(bean.getTitle());
            ll_reccord.addView(ll);
            // Each row's listener holds its own record, so a tap opens the details screen for that
            // record's bookId.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                    intent.putExtra("bookId", bean.getBookId());
                    getActivity().startActivity(intent);
                }
            });
        }

    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_me, container, false);
        return fragmentView;
    }

    /**
     * Reads the subscription state again on every resume, so a change made while the tab was
     * hidden shows when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        upStase();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets the subscription text and button from the cached code: "0" offers to subscribe, "1"
     * shows how to cancel, "2" shows a disabled button; any other value leaves both views as they
     * were.
     */
    public void upStase() {
        if ("0".equals(CacheToDisk.getOverdate())) {
            dingGouStase.setText("您还不是包月会员,包月后尊享看书星球内全站免费试用观看");
            dingGouType.setText("点击订购");
            dingGouType.setEnabled(true);
            dingGouType.setTextColor(getResources().getColorStateList(R.color.button_primary_text));
            dingGouType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same JokerShow dialog as the home tab's sign button.
                    JokerShow.showDialog(getActivity(), null, 0, null);
                }
            });
        } else if ("1".equals(CacheToDisk.getOverdate())) {
            dingGouStase.setText("当前状态：已订购");
            dingGouType.setText("退订");
            dingGouType.setEnabled(true);
            dingGouType.setTextColor(getResources().getColorStateList(R.color.button_primary_text));
            dingGouType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a dialog with the cancelling instructions; the listener on its single
                    // button does nothing itself.
                    new MyAlertDialog.Builder(getActivity())
                            .setTitle("退订方法")
                            .setMessage("编辑短信\"CX\"到\"10650000000\"查询本机包月业务（如1:包月1），依据短信提示编辑\"TD1\"到\"10650000000\"即可退订对应包月业务；\n" +
                                    "此外，也可拨打客服电话400-000-0000进行退订及业务咨询。")
                            .setCancelBtn("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).build().show();
                }
            });
        } else if ("2".equals(CacheToDisk.getOverdate())) {
            dingGouStase.setText("您已退订包月,会员权益将保留至本月月底");
            dingGouType.setText("当月已退订");
            // Disabled and grey; a listener set by an earlier state stays attached, but a disabled
            // button does not take clicks.
            dingGouType.setEnabled(false);
            dingGouType.setTextColor(getResources().getColor(R.color.gray_c));
        }
    }

}
