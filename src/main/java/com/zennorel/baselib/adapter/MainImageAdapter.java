/*
 * Draws each cell of an image-picking grid. A picked image shows its picture and a delete button,
 * while the add cell hides the delete button and shows the add label instead.
 */
package com.zennorel.baselib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.MainImageBean;

import java.util.List;

/**
 * Picked images with a delete button each, and the "add" cell (isAdd) that opens the picker.
 */
public class MainImageAdapter extends BaseQuickAdapter<MainImageBean, BaseViewHolder> {

    public MainImageAdapter(List<MainImageBean> data) {
        super(R.layout.item_main_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainImageBean item) {
        ImageView image = helper.getView(R.id.main_image);
        helper.setGone(R.id.delete_image_btn, item.isAdd());
        helper.setGone(R.id.add_image_text, !item.isAdd());
        if (item.isAdd()) {
            // Cells are recycled, so the pending load is cleared; without this, an add cell that
            // reuses a picture cell would keep showing that picture.
            Glide.with(getContext()).clear(image);
        } else {
            Glide.with(getContext()).load(item.getPath()).into(image);
        }
    }
}
