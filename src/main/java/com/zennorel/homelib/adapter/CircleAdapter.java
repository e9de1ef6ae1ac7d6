/*
 * Binds each circle post to an item_worker_circle row: a nine-image grid with show-all turned off,
 * the avatar loaded by Glide, the name, a location line, the content prefixed by province and
 * city, the time and the comment count. The details button is hidden on every row.
 */
package com.zennorel.homelib.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.image.NineGridTestLayout;
import com.zennorel.homelib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CircleAdapter extends BaseQuickAdapter<CircleBean.ListBean, BaseViewHolder> {

    public CircleAdapter() {
        super(R.layout.item_worker_circle);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean.ListBean item) {
        ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setIsShowAll(false);
        ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setUrlList(item.getImages());
        Glide.with(getContext()).load(item.getAvatar()).into((RoundedImageView)helper.getView(R.id.circle_hean_view));
        helper.setText(R.id.circle_name_tv,item.getName());
        helper.setText(R.id.circle_address_tv,"发布于 "+item.getProvince()+item.getCity());
        helper.setText(R.id.circle_content_tv,item.getProvince()+item.getCity()+item.getContent());
        helper.setText(R.id.circle_time_tv,item.getCreate_time());
        // Appending an empty string turns the count into text, because a bare int would select the
        // setText overload that treats it as a string resource id.
        helper.setText(R.id.circle_comment_tv,item.getComment_count()+"");
        helper.setGone(R.id.position_detailed_btn,true);
    }
}
