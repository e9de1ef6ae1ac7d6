/*
 * Binds the second-level help rows, view type 1, to a single title. Tapping a row logs its id and
 * position, then opens a detail screen through ARouter. The entry's title and content are passed
 * by value as string extras, so no lookup by id is needed there.
 */
package com.zennorel.personallib.adapter.provider;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.HelpFeedTwoBean;
import com.zennorel.baselib.log.WLog;
import com.zennorel.personallib.R;

public class SecondNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_second_help;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        // An early return skips setText, so a recycled row keeps the title it last showed.
        if (baseNode == null)
            return;
        HelpFeedTwoBean entity = (HelpFeedTwoBean) baseNode;
        baseViewHolder.setText(R.id.two_title, entity.getTitle());
    }


    @Override
    public void onClick(BaseViewHolder holder, View view, BaseNode data, int position) {
        // Unlike convert, there is no null check here, so a null node would fail when getId() is
        // called.
        final HelpFeedTwoBean entity = (HelpFeedTwoBean) data;
        WLog.i(entity.getId()+"点击了" + position);
        // The route string must match the path the target activity registers with ARouter, or
        // navigation finds no destination.
        ARouter.getInstance().build("/personallib/user/helpdetail/activity")
                .withString("title", entity.getTitle())
                .withString("content", entity.getContent())
                .navigation();
    }
}
