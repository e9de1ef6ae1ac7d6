/*
 * Retrofit converter factory built around one Gson instance. Every response type gets the logging
 * converter that parses with that Gson. Request bodies are built from the Gson type adapter for
 * the declared parameter type.
 */
package com.zennorel.baselib.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class MineGsonConverterFactory extends Converter.Factory {

    private final Gson mGson;

    private MineGsonConverterFactory(Gson gson) {
        // A null Gson is rejected when the factory is created, so the converters made later always
        // get a real instance.
        if (gson == null) {
            throw new NullPointerException("Gson == null");
        }

        this.mGson = gson;
    }

    public static MineGsonConverterFactory create() {
        return create(new Gson());
    }

    public static MineGsonConverterFactory create(Gson gson) {
        return new MineGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Annotations are ignored and no type is turned down, so Retrofit hands every response to
        // this factory.
        return new GsonResponseBodyConverter(type, mGson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(mGson, adapter);
    }
}
