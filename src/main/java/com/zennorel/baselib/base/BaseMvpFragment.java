/*
 * onCreateView inflates the layout and hands the view to initView before returning it, so initView
 * must find child views through that argument, because the fragment has no view yet. The
 * presenter, like the progress dialog, is released in onDestroy along with the bus registration.
 */
package com.zennorel.baselib.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * A tab of the main screen: its layout, then {@link #initView(View)}; the loading dialog and the
 * event bus.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Bound to the fragment's own lifecycle, not its view's, so streams keep running until the
        // fragment itself is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    protected void showProgressBar(String msg) {
        if (mProgressDialog == null) {
            // Needs a host activity, and the dialog is created only on first use, so that first
            // call must come while the fragment is attached.
            mProgressDialog = new ProgressDialog(getActivity());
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

    protected void registerEventBus() {
        // Guarded, so repeated calls, for example on each view creation, register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        hideProgressBar();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
