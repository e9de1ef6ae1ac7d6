/*
 * Adds a presenter slot and lifecycle-bound stream disposal to the base screen; the presenter is
 * detached before the base cleanup runs on destroy.
 */
package com.zennorel.baselib.base;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams using this converter are disposed at ON_DESTROY, so results that arrive after
        // the screen closes are dropped.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
