/*
 * Serializes a request object with the given type adapter into a UTF-8 JSON request body labelled
 * application/json.
 */
package com.zennorel.baselib.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

/**
 * Writes a request body as JSON.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson mGson;
    private final TypeAdapter<T> mAdapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.mAdapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Writer settings such as HTML escaping and null serialization come from the Gson instance
        // through newJsonWriter.
        JsonWriter writer = mGson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8")));
        mAdapter.write(writer, value);
        // Closing flushes the writer's buffered characters into the buffer; reading before this
        // would drop the tail of the JSON.
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
