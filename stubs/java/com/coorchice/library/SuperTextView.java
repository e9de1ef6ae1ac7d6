/*
 * Stand-in for SuperTextView (com.coorchice.library), which no registry here serves.
 * Replaces SuperTextView: a TextView with a state drawable and a shape background.
 * - setDrawable(resId): the left compound drawable (a layout's android:drawableLeft is the
 *   initial one); setShowState(boolean) shows / hides it. setDrawable2(resId): the right one.
 *   The drawable shown is readable through getCompoundDrawables().
 * - setSolid / setStrokeColor: fill and 1dp stroke of a GradientDrawable background (a layout's
 *   shape or colour background is kept and changed).
 * - setUrlImage(url, asBackground): loads the image with Glide into the left drawable (or the
 *   background).
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class SuperTextView extends AppCompatTextView {
    private Drawable drawable;
    private Drawable drawable2;
    private boolean showState = true;

    public SuperTextView(Context context) {
        super(context);
        init();
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] current = getCompoundDrawables();
        drawable = current[0];
        drawable2 = current[2];
    }

    /** Shows the drawable resId at the left. */
    public void setDrawable(int resId) {
        drawable = load(resId);
        applyDrawables();
    }

    /** Shows the drawable resId at the right. */
    public void setDrawable2(int resId) {
        drawable2 = load(resId);
        applyDrawables();
    }

    /** Shows (true) or hides (false) the left drawable. */
    public void setShowState(boolean showState) {
        this.showState = showState;
        applyDrawables();
    }

    /** Fill colour of the background shape. */
    public void setSolid(int color) {
        GradientDrawable shape = shape();
        shape.setColor(color);
        setBackground(shape);
    }

    /** Stroke colour of the background shape. */
    public void setStrokeColor(int color) {
        GradientDrawable shape = shape();
        shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        setBackground(shape);
    }

    /** Loads the image at url into the left drawable, or into the background if asBackground. */
    public void setUrlImage(String url, boolean asBackground) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        Glide.with(this).load(url).override(size, size).into(new CustomViewTarget<SuperTextView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (asBackground) {
                    setBackground(resource);
                } else {
                    drawable = resource;
                    applyDrawables();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (!asBackground) {
                    drawable = errorDrawable;
                    applyDrawables();
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                if (!asBackground) {
                    drawable = placeholder;
                    applyDrawables();
                }
            }
        });
    }

    private Drawable load(int resId) {
        return resId == 0 ? null : AppCompatResources.getDrawable(getContext(), resId);
    }

    private void applyDrawables() {
        Drawable[] current = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(showState ? drawable : null, current[1], drawable2, current[3]);
    }

    /** The background as a shape: the layout's shape (mutated), or a new one from its colour. */
    private GradientDrawable shape() {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            return (GradientDrawable) background.mutate();
        }
        GradientDrawable shape = new GradientDrawable();
        if (background instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) background).getColor());
        }
        return shape;
    }
}
