/*
 * Shows each RecrTopBean.ListBean's top_time text, centred, in the shared right-menu row layout.
 */
package com.zennorel.baselib.custom.adapter;

import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.RecrTopBean;

public class SettingTopAdapter extends BaseQuickAdapter<RecrTopBean.ListBean, BaseViewHolder> {

    public SettingTopAdapter() {
        super(R.layout.item_worker_right_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecrTopBean.ListBean item) {
        // The top time is shown exactly as the bean returns it, unformatted; centring is reapplied
        // on each bind because rows are recycled.
        helper.setText(R.id.work_right_menu_text, item.getTop_time());
        ((SuperTextView) helper.getView(R.id.work_right_menu_text)).setGravity(Gravity.CENTER);
    }
}
