package com.zennorel.baselib.network;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /**
     * Runs the request on the io threads and hands its result to the main thread.
     */
    public static <T> FlowableTransformer<T, T> Flo_io_main() {
        // Callers must not block in their subscribers, because results arrive on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
