/*
 * Shows each stored image in a cell, loading its file path through Glide into the cell's image
 * view, with the cell background as placeholder.
 */
package com.zennorel.baselib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ImagesBean;

import java.util.List;

/**
 * A row of stored images (project and certificate pictures).
 */
public class ImageAdapter extends BaseQuickAdapter<ImagesBean, BaseViewHolder> {

    public ImageAdapter(List<ImagesBean> images) {
        super(R.layout.item_image, images);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagesBean item) {
        // Rows are recycled; the placeholder shows while the new path loads, so a reused cell does
        // not keep showing the previous picture.
        Glide.with(getContext()).load(item.getFilepath()).placeholder(R.drawable.image_cell_bg)
                .into((ImageView) helper.getView(R.id.image_view));
    }
}
