/*
 * Smooth scroller that stops with the target item aligned to the start edge, both vertically and
 * horizontally, instead of just scrolling it into view.
 */
package com.zennorel.baselib.pinyin;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

	public TopSmoothScroller(Context context) {
		super(context);
	}

	@Override
	protected int getVerticalSnapPreference() {
		return LinearSmoothScroller.SNAP_TO_START;
	}

	@Override
	protected int getHorizontalSnapPreference() {
		return LinearSmoothScroller.SNAP_TO_START;
	}

}
