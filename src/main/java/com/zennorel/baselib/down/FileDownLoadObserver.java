package com.zennorel.baselib.down;

import io.reactivex.observers.DefaultObserver;

/**
 * Receives an upload's answer, its failure, and its progress while the file is written.
 */
public abstract class FileDownLoadObserver<T> extends DefaultObserver<T> {

    @Override
    public void onNext(T t) {
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    /**
     * There is nothing to do here, because success is reported per item in onNext.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onDownLoadSuccess(T t);

    protected abstract void onDownLoadFail(Throwable e);

    /**
     * This class never calls it; the code writing the file reports progress through it.
     */
    public abstract void onProgress(int progress, long total);
}
