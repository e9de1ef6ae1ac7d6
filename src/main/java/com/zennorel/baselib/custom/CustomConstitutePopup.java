/*
 * Shows a centered popup that lists Constitute1Bean entries one per row and reports the tapped
 * entry to an OnCenterClickListener. The list and the listener are fixed at construction. onCreate
 * inflates custom_nation_layout, replaces its title, attaches a ConstituteAdapter and fills it
 * with the list. A tap sends the entry's id and title, then closes the popup.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.Constitute1Bean;
import com.zennorel.baselib.custom.adapter.ConstituteAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 弹出框方式实现
 */
public class CustomConstitutePopup extends CenterPopupView {

    private List<Constitute1Bean> dataList;
    private OnCenterClickListener onCenterClickListener;
    private ConstituteAdapter mAdapter;

    public CustomConstitutePopup(@NonNull Context context, List<Constitute1Bean> dataList, OnCenterClickListener onCenterClickListener) {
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

        // This layout is shared with the nation and top-setting popups, so the title is set here
        // to suit this list.
        title.setText("选择人员构成");

        // A grid with a single span lays the items out as a plain vertical list.
        left_recyview.setLayoutManager(new GridLayoutManager(getContext(),1));

        mAdapter = new ConstituteAdapter();

        left_recyview.setAdapter(mAdapter);

        // Clicks read id and title from dataList by position, so the adapter must show this same
        // list in the same order.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The id is passed in the parameter named position, and the callback runs before
            // dismiss starts closing the popup.
            onCenterClickListener.onCenterClick(view,dataList.get(position).getId(),dataList.get(position).getTitle());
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
        // Caps the popup at half the app height, truncated to whole pixels: an app height of 1601
        // px gives 800.
        return (int) (XPopupUtils.getAppHeight(getContext()) * .5f);
    }
}
