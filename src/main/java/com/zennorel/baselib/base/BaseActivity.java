/*
 * The order in onCreate matters: the layout is set before the router injects extras, and both
 * happen before initView, so subclasses can find views and read injected fields there. onDestroy
 * undoes what the helpers set up: it dismisses the dialog and leaves the event bus only if the
 * screen is registered.
 */
package com.zennorel.baselib.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Every screen: its layout, its route extras, then {@link #initView()}; the shared title bar, the
 * loading dialog and the event bus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The text button on the right of the title bar; screens that use it look it up themselves.
     */
    protected TextView rightTitle;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection must come before initView; moving it later would leave route extras at their
        // default values while the view is built.
        ARouter.getInstance().inject(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected void initTitle(String title, boolean showBack) {
        // Expects the layout to contain views with ids toolbar and toolbar_title.
        // getSupportActionBar is non-null only after setSupportActionBar, so that call must come
        // first.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        // The navigation icon simply finishes the screen rather than navigating up to a parent.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void initTitle(String title, boolean showBack, int backIcon) {
        initTitle(title, showBack);
        // Runs after initTitle so the custom back icon replaces the indicator enabled there.
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
    }

    protected void showProgressBar(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot dismiss it with back; each show needs a matching
            // hideProgressBar, or the dialog stays until onDestroy dismisses it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void hideProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void registerEventBus() {
        // Call this at most once per screen: EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);
    }

    /**
     * Hands the address to the system's share sheet.
     */
    protected void Share(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    protected void onDestroy() {
        hideProgressBar();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
