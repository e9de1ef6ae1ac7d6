/*
 * Shows the user's own job postings. Each shows a pin icon when is_top is 1, a title made of place
 * plus content, an image grid, and a status badge. The status sets the badge text and colour,
 * whether the action button shows and what it says, and whether a failure reason is shown. Holders
 * are reused, so each branch sets every view it touches both ways.
 */
package com.zennorel.personallib.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.bean.MyRecBean;
import com.zennorel.baselib.image.NineGridTestLayout;
import com.zennorel.personallib.R;

public class MyRecruitmentAdapter extends BaseQuickAdapter<MyRecBean.ListBean, BaseViewHolder> {
    public MyRecruitmentAdapter() {
        super(R.layout.item_my_recruitment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRecBean.ListBean item) {
        // Both branches are needed; a reused holder would otherwise keep the pin from an earlier
        // pinned row.
        if(item.getIs_top()==1){
            helper.getView(R.id.is_top_image).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.is_top_image).setVisibility(View.GONE);
        }

        // Province, city and content are joined with no separator, as in the collection list.
        helper.setText(R.id.work_title,item.getProvince()+item.getCity()+item.getContent());
        helper.setText(R.id.work_content,item.getContent());
        ((NineGridTestLayout)helper.getView(R.id.layout_nine_grid)).setIsShowAll(false);
        ((NineGridTestLayout)helper.getView(R.id.layout_nine_grid))
                .setUrlList(item.getImages());

        // Status 0 is pending, orange, with no button. Status 1 is recruiting, teal, with a "置顶"
        // button. Status 2 is rejected, red, with a "修改" button and the reason. Status 3 is full,
        // grey, with no button. In setGone, true hides the view and false shows it.
        switch (item.getStatus()){
            case 0:
                helper.setText(R.id.work_type,"审核中");
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setTextColor(getContext().getResources().getColor(R.color.color_FFA142));
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setStrokeColor(getContext().getResources().getColor(R.color.color_FFA142));
                helper.setGone(R.id.modify_btn,true);
                helper.setGone(R.id.tvRefuseReason,true);
                break;
            case 1:
                helper.setText(R.id.work_type,"招聘中");
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setTextColor(getContext().getResources().getColor(R.color.color_25D3D1));
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setStrokeColor(getContext().getResources().getColor(R.color.color_25D3D1));
                helper.setGone(R.id.modify_btn,false);
                helper.setText(R.id.modify_btn,"置顶");
                helper.setGone(R.id.tvRefuseReason,true);

                break;
            case 2:
                helper.setText(R.id.work_type,"审核失败");
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setTextColor(getContext().getResources().getColor(R.color.color_FF4B34));
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setStrokeColor(getContext().getResources().getColor(R.color.color_FF4B34));
                helper.setGone(R.id.modify_btn,false);
                helper.setText(R.id.modify_btn,"修改");
                helper.setGone(R.id.tvRefuseReason,false);
                // The reason text is the fixed prefix followed by the bean's failure field.
                helper.setText(R.id.tvRefuseReason,"失败原因:"+item.getFailure());
                break;
            case 3:
                helper.setText(R.id.work_type,"已招满");
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setTextColor(getContext().getResources().getColor(R.color.color_989898));
                ((SuperTextView)helper.getView(R.id.work_type))
                        .setStrokeColor(getContext().getResources().getColor(R.color.color_989898));
                helper.setGone(R.id.modify_btn,true);
                helper.setGone(R.id.tvRefuseReason,true);
                break;
            // No colour is set here, so an unknown status keeps whatever text and stroke colour
            // the reused holder last had.
            default:
                helper.setText(R.id.work_type,"异常");
                helper.setGone(R.id.modify_btn,true);
                helper.setGone(R.id.tvRefuseReason,true);
                break;

        }

    }


}
