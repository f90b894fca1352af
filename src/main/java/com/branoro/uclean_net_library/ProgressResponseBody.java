/*
 * Decorator around an OkHttp response body. The type and length come straight from the wrapped
 * body. source() wraps the wrapped body's source once in a counting ForwardingSource, then buffers
 * it. Each read the consumer makes calls the listener on that same thread with the running byte
 * count. The wrapper holds no state besides the cached source and its counter, so progress covers
 * only what has actually been consumed.
 */
package com.branoro.uclean_net_library;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download body and reports each read to the listener: bytes read so far, the body's
 * Content-Length (-1 when unknown) and whether the end was reached.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    /**
     * Cached so that every call to source() shares one buffer and one running total.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Wrapping again on each call would start a new counter and buffer over the same
            // underlying stream, so it is done only once.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks end of stream and is not added to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // Fires on every read, including the final one. Example: a 1000-byte body read
                    // as 600, then 400, then -1 reports (600,1000,false), (1000,1000,false) and
                    // (1000,1000,true).
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
