package app.payment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

/**
 * Glide data fetcher that loads an InputStream over an HTTP call and reports back through the
 * callback.
 */
public final class OkHttpStreamFetcher implements DataFetcher<InputStream>, y4.e_2 {
    public final y4.d_2.a_2 callFactory;
    public final i1.f_2 urlProvider;
    public Map<String, String> headers;
    public volatile y4.x_2 call;
    public y4.d0_2 response;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public x1.c_2 stream;

    public OkHttpStreamFetcher(y4.d_2.a_2 client, i1.f_2 urlProvider, Map<String, String> headers) {
        this.callFactory = client;
        this.urlProvider = urlProvider;
        this.headers = headers;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // Any failure while building or enqueuing is swallowed, so the callback is then never
        // called for this load.
        try {
            y4.y_2 request;
            y4.y_2.a_2 requestBuilder = new y4.y_2.a_2();
            requestBuilder.f(urlProvider.e());
            for (Map.Entry<String, String> header : urlProvider.d().entrySet()) {
                requestBuilder.a(header.getKey(), header.getValue());
            }
            // Extra headers are added after the URL provider's own, so both sets are sent.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    requestBuilder.a(header.getKey(), header.getValue());
                }
            }
            request = requestBuilder.b();
            // Callback is stored before the call is enqueued, since the response handlers read it.
            this.callback = callback;
            call = (y4.x_2) ((y4.v_2) callFactory).a(request);
            call.b(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (response != null) {
            response.close();
        }
        // Dropping the callback keeps a late response from reaching a finished request.
        callback = null;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public c1.a_2 getDataSource() {
        return c1.a_2.REMOTE;
    }

    @Override
    public void cancel() {
        y4.x_2 localCall = call;
        if (localCall != null) {
            localCall.a();
        }
    }

    @Override
    public void c(y4.b0_2 response) {
        this.response = response.i;
        int code = response.e;
        // Only 2xx codes deliver a stream; every other code is reported as a load failure carrying
        // the status.
        if (code >= 200 && code < 300) {
            // Content length is passed on so the stream wrapper knows the expected size.
            long contentLength = Objects.requireNonNull(this.response, "Argument must not be null").q();
            stream = new x1.c_2(this.response.m(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Header values are read but not used.
            y4.r_2 requestHeaders = response.c.c;
            for (String headerName : requestHeaders.e()) {
                String headerValue = (String) requestHeaders.h(headerName).get(0);
            }

            y4.r_2 responseHeaders = response.h;
            for (String headerName : responseHeaders.e()) {
                String headerValue = (String) responseHeaders.h(headerName).get(0);
            }
            callback.onLoadFailed(new c1.e_2(response.f, response.e, null));
        }
    }

    @Override
    public void d(IOException e) {
        callback.onLoadFailed(e);
    }
}
