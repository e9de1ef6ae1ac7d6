/*
 * Adds fixed pixel gaps around RecyclerView items through getItemOffsets. Left, right and bottom
 * gaps go on every item. The top gap goes on every item, or, when isFirst is set, only on the item
 * at layout position 0.
 */
package com.zennorel.baselib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int rightSpace;
    private int bottomSpace;
    private int topSpace;

    /**
     * When true, only the first item gets topSpace, so the bottom gaps alone separate the items
     * that follow it.
     */
    private boolean isFirst=false;

    public SpacesItemDecoration(int leftSpace,int topSpace, int rightSpace, int bottomSpace) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
        this.topSpace=topSpace;
    }

    public SpacesItemDecoration(int leftSpace,int topSpace, int rightSpace, int bottomSpace,boolean isFirst) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
        this.topSpace=topSpace;
        this.isFirst=isFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
        // RecyclerView zeroes outRect before each call, so items skipped here get a top of 0.
        // Example with topSpace 10 and isFirst true: position 0 gets top 10 and position 3 gets
        // top 0.
        if(isFirst){
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = topSpace;
            }
        } else {
            outRect.top = topSpace;
        }
    }
}
