/*
 * Holds the view between attachView and detachView; after detachView, mView is null, which is what
 * isViewAttached reports.
 */
package com.zennorel.baselib.base;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
