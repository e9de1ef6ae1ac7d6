/*
 * Turns a Retrofit response body into an object of the requested type. The body is read fully as
 * text, logged, and closed, and then the stored Gson parses the text.
 */
package com.zennorel.baselib.network.converter;

import com.google.gson.Gson;
import com.zennorel.baselib.log.WLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGson;
    private final Type mType;

    public GsonResponseBodyConverter(Type type, Gson gson) {
        this.mType = type;
        this.mGson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String body;
        try {
            body = value.string();
            WLog.i(body);
            WLog.json(body);
        } finally {
            // Closing in finally releases the body even when reading it throws; parsing uses the
            // text already read, so it comes after the close.
            value.close();
        }
        return mGson.fromJson(body, mType);
    }
}
