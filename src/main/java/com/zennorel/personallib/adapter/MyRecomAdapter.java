/*
 * Lists a user's referral records in one layout. Each record shows the avatar, the name, the money
 * amount, the account, and the creation time formatted as "yyyy-MM-dd HH:mm". The view ids do not
 * match their content: comment_time holds the money, comment_phone the account, and comment_tips
 * the formatted time.
 */
package com.zennorel.personallib.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.MyRecomBean;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.personallib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyRecomAdapter extends BaseQuickAdapter<MyRecomBean.ListBean, BaseViewHolder> {

    public MyRecomAdapter(){
        super(R.layout.item_my_recom);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRecomBean.ListBean item) {

        Glide.with(getContext()).load(item.getAvatar())
                .into(((RoundedImageView)helper.getView(R.id.comment_head)));
        helper.setText(R.id.comment_content,item.getName());

        helper.setText(R.id.comment_time,item.getMoney());
        helper.setText(R.id.comment_phone,item.getAccount());

        // Appending "000" as text makes the stored value a thousand times larger before
        // formatting, as in the collection list.
        String time= DateTimeUtils.stampToDate(item.getCreate_time()+"000",
                "yyyy-MM-dd HH:mm");
        helper.setText(R.id.comment_tips,time);

    }
}
