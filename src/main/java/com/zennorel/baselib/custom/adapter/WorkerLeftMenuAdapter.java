/*
 * Binds RechargePointsBean.ListBean items into left-menu rows by title. A checked item gets a pale
 * background, a shown SuperTextView state and the highlight text colour; any other item gets
 * white, a hidden state and dark text.
 */
package com.zennorel.baselib.custom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.RechargePointsBean;

public class WorkerLeftMenuAdapter extends BaseQuickAdapter<RechargePointsBean.ListBean, BaseViewHolder> {

    public WorkerLeftMenuAdapter() {
        super(R.layout.item_worker_left_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargePointsBean.ListBean item) {
        helper.setText(R.id.work_left_menu_text, item.getTitle());

        // Every property is set in both branches because a recycled row would otherwise keep the
        // previous item's selected look.
        if (item.isCheck()) {
            helper.getView(R.id.work_left_menu_text).setBackgroundResource(R.color.color_F9FFFE);
            ((SuperTextView) helper.getView(R.id.work_left_menu_text)).setShowState(true);
            ((SuperTextView) helper.getView(R.id.work_left_menu_text)).setTextColor(getContext().getResources().getColor(R.color.color_25D3D1));

        } else {
            helper.getView(R.id.work_left_menu_text).setBackgroundResource(R.color.picture_color_white);
            ((SuperTextView) helper.getView(R.id.work_left_menu_text)).setShowState(false);
            ((SuperTextView) helper.getView(R.id.work_left_menu_text)).setTextColor(getContext().getResources().getColor(R.color.color_282828));
        }
    }
}
