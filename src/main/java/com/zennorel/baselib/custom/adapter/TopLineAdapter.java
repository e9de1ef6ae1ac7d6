/*
 * Feeds a banner carousel with news headlines. The banner calls onCreateHolder to inflate
 * top_line_item into a TopLineHolder, then onBindView to set each NewsBean's title on that
 * holder's SuperTextView.
 */
package com.zennorel.baselib.custom.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ListheadBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TopLineAdapter extends BannerAdapter<ListheadBean.NewsBean, TopLineAdapter.TopLineHolder> {

    public TopLineAdapter(List<ListheadBean.NewsBean> mDatas) {
        //设置数据
        super(mDatas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public TopLineHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineHolder(BannerUtils.getView(parent, R.layout.top_line_item));
    }

    @Override
    public void onBindView(TopLineHolder holder, ListheadBean.NewsBean data, int position, int size) {
        // Only the title is bound; position and size are ignored, so every slide uses the same
        // layout.
        holder.toutiao_title.setText(data.getTitle());
    }


    /**
     * Looks the title view up once when the holder is created, so each later bind only sets text.
     */
    class TopLineHolder extends RecyclerView.ViewHolder {
        public SuperTextView toutiao_title;

        public TopLineHolder(View view) {
            super(view);
            toutiao_title = view.findViewById(R.id.toutiao_title);

        }
    }
}
