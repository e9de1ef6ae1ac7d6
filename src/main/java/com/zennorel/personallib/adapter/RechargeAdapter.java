/*
 * Shows each recharge option as one two-line text, with the money amount above and the points
 * below. The second line is always enlarged. The bean's isCheck flag picks between a filled teal
 * look with all-white text and a light look with only the points teal. Selection lives in the
 * beans, so a caller must change isCheck and refresh the rows to move the highlight.
 */
package com.zennorel.personallib.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.bean.RechargeBean;
import com.zennorel.personallib.R;

import java.util.List;

public class RechargeAdapter  extends BaseQuickAdapter<RechargeBean.ListBean, BaseViewHolder> {

    public RechargeAdapter(List<RechargeBean.ListBean> data) {
        super(R.layout.recharge_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean.ListBean item) {
        // For example, money "50" and score "500" give "50元\n500积分". Index 3 (money length plus
        // one, past "元") is the newline.
        String spanString=item.getMoney()+"元"+"\n"+item.getScore()+"积分";
        SpannableString spannableString = new SpannableString(spanString);
        // The span starts at the newline, so only the points line is drawn 1.2 times larger.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), item.getMoney().length()+1, spanString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if(item.isCheck()){
            ((SuperTextView)helper.getView(R.id.recharge_item_tv)).setSolid(Color.parseColor("#25D3D1"));
            // When selected, the whole text, both lines, is white on the teal fill.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFFFFF)),
                    0,spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            ((SuperTextView)helper.getView(R.id.recharge_item_tv)).setSolid(Color.parseColor("#F9FFFE"));
            // When not selected, only the points line is teal and the money line keeps the view's
            // default colour.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_25D3D1)),
                    item.getMoney().length()+1,spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.recharge_item_tv,spannableString);
    }
}
