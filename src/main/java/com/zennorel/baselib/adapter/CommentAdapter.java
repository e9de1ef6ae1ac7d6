/*
 * Binds each comment to a row. The avatar loads through Glide with a default head image, and the
 * name, the formatted time and the text are set as they come.
 */
package com.zennorel.baselib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.utils.DateTimeUtils;

/**
 * Comment rows: avatar, name, time (create_time in seconds) and text.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentsListBean.ListBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsListBean.ListBean item) {
        Glide.with(getContext()).load(item.getAvatar()).placeholder(R.mipmap.img_default_head)
                .into((ImageView) helper.getView(R.id.comment_head));
        helper.setText(R.id.comment_name, item.getName());
        // create_time is in seconds; appending "000" turns it into a millisecond string, so
        // 1600000000 becomes "1600000000000" before it is formatted as year-month-day hour:minute.
        helper.setText(R.id.comment_time, DateTimeUtils.stampToDate(item.getCreate_time() + "000", "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.comment_content, item.getContent());
    }
}
