/*
 * Glide data fetcher that downloads an image stream with an OkHttp call. loadData builds a request
 * from the URL, its own headers and any extra headers, then enqueues it with this object as the
 * callback. On a 2xx response the body stream, wrapped with its content length, is passed to
 * Glide; any other status or a network error is reported as a failed load. cleanup closes the
 * stream and body, and cancel stops the call in flight.
 */
package app.payment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public final GlideUrl url;
    /**
     * Extra headers added after the URL's own headers; may be null.
     */
    public Map<String, String> headers;
    /**
     * Volatile because cancel can run on a different thread from the one that set the call in
     * loadData.
     */
    public volatile Call call;
    public ResponseBody responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public InputStream stream;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url, Map<String, String> headers) {
        this.callFactory = client;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            Request request;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url.toStringUrl());
            // Headers are added, not set, so a name present in both maps is sent with both values.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    requestBuilder.addHeader(header.getKey(), header.getValue());
                }
            }
            request = requestBuilder.build();
            // Stored before enqueue because the response can arrive on OkHttp's thread as soon as
            // the call starts.
            this.callback = callback;
            call = callFactory.newCall(request);
            // Runs asynchronously; the result comes back through onResponse or onFailure.
            call.enqueue(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void cleanup() {
        try {
            // Closes the wrapped stream first, then the body; closing failures of the stream are
            // dropped.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        // Cleared so the fetcher no longer holds Glide's callback after the load ends.
        callback = null;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // Copied once, so the null check and cancel both use the same call even if the field
        // changes meanwhile.
        Call localCall = call;
        if (localCall != null) {
            localCall.cancel();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.responseBody = response.body();
        int code = response.code();
        // Only status codes 200 through 299 count as success; for example 304 or 404 go to the
        // failure branch.
        if (code >= 200 && code < 300) {
            // Throws a NullPointerException with this message if the response has no body.
            long contentLength = Objects.requireNonNull(this.responseBody, "Argument must not be null").contentLength();
            // The wrapper knows the expected length, so a stream that ends early can be detected
            // while reading.
            stream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Header values are read but not used.
            Headers requestHeaders = response.request().headers();
            for (String headerName : requestHeaders.names()) {
                String headerValue = requestHeaders.values(headerName).get(0);
            }

            Headers responseHeaders = response.headers();
            for (String headerName : responseHeaders.names()) {
                String headerValue = responseHeaders.values(headerName).get(0);
            }
            // Reports the status message and code as an HttpException.
            callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Called for network errors and for calls stopped by cancel.
        callback.onLoadFailed(e);
    }
}
