package com.brarelor.module_basis.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports how much of each response body has been read to the handler set last; addProgress puts
 * the counting interceptor on a client builder (a new builder when null is given).
 */
public final class ProgressHelper {
    /**
     * Volatile, because the body is read on a network thread while the handler is set from
     * elsewhere. A single handler receives progress for every response on every client built here.
     */
    private static volatile DownloadProgressHandler progressHandler;

    private ProgressHelper() {
    }

    public static void setProgressHandler(DownloadProgressHandler handler) {
        progressHandler = handler;
    }

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // This is a network interceptor, so it counts bytes as they come off the network.
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            return response.newBuilder().body(new ProgressBody(response.body())).build();
        });
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is created once, so repeated source() calls share one running
            // total.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // The -1 returned at end of stream is not added to the total. That same
                        // read reports done as true.
                        total += read == -1 ? 0 : read;
                        DownloadProgressHandler handler = progressHandler;
                        if (handler != null) {
                            // contentLength is passed on as the body reports it, which can be -1
                            // when the length is unknown.
                            handler.post(total, body.contentLength(), read == -1);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
