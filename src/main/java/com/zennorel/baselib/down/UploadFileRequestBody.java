/*
 * Wraps a file as an application/octet-stream OkHttp request body and reports upload progress.
 * writeTo sends the file's bytes through CountingSink, which adds up each chunk and passes the
 * observer the percent sent and the total length. Content type and length come straight from the
 * wrapped body.
 */
package com.zennorel.baselib.down;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private FileDownLoadObserver<ResponseBody> fileUploadObserver;

    public UploadFileRequestBody(File file, FileDownLoadObserver<ResponseBody> responseBodyFileDownLoadObserver) {
        mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.fileUploadObserver = responseBodyFileDownLoadObserver;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is built on each writeTo, so its count restarts at zero whenever the
        // body is written again.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(bufferedSink);

        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            if (fileUploadObserver != null) {
                // The product is taken in long arithmetic before the int cast, and multiplying
                // first keeps small fractions from truncating: 2048 of 8192 bytes gives
                // 100*2048/8192 = 25.
                fileUploadObserver.onProgress((int) (100 * bytesWritten / contentLength()), contentLength());
            }
        }
    }
}
