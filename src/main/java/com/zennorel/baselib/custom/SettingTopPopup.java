/*
 * Centered popup listing RecrTopBean.ListBean entries one per row under a title set here. It
 * reports the tapped row to an OnCenterClickListener and then closes. It reuses
 * custom_nation_layout, fills a SettingTopAdapter with the list given at construction, and is
 * capped at half the app height.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.RecrTopBean;
import com.zennorel.baselib.custom.adapter.SettingTopAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 弹出框方式实现
 */
public class SettingTopPopup extends CenterPopupView {

    private List<RecrTopBean.ListBean> dataList;
    private OnCenterClickListener onCenterClickListener;
    private SettingTopAdapter mAdapter;

    public SettingTopPopup(@NonNull Context context, List<RecrTopBean.ListBean> dataList, OnCenterClickListener onCenterClickListener) {
        super(context);
        this.dataList = dataList;
        this.onCenterClickListener = onCenterClickListener;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_nation_layout;
    }
    @Override
    protected void onCreate() {

        super.onCreate();

        RecyclerView left_recyview = findViewById(R.id.left_recyview);

        SuperTextView title = findViewById(R.id.title);

        title.setText("选择置顶时间");

        left_recyview.setLayoutManager(new GridLayoutManager(getContext(),1));

        mAdapter = new SettingTopAdapter();

        left_recyview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Unlike the other list popups, this one sends the row index with an empty name: a tap
            // on the third row sends 2. The caller must therefore look up the item in its own copy
            // of the same list, in the same order.
            onCenterClickListener.onCenterClick(view,position,"");
            dismiss();
        });

        mAdapter.setList(dataList);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    protected int getMaxHeight() {
        // Half the app height, truncated: 1333 px gives 666.
        return (int) (XPopupUtils.getAppHeight(getContext()) * .5f);
    }
}
