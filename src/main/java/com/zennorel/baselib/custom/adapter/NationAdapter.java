/*
 * Lists NationBean.ListBean entries by name in the shared right-menu row, with the text centred.
 */
package com.zennorel.baselib.custom.adapter;

import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.NationBean;

public class NationAdapter extends BaseQuickAdapter<NationBean.ListBean, BaseViewHolder> {
    public NationAdapter() {
        super(R.layout.item_worker_right_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, NationBean.ListBean item) {
        // The name is set before centring, and both happen on every bind, so a recycled row never
        // keeps an earlier gravity.
        helper.setText(R.id.work_right_menu_text, item.getName());
        ((SuperTextView) helper.getView(R.id.work_right_menu_text)).setGravity(Gravity.CENTER);
    }
}
