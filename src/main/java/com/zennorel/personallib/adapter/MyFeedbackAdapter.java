/*
 * Shows each of the user's feedback entries in a single layout: the text, the creation time
 * exactly as the bean gives it, and the attached image URLs in a nine-grid view. On every bind,
 * the grid is set to its collapsed mode and then given the URL list.
 */
package com.zennorel.personallib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.MyGbookBean;
import com.zennorel.baselib.image.NineGridTestLayout;
import com.zennorel.baselib.log.WLog;
import com.zennorel.personallib.R;

public class MyFeedbackAdapter extends BaseQuickAdapter<MyGbookBean.ListBean, BaseViewHolder> {

    public MyFeedbackAdapter(){
        super(R.layout.item_my_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGbookBean.ListBean item) {

        helper.setText(R.id.feedback_content,item.getContent());
        helper.setText(R.id.feedback_time,item.getCreate_time());

        ((NineGridTestLayout)helper.getView(R.id.feedback_image)).setIsShowAll(false);
        // Logs the image count each time a row binds.
        WLog.i("===>"+item.getImages().size());
        ((NineGridTestLayout)helper.getView(R.id.feedback_image))
                .setUrlList(item.getImages());

    }
}
