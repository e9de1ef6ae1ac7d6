package com.zennorel.baselib.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * The screen that a BasePresenter calls back through its mView field.
 */
public interface BaseView {

    void showLoading(String title);

    void hideLoading();

    void onError(Throwable throwable);

    /**
     * Ends a request's stream when the view is destroyed.
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
