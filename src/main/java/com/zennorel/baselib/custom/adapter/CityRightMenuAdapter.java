/*
 * Fills each item_worker_right_menu row with a CityBean's name, with no selection styling, so
 * every row looks alike whatever the item's state.
 */
package com.zennorel.baselib.custom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.lljjcoder.bean.CityBean;

public class CityRightMenuAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public CityRightMenuAdapter() {
        super(R.layout.item_worker_right_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.work_right_menu_text, item.getName());
    }
}
