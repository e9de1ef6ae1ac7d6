/*
 * Shows each Constitute1Bean's title in the shared right-menu row layout, centred within its
 * label.
 */
package com.zennorel.baselib.custom.adapter;

import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.Constitute1Bean;

public class ConstituteAdapter extends BaseQuickAdapter<Constitute1Bean, BaseViewHolder> {
    public ConstituteAdapter() {
        super(R.layout.item_worker_right_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, Constitute1Bean item) {
        // Gravity is reapplied on every bind rather than once, and the cast requires the layout's
        // view to be a SuperTextView.
        helper.setText(R.id.work_right_menu_text, item.getTitle());
        ((SuperTextView) helper.getView(R.id.work_right_menu_text)).setGravity(Gravity.CENTER);
    }
}
