/*
 * Binds each activity list entry to one item_activity row: the title, a line with the creation
 * time and the comment count followed by the word for comments, and a cover image fetched by
 * Glide. The layout id passed to the base constructor is the one it inflates for every row.
 */
package com.zennorel.activitylib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.activitylib.R;
import com.zennorel.baselib.bean.ActivityBean;

public class ActivityAdapter extends BaseQuickAdapter<ActivityBean.ListBean, BaseViewHolder> {
    public ActivityAdapter() {
        super(R.layout.item_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.ListBean item) {
        helper.setText(R.id.news_title_text,item.getTitle());
        helper.setText(R.id.news_time_comm_text,item.getCreate_time() + "  " + item.getComments() + "评论");

        // One default banner drawable covers three cases: it shows while loading, when the cover
        // value is null, and when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.banner_default)
                .fallback(R.drawable.banner_default)
                .error(R.drawable.banner_default);

        Glide.with(getContext())
                .load(item.getCover())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.news_cover_view));
    }
}
