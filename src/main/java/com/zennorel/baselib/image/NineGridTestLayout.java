/*
 * Shows image URLs as square cells in a three-column grid, with each URL loaded into its own
 * ImageView. setUrlList rebuilds the children. onMeasure sizes each cell from the available width
 * and stacks as many rows as needed. onLayout then places cell i at column i % 3 and row i / 3.
 * setIsShowAll must come before setUrlList, because the nine-image limit is applied only while the
 * children are built.
 */
package com.zennorel.baselib.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennorel.baselib.R;

import java.util.List;

/**
 * Pictures of a post in a grid of three columns; at most nine unless all are shown.
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private final int gap;
    private boolean isShowAll;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels between cells, e.g. 12 px at density 3.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        removeAllViews();
        // A null list gives 0 cells and hides the view; 12 URLs give 9 cells, or all 12 when
        // isShowAll is set.
        int count = urlList == null ? 0 : isShowAll ? urlList.size() : Math.min(MAX, urlList.size());
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urlList.get(i)).placeholder(R.drawable.image_cell_bg).into(image);
            addView(image);
        }
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 px with a 12 px gap gives cells of (300 - 24) / 3 = 92 px; integer
        // division drops any remainder.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 children give 2 rows, so the height becomes 2 * 92 + 12 = 196 px.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cell = getChildAt(i).getMeasuredWidth();
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
