/*
 * Shows each ChildListBean's title in a right-menu row and marks checked items only by text
 * colour.
 */
package com.zennorel.baselib.custom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ChildListBean;

public class WorkerRightMenuAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {
    public WorkerRightMenuAdapter() {
        super(R.layout.item_worker_right_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildListBean item) {
        helper.setText(R.id.work_right_menu_text, item.getTitle());
        // Only the colour changes, and the layout's own background is kept. The else branch is
        // needed so a reused row drops the highlight colour.
        if (item.isCheck()) {
            ((SuperTextView) helper.getView(R.id.work_right_menu_text)).setTextColor(getContext().getResources().getColor(R.color.color_25D3D1));
        } else {
            ((SuperTextView) helper.getView(R.id.work_right_menu_text)).setTextColor(getContext().getResources().getColor(R.color.color_282828));
        }
    }
}
