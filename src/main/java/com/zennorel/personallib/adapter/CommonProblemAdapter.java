/*
 * Binds a mixed list of help rows into one of three layouts picked by each row's view type, which
 * the multi-item adapter reads from the bean. Type 3 shows the item's content with an avatar. Type
 * 1 builds a vertical list of question titles. Type 2 shows the item's title with an avatar.
 * Tapping a question title in a type 1 row sends that question's title and content to the
 * OnItemClick callback given to the constructor.
 */
package com.zennorel.personallib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.CommonProblemBean;
import com.zennorel.personallib.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommonProblemAdapter extends BaseMultiItemQuickAdapter<CommonProblemBean, BaseViewHolder> {

    /**
     * Callback handed in at construction; the type 1 click lambdas call it directly.
     */
    private OnItemClick listener;

    public CommonProblemAdapter(List<CommonProblemBean> data, OnItemClick onItemClick) {
        super(data);
        this.listener=onItemClick;
        // The numbers registered here must match the case labels in convert; a bean reporting any
        // other type has no layout.
        addItemType(3, R.layout.answer_item_view);
        addItemType(1, R.layout.problem_item_view);
        addItemType(2, R.layout.quiz_item_view);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CommonProblemBean item) {

        // Switches on the holder's view type, which always equals the bound item's registered
        // type.
        switch (viewHolder.getItemViewType()) {
            case 3:
                viewHolder.setText(R.id.wenti_congtent,item.getContent());
                // If loading fails, the launcher icon is shown; dontAnimate skips Glide's fade so
                // a recycled row does not flash.
                Glide.with(getContext()).load(item.getHeadUrl()).
                        error(R.mipmap.ic_launcher).
                        dontAnimate().
                        into((RoundedImageView) viewHolder.getView(R.id.tiwen_head));
                break;
            case 1:
                LinearLayout linearLayout=viewHolder.getView(R.id.wenti_list);
                // Holders are reused, so the titles added for an earlier row are removed before
                // new ones are added; otherwise the lists would pile up.
                linearLayout.removeAllViews();
                for(int i=0;i<item.getWenti().size();i++){
                    // Inflated with no parent, so layout params on the inflated root are dropped
                    // and the LinearLayout's defaults apply when it is added.
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.problem_item_layout, null);
                    ((TextView)inflate.findViewById(R.id.wenti_name)).
                            setText(item.getWenti().get(i).getTitle());
                    // The lambda can only capture an effectively final value, so the loop index is
                    // copied for each title.
                    int finalI = i;
                    inflate.findViewById(R.id.wenti_name).setOnClickListener(v ->
                            listener.onItemClick(item.getWenti().get(finalI).getTitle()
                            ,item.getWenti().get(finalI).getContent()));
                    linearLayout.addView(inflate);
                }
                break;
            case 2:
                viewHolder.setText(R.id.tiwen_congtent,item.getTitle());
                // Unlike type 3, a failed load here falls back to the default head image.
                Glide.with(getContext()).load(item.getHeadUrl()).
                        error(R.mipmap.img_default_head).
                        dontAnimate().
                        into((RoundedImageView) viewHolder.getView(R.id.tiwen_head));
                break;

        }

    }

    /**
     * Receives the tapped question's title and content, both read from the bean at tap time.
     */
    public interface OnItemClick{
        void onItemClick(String title,String content);
    }

}
