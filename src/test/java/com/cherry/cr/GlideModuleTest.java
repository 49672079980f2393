package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.sun.net.httpserver.HttpServer;
import com.views.MGlideModule;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import app.payment.GlideRequestBuilder;
import app.payment.GlideRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images load through the app's Glide module: its generated-API request classes and OkHttp. */
@RunWith(RobolectricTestRunner.class)
public class GlideModuleTest {

    @Test
    public void imagesLoadThroughTheGeneratedApiOverOkHttp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger hits = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/poster.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        http.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            RequestManager requests = Glide.with(context);
            assertTrue(requests instanceof GlideRequestManager);
            assertTrue(requests.load("x") instanceof GlideRequestBuilder);
            FutureTarget<Bitmap> image = requests.asBitmap()
                    .load("http://127.0.0.1:" + http.getAddress().getPort() + "/poster.png").submit();
            for (int i = 0; i < 500 && !image.isDone(); i++) {
                Thread.sleep(10);
                StartApp.idle(10);
            }
            assertNotNull(image.get());
            assertEquals(1, hits.get());
            assertNotNull(MGlideModule.client); // the fetch went through OkHttpStreamFetcher's client
        } finally {
            http.stop(0);
        }
    }
}
