/*
 * Fills each record row with one line: the add time, a tab, the fixed word 充值, a tab, then the
 * order detail.
 */
package com.torletor.readdog.adapter;

import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.RecordEntity;

public class RechargeRecordAdapter extends BaseQuickAdapter<RecordEntity,BaseViewHolder>{
    public RechargeRecordAdapter() {
        super(R.layout.adapter_recharge_record_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordEntity item) {
        ((TextView)helper.getView(R.id.rechargeRecordDetails)).setText(item.getAddTime()+"\t充值\t"+item.getOrderDetail());
    }
}
