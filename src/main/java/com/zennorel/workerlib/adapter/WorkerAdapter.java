/*
 * Fills one recycled item_worker row from a worker listing. It joins the expected work areas into
 * the summary line and rebuilds the tag labels in a flex row. It loads the avatar with Glide and
 * styles the name line with spans. BaseQuickAdapter calls convert for each bound position, so
 * every view touched here must be fully overwritten for the new item.
 */
package com.zennorel.workerlib.adapter;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.workerlib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class WorkerAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public WorkerAdapter() {
        super(R.layout.item_worker);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        // Each area name is followed by one space, so areas A and B give "A B " and an empty list
        // gives an empty string. The trailing space keeps the text apart from the label that
        // follows it in the summary line.
        StringBuilder expectAddr=new StringBuilder();
        for (int i=0;i<item.getExpect_addr().size();i++){
            expectAddr.append(item.getExpect_addr().get(i).getName()).append( " ");
        }
        ((FlexboxLayout) helper.getView(R.id.worker_label)).removeAllViews();
        // The label row was cleared just above because rows are reused; without removeAllViews
        // each rebind would append another set of tags to the old ones.
        for (int i=0;i<item.getItems_id().size();i++){
            // Inflating with a null parent drops the layout's root params, which is why explicit
            // wrap-content params with 4-pixel margins are attached before adding.
            View labelView = LayoutInflater.from(getContext()).inflate(R.layout.worker_label_layout,null);
            SuperTextView user_tips_text = labelView.findViewById(R.id.user_tips_text);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4,4,4,4);
            user_tips_text.setText(item.getItems_id().get(i).getTitle());
            labelView.setLayoutParams(layoutParams);
            ((FlexboxLayout) helper.getView(R.id.worker_label)).addView(labelView);
        }
        helper.setText(R.id.worker_years,"工龄•"+item.getWorking_years()+" 期望工作地•"+expectAddr.toString()+"人员构成•"+item.getConstitute());
        helper.setText(R.id.worker_content,item.getSelf_introduction());
        Glide.with(getContext()).load(item.getAvatar()).into((RoundedImageView) helper.getView(R.id.worker_head));
        String realName = item.getName()+" "+item.getSex()+" "+item.getBirthday()+"岁";
        SpannableString spannableRealName = new SpannableString(realName);
        // With name "Li", sex "M" and birthday "30", realName is "Li M 30岁", length 8. The smaller
        // grey spans cover 2..8, everything after the name including the space. The orange span
        // covers 8-2-1=5..8, the age value and its one-character suffix.
        spannableRealName.setSpan(new RelativeSizeSpan(0.7f),item.getName().length(),realName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableRealName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_5F6670)),item.getName().length(),realName.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableRealName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFA142)),realName.length()-item.getBirthday().length()-1,realName.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.worker_name,spannableRealName);
        helper.setText(R.id.worker_type,item.getLogin_time());
    }
}
