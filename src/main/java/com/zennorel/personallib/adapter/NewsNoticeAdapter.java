/*
 * Binds each message to one row: the title, the creation time shown as given, and the content
 * placed in the view with id comment_name.
 */
package com.zennorel.personallib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.MessageBean;
import com.zennorel.personallib.R;

public class NewsNoticeAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public NewsNoticeAdapter(){
        super(R.layout.item_news_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {

        helper.setText(R.id.comment_content,item.getTitle());

        helper.setText(R.id.comment_time,item.getCreate_time());
        helper.setText(R.id.comment_name,item.getContent());

    }
}
