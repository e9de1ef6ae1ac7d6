/*
 * List adapter that writes each ChildListBean's title into an item_name_tips view.
 */
package com.zennorel.baselib.custom.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ChildListBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {
    /**
     * The caller picks the row layout, which must contain item_name_tips, and passes the starting
     * list, which may be null.
     */
    public MenuAdapter(int layoutResId, @Nullable List<ChildListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildListBean item) {
        helper.setText(R.id.item_name_tips, item.getTitle());

    }
}
