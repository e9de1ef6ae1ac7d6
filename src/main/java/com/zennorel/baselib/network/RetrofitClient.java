/*
 * getInstance builds the client once, under a lock, and returns that same instance afterwards. Its
 * interceptor runs on every request and reads ConstantUtils.USERTOKEN at send time, so a login or
 * logout applies to the next call without rebuilding anything.
 */
package com.zennorel.baselib.network;

import com.zennorel.baselib.network.converter.MineGsonConverterFactory;
import com.zennorel.baselib.utils.ConstantUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit for the whole app. Every request carries the user's token and goes to the server at
 * {@link ConstantUtils#BASE_URL}, also the uploads that name a host of their own.
 */
public class RetrofitClient {

    private static RetrofitClient instance;
    private final Api api;

    private RetrofitClient() {
        // BASE_URL is read only here, so later changes to it do not reach this instance; a
        // malformed value makes HttpUrl.get throw IllegalArgumentException.
        HttpUrl base = HttpUrl.get(ConstantUtils.BASE_URL);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Only the scheme, host and port are replaced. An upload aimed at another host
                    // keeps its own path and query but goes to BASE_URL's host and port.
                    HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    return chain.proceed(request.newBuilder().url(url)
                            .header("token", ConstantUtils.USERTOKEN == null ? "" : ConstantUtils.USERTOKEN).build());
                })
                .build();
        api = new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(MineGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
