/*
 * Centered popup that lists NationBean.ListBean entries one per row and reports the tapped entry's
 * id and name to an OnCenterClickListener before closing. onCreate puts a NationAdapter on the
 * RecyclerView in custom_nation_layout and sets the click handler. It then gives the adapter the
 * list passed at construction.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.NationBean;
import com.zennorel.baselib.custom.adapter.NationAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 弹出框方式实现
 */
public class CustomNationPopup extends CenterPopupView {

    private List<NationBean.ListBean> dataList;
    private OnCenterClickListener onCenterClickListener;
    private NationAdapter mAdapter;

    public CustomNationPopup(@NonNull Context context, List<NationBean.ListBean> dataList, OnCenterClickListener onCenterClickListener) {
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

        // Unlike the other popups that share this layout, no title is set here, so the layout's
        // own title text shows.
        RecyclerView left_recyview = findViewById(R.id.left_recyview);
        left_recyview.setLayoutManager(new GridLayoutManager(getContext(),1));

        mAdapter = new NationAdapter();

        left_recyview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes dataList directly, so the adapter must hold this same list in
            // the same order; the id travels in the parameter named position.
            onCenterClickListener.onCenterClick(view,dataList.get(position).getId(),dataList.get(position).getName());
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
        // At most half the app height, truncated: 1600 px gives 800.
        return (int) (XPopupUtils.getAppHeight(getContext()) * .5f);
    }
}
