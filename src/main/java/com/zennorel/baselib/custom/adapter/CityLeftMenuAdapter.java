/*
 * Binds ProvinceBean items into left-menu rows, writing the name into one SuperTextView label.
 * Items whose isCheck() is true get a pale background, a shown state and the highlight text
 * colour; all other items get white, a hidden state and dark text.
 */
package com.zennorel.baselib.custom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.lljjcoder.bean.ProvinceBean;

public class CityLeftMenuAdapter extends BaseQuickAdapter<ProvinceBean, BaseViewHolder> {

    public CityLeftMenuAdapter() {
        super(R.layout.item_worker_left_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceBean item) {
        helper.setText(R.id.work_left_menu_text, item.getName());



        // Both branches set all three properties because recycled rows keep the last item's
        // styling, so a row left unstyled could stay highlighted.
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
