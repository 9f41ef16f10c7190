/*
 * Sends the SDK's HTTP requests through one process-wide OkHttpClient and hands the results back
 * on the Android main thread. post() and upload() return builders that collect a url and params,
 * plus a file for uploads. Their execute() then builds the OkHttp request and enqueues it
 * asynchronously. OkHttp calls back on its own threads, and the results are moved to the main
 * looper through one static Handler, except the upload response, which is delivered where it
 * arrives. Each execute reads the client at that moment, so initClient must run before any request
 * that needs a configured client.
 */
package com.brabevio.sdk.oversea.core.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.brabevio.sdk.oversea.core.http.net.callback.HttpCallback;
import com.brabevio.sdk.oversea.core.http.net.progress.ProgressInfo;
import com.brabevio.sdk.oversea.core.http.net.upload.UploadCallback;
import com.brabevio.sdk.oversea.core.http.parser.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Holds the shared OkHttpClient and builds form POST and multipart upload requests on it.
 */
public final class HttpManager {

    /**
     * Bound to the main looper when the class loads, so posting to it works from any thread,
     * including OkHttp's dispatcher threads.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Guarded by the class lock in getClient and initClient; it stays null until one of them runs.
     */
    private static OkHttpClient client;

    private HttpManager() {
    }

    /**
     * Returns the client in use, creating a default one on first call.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Replaces the client used by every later request.
     */
    public static synchronized void initClient(OkHttpClient okHttpClient) {
        // Calls already enqueued keep the client they were made with. Passing null makes the next
        // getClient create a fresh default client.
        client = okHttpClient;
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static UploadBuilder upload() {
        return new UploadBuilder();
    }

    /**
     * A form-urlencoded POST. The body is parsed by the callback's parser on the OkHttp thread, and
     * onSuccess or onFailure then runs on the main thread.
     */
    public static final class PostBuilder {

        private String url;
        private Map<String, String> params;

        PostBuilder() {
        }

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Both url and params must be set before execute: params is iterated directly, and
         * Request.Builder.url throws on a null url.
         */
        public void execute(final HttpCallback callback) {
            FormBody.Builder form = new FormBody.Builder();
            // Each entry becomes one form field, URL-encoded by FormBody; an empty map gives an
            // empty body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            // enqueue returns at once, and the Callback below runs later on an OkHttp thread.
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Transport failures such as no connection, a timeout or a cancelled call are
                    // moved to the main thread before the callback sees them.
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseParser parser = callback.getParser();
                    try {
                        // Parsing runs here, off the main thread, because reading the body is
                        // blocking I/O. getStatusCode is read only after parse returns, and both
                        // values are held in finals for the main-thread runnable.
                        final Object body = parser.parse(response);
                        final int statusCode = parser.getStatusCode();
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(statusCode, body);
                            }
                        });
                    } catch (final IOException e) {
                        // Only IOException is caught, so a parser that throws IOException is
                        // reported through onFailure just like a network error.
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });
                    } finally {
                        // Closing in finally releases the connection whether parsing succeeded or
                        // threw. By the time the posted runnable runs, the body has already been
                        // read into body.
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * A multipart POST: each param as a text part, the file under the pair's first value. onResponse
     * runs on the OkHttp thread so the body can be read there; onFailure and onProgress run on the
     * main thread.
     */
    public static final class UploadBuilder {

        private String url;
        private Map<String, String> params;
        private Pair<String, File> file;

        UploadBuilder() {
        }

        public UploadBuilder url(String url) {
            this.url = url;
            return this;
        }

        public UploadBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public UploadBuilder file(Pair<String, File> file) {
            this.file = file;
            return this;
        }

        /**
         * url, params and file must all be set; params and file are dereferenced directly.
         */
        public void execute(final UploadCallback callback) {
            // The FORM type makes the body multipart/form-data.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The file part takes its field name from file.first and its filename from the File's
            // name, with a generic binary content type. The file's bytes are read only when the
            // body is written.
            multipart.addFormDataPart(file.first, file.second.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.second));
            // Wrapping the whole multipart body means progress also counts part headers and
            // boundaries, so current reaches total only when the last boundary is written.
            RequestBody body = new ProgressRequestBody(multipart.build(), callback);
            Request request = new Request.Builder().url(url).post(body).build();
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Delivered on the OkHttp thread so the callback can read the body before
                        // finally closes it; any view work must be posted to the main thread by
                        // the callback itself.
                        callback.onResponse(response);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Wraps a request body and reports the bytes written so far after each write.
     */
    private static final class ProgressRequestBody extends RequestBody {

        private final RequestBody body;
        private final UploadCallback callback;

        ProgressRequestBody(RequestBody body, UploadCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Passes on the length the multipart body computes. MultipartBody reports -1 when a
            // part's length is unknown, and that -1 then becomes ProgressInfo's total.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once for each writeTo call. Each call also builds a new counting sink, so a
            // second write pass counts again from zero.
            final long total = contentLength();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the delegate write returns, so a write that
                    // throws is not counted.
                    super.write(source, byteCount);
                    written += byteCount;
                    // For example, with total 3,000,000 and writes of 8,192 bytes, the reports run
                    // 8192/3000000, then 16384/3000000, and so on. Each write posts its own
                    // runnable, so a large file leads to many main-thread posts.
                    final ProgressInfo info = new ProgressInfo(written, total);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(info);
                        }
                    });
                }
            });
            body.writeTo(countingSink);
            // The flush pushes the last buffered bytes through the counting sink, so the final
            // progress report is posted before writeTo returns.
            countingSink.flush();
        }
    }
}
