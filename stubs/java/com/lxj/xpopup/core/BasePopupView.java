/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces BasePopupView: a popup is this full-window shade (a FrameLayout) added on top of the
 * activity's decor view; its content (the impl layout, or views built in code) sits in a frame
 * placed by the popup kind (centre, bottom, under an anchor). show() attaches it, dismiss()
 * removes it; the hooks run as the subclasses expect (onCreate once after inflating).
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BasePopupView extends FrameLayout {
    private static final int SHADE_COLOR = 0x7F000000;

    /** Options from XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();

    private final ContentFrame contentFrame;
    private View implView;
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(SHADE_COLOR);
        setFocusableInTouchMode(true);
        contentFrame = new ContentFrame(context);
        // Taps on the content stay there; taps on the shade close the popup.
        contentFrame.setClickable(true);
        addView(contentFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Layout inflated into the content frame on the first show (0: none). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once after the impl layout is inflated (again after a destroy on dismiss). */
    protected void onCreate() {
    }

    /** Runs each time the popup is shown. */
    protected void onShow() {
    }

    /** Runs each time the popup is dismissed. */
    protected void onDismiss() {
    }

    /** Height cap of the content in pixels (0: none). */
    protected int getMaxHeight() {
        return 0;
    }

    /** Width cap of the content in pixels (0: none). */
    protected int getMaxWidth() {
        return 0;
    }

    /** Sets where the shade and the content sit in the decor view; each popup kind overrides it. */
    protected void placeContent(LayoutParams shade, LayoutParams content) {
    }

    /** The frame holding the popup's content; built-in popups add their views to it. */
    protected FrameLayout getPopupContentView() {
        return contentFrame;
    }

    /**
     * Shows and dismisses at once with no animation, unlike XPopup, which animates a popup in and
     * out.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("a popup needs an Activity context");
        }
        if (implView == null && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, false);
            contentFrame.addView(implView);
        }
        if (!created) {
            created = true;
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams shade = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams content = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        placeContent(shade, content);
        contentFrame.maxWidth = getMaxWidth();
        contentFrame.maxHeight = getMaxHeight();
        contentFrame.setTranslationY(0);
        contentFrame.setLayoutParams(content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, shade);
        showing = true;
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        onShow();
        if (popupInfo.callback != null) {
            popupInfo.callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss && implView != null) {
            contentFrame.removeView(implView);
            implView = null;
            created = false;
        }
    }

    private void openSoftInput() {
        EditText field = firstEditText(contentFrame);
        if (field == null) {
            return;
        }
        field.requestFocus();
        field.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Keeps the content above the navigation bar, and above the keyboard if moveUpToKeyboard. */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int bottom;
        if (Build.VERSION.SDK_INT >= 30) {
            int types = WindowInsets.Type.navigationBars();
            if (popupInfo.moveUpToKeyboard) {
                types |= WindowInsets.Type.ime();
            }
            bottom = insets.getInsets(types).bottom;
        } else {
            bottom = insets.getSystemWindowInsetBottom();
        }
        setPadding(0, 0, 0, bottom);
        return insets;
    }

    /** A tap on the shade outside the content closes the popup; no touch reaches the activity. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            contentFrame.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    /** Back closes the popup. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed with its activity: no longer shown.
        showing = false;
    }

    /** A frame that caps its size; a content view that fills the width gets the whole capped width. */
    private static final class ContentFrame extends FrameLayout {
        int maxWidth;
        int maxHeight;

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            if (maxWidth > 0) {
                int size = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                        ? maxWidth : Math.min(MeasureSpec.getSize(widthSpec), maxWidth);
                boolean fill = getChildCount() > 0
                        && getChildAt(0).getLayoutParams().width == LayoutParams.MATCH_PARENT;
                widthSpec = MeasureSpec.makeMeasureSpec(size, fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            if (maxHeight > 0) {
                int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                        ? maxHeight : Math.min(MeasureSpec.getSize(heightSpec), maxHeight);
                heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
