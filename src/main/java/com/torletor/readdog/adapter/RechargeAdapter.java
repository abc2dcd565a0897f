/*
 * Binds recharge options into rows and marks one as selected through the items' isdefault flags.
 * Each bind picks the background and text colours from that flag. A click clears the flag on every
 * item in getData(), sets it on the clicked item and redraws all rows.
 */
package com.torletor.readdog.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.RechargeEntity;

public class RechargeAdapter extends BaseQuickAdapter<RechargeEntity, BaseViewHolder> {

    public RechargeAdapter() {
        super(R.layout.adapter_recharge_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RechargeEntity item) {
        ((TextView) helper.getView(R.id.priceName)).setText(item.getName() + " 阅币");
        ((TextView) helper.getView(R.id.priceNameIntroduce)).setText(item.getContent());
        ((TextView) helper.getView(R.id.price)).setText("￥" + item.getPrice());
        // Selected rows get the select background and white text in all three views; unselected
        // rows get the normal background and a separate colour for each text view.
        helper.getView(R.id.relativeLayout).setBackgroundResource(item.isdefault() ? R.drawable.recharge_select_bg : R.drawable.recharge_normal_bg);
        ((TextView) helper.getView(R.id.priceName)).setTextColor(item.isdefault() ? Color.WHITE : Color.parseColor("#ff6666"));
        ((TextView) helper.getView(R.id.priceNameIntroduce)).setTextColor(item.isdefault() ? Color.WHITE : Color.parseColor("#999999"));
        ((TextView) helper.getView(R.id.price)).setTextColor(!item.isdefault() ? Color.parseColor("#333333") : Color.WHITE);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for(RechargeEntity rechargeEntity : getData()) {
                    rechargeEntity.setIsdefault(false);
                }
                // When item belongs to getData() the loop has just cleared its flag, so this sets
                // true; tapping the already selected row leaves it selected.
                item.setIsdefault(!item.isdefault() ? true : false);
                // A full refresh is needed because the row that lost the selection must change
                // colour too.
                notifyDataSetChanged();
            }
        });
    }
}
