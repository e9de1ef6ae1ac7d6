/*
 * Fills two kinds of rows. Type 1 is a visitor row with the avatar, the username, and "查看了您:"
 * followed by the visit time. Type 2 is a job posting that reuses item_work and the same status
 * labels as the collection list, but shows the creation time as given instead of formatting it.
 * Rows of any other type are left unbound.
 */
package com.zennorel.personallib.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.SeeWhoBean;
import com.zennorel.personallib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SeeWhoAdapter extends BaseMultiItemQuickAdapter<SeeWhoBean.ListBean, BaseViewHolder> {

    public SeeWhoAdapter(){
        addItemType(1, R.layout.see_who_item);
        addItemType(2, R.layout.item_work);
    }
    @Override
    protected void convert(BaseViewHolder helper, SeeWhoBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(getContext()).load(item.getAvatar()).
                        into((RoundedImageView) helper.getView(R.id.work_head));
                helper.setText(R.id.word_name,item.getUsername());
                // The time is appended as given, after the fixed prefix.
                helper.setText(R.id.worker_content,"查看了您:"+item.getCreate_time());
                break;
            case 2:
                // Province, city and content are joined with no separator.
                helper.setText(R.id.work_title,item.getProvince()+item.getCity()+item.getContent());
                helper.setText(R.id.work_content,item.getContent());
                // Status values outside 0 to 3 clear the label.
                if(item.getStatus()==0){
                    helper.setText(R.id.work_type,"审核中");
                }else if(item.getStatus()==1){
                    helper.setText(R.id.work_type,"招聘中");
                }else if(item.getStatus()==2){
                    helper.setText(R.id.work_type,"未通过");
                }else if(item.getStatus()==3){
                    helper.setText(R.id.work_type,"已招满");
                }else{
                    helper.setText(R.id.work_type,"");
                }

                Glide.with(getContext()).load(item.getAvatar()).
                        into((RoundedImageView) helper.getView(R.id.work_head));
                helper.setText(R.id.word_name,item.getName());
                // Unlike the collection list, the raw create_time text is shown with no time
                // formatting and no coloured address.
                helper.setText(R.id.work_time,item.getCreate_time());

                break;
            default:
                break;
        }
    }
}
