/*
 * Binds each top-menu item to home_menu_item, where one SuperTextView shows both the cover image
 * loaded from its URL and the title text.
 */
package com.zennorel.homelib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.bean.HomeTopMenuBean;
import com.zennorel.homelib.R;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeTopMenuBean.ItemsBean, BaseViewHolder> {

    public HomeMenuAdapter() {
        super(R.layout.home_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopMenuBean.ItemsBean item) {

        ((SuperTextView)helper.getView(R.id.menu_name)).setUrlImage(item.getCover(),false);
        helper.setText(R.id.menu_name,item.getTitle());
    }
}
