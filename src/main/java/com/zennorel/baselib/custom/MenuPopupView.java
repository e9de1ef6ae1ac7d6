/*
 * Drop-down popup with a partial shadow that lists ChildListBean items vertically and reports a
 * tap as one string to an OnDistanceClickListener. The list given to the constructor goes straight
 * into the MenuAdapter with menu_item rows, and on a click the same list is read back by position.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.custom.adapter.MenuAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class MenuPopupView extends PartShadowPopupView {
    private RecyclerView recycler_view;
    private MenuAdapter mAdapter;
    private List<ChildListBean> mData;
    private OnDistanceClickListener listener;

    public MenuPopupView(@NonNull Context context, List<ChildListBean> mData, OnDistanceClickListener listener) {
        super(context);
        this.mData = mData;
        this.listener = listener;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.menu_shadow_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        recycler_view = findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new MenuAdapter(R.layout.menu_item,mData);

        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Joins id and title with a comma: id 3 and title "Plumber" give "3,Plumber". Because
            // the id comes first, a receiver can split at the first comma even when the title
            // itself contains commas.
            listener.onClick(mData.get(position).getId()+","+mData.get(position).getTitle());
            dismiss();
        });
    }
}
