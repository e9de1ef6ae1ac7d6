package com.zennorel.baselib.network.converter;

import com.google.gson.Gson;
import com.zennorel.baselib.log.WLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GSonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGSon;
    private final Type mType;

    public GSonResponseBodyConverter(Type type, Gson gSon) {
        this.mType = type;
        this.mGSon = gSon;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String t1;
        // The body is read fully into a string and closed before parsing, so the connection is
        // released even if logging throws; Gson then parses the buffered text.
        try {
            t1 = value.string();
            WLog.i(t1);
            WLog.json(t1);
        } finally {
            value.close();
        }
        return mGSon.fromJson(t1, mType);
    }
}
