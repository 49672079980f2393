package com.cherry.cr;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.core.provider.FontsContractCompat.FontInfo;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ImageHeaderParsers;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.google.android.material.card.CardHelper;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.sun.net.httpserver.HttpServer;
import com.views.DownloadProgressButton;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.collections.IntSparseMap;
import app.colors.ColorStates;
import app.font.TypefaceCompatBase;
import app.ftp.StateListener;
import app.ftpclient.FtpClient;
import app.image.DecodeHeaderListener;
import app.media.MediaUtils;
import app.payment.OkHttpStreamFetcher;
import okhttp3.OkHttpClient;
import servers.FtpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The helper classes no screen calls yet, each through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void sparseMapKeepsKeysInOrderAndReusesDeletedSlots() {
        IntSparseMap<String> map = new IntSparseMap<>();
        for (int key = 30; key > 0; key -= 2) map.append(key, "v" + key); // past the first capacity
        map.insert(3, "c");
        map.insert(4, "D");
        assertEquals(16, map.size());
        assertEquals(2, map.keyAt(0));
        assertEquals(3, map.keyAt(1));
        assertEquals("D", map.get(4, null));
        map.values[1] = IntSparseMap.DELETED; // a freed slot reads as absent ...
        assertEquals("none", map.get(3, "none"));
        map.insert(3, "C"); // ... and a key that fits there takes it back in place
        assertEquals(16, map.size());
        IntSparseMap<String> copy = map.clone();
        copy.insert(1, "a");
        assertEquals("{1=a, 2=v2, 3=C", copy.toString().substring(0, 15));
        assertEquals(16, map.size());
    }

    @Test
    public void lineReadersSplitLinesAndReportTheEnd() throws IOException {
        util.io.LineReader lines = new util.io.LineReader(
                new ByteArrayInputStream("one\r\ntwo\nthree".getBytes(US_ASCII)), US_ASCII);
        lines.buf = new byte[4]; // "one\r" | "\ntwo": the CR of a CRLF split across reads is dropped too
        assertEquals("one", lines.readLine());
        assertEquals("two", lines.readLine());
        assertThrows(EOFException.class, lines::readLine); // a last line without LF is not returned
        assertThrows(IllegalArgumentException.class,
                () -> new util.io.LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8));

        app.io.LineReader control = new app.io.LineReader(new StringReader("a\nb\r\nc\rd"));
        assertEquals("a\nb", control.readLine()); // protocol lines end at CR LF only
        assertEquals("c\rd", control.readLine());
        assertNull(control.readLine());
    }

    @Test
    public void ftpControlConnectionGreetsAndAnswersCommands() throws IOException {
        try (FtpServer server = new FtpServer(0, 1)) {
            FtpClient ftp = new FtpClient();
            ftp.localPort = server.port();
            int[] connected = {0};
            ftp.listenerHolder.listeners.entries.add(new StateListener() {
                public void onConnected() { connected[0]++; }
                public void onDisconnected() { }
            });
            ftp.connect(); // ftp.vendor.example through stubs/hosts
            assertEquals(220, ftp.replyCode); // the two-line greeting is read as one reply
            assertEquals(1, connected[0]);
            assertEquals(530, command(ftp, "PWD"));
            assertEquals(331, command(ftp, "USER anonymous"));
            assertEquals(230, command(ftp, "PASS guest"));
            assertEquals(257, command(ftp, "PWD"));
            assertEquals(502, command(ftp, "FEAT"));
            assertEquals(221, command(ftp, "QUIT"));
            assertThrows(EOFException.class, () -> ftp.readReply(false));
        }
    }

    @Test
    public void ftpWaitsOutA120AndIsRefusedBy421() throws IOException {
        try (FtpServer server = new FtpServer(0, 1)) {
            server.readyAt = System.currentTimeMillis() + 300;
            FtpClient first = new FtpClient();
            first.localPort = server.port();
            first.connect();
            assertEquals(220, first.replyCode); // 120 first, then the completion reply
            FtpClient second = new FtpClient();
            second.localPort = server.port();
            assertThrows(IOException.class, second::connect); // one session at a time: 421
            assertEquals(421, second.replyCode);
            assertTrue(second.socket.isClosed());
            first.socket.close();
        }
    }

    private static int command(FtpClient ftp, String line) throws IOException {
        BufferedWriter out = ftp.controlOutput;
        out.write(line + "\r\n");
        out.flush();
        ftp.readReply(false);
        return ftp.replyCode;
    }

    @Test
    public void headerParsersEachStartFromTheBeginning() throws IOException {
        // A JPEG whose EXIF says orientation 6 (rotate 90), read after a parser that reads and finds nothing.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        List<ImageHeaderParser> parsers = Arrays.asList(new GreedyParser(), new DefaultImageHeaderParser());
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(jpeg)) {
            @Override public boolean markSupported() { return false; }
        };
        ArrayPool pool = new LruArrayPool();
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, noMark, pool));
        assertEquals(ImageType.JPEG, ImageHeaderParsers.getType(parsers, new ByteArrayInputStream(jpeg), pool));
        assertEquals(ImageType.JPEG, ImageHeaderParsers.getType(parsers, ByteBuffer.wrap(jpeg)));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, ByteBuffer.wrap(new byte[8])));
    }

    /** Reads into the data and finds nothing, as a parser for another format would. */
    static final class GreedyParser implements ImageHeaderParser {
        public ImageType getType(InputStream is) throws IOException { is.skip(10); return ImageType.UNKNOWN; }
        public ImageType getType(ByteBuffer bb) { bb.position(bb.limit()); return ImageType.UNKNOWN; }
        public int getOrientation(InputStream is, ArrayPool p) throws IOException { is.skip(10); return -1; }
        public int getOrientation(ByteBuffer bb, ArrayPool p) { bb.position(bb.limit()); return -1; }
    }

    @Test
    public void fetcherStreamsA2xxAndFailsOtherCodesWithTheStatus() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/poster.png")
                    && "cr".equals(exchange.getRequestHeaders().getFirst("X-App"));
            byte[] body = (found ? "poster" : "missing").getBytes(US_ASCII);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Object ok = fetch(base + "/poster.png");
            assertEquals("poster", new String(((InputStream) ok).readAllBytes(), US_ASCII));
            Object missing = fetch(base + "/none.png");
            assertEquals(404, ((HttpException) missing).getStatusCode());
        } finally {
            http.stop(0);
        }
    }

    private static Object fetch(String url) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new OkHttpStreamFetcher(new OkHttpClient(), new GlideUrl(url), Map.of("X-App", "cr"))
                .loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                    public void onDataReady(InputStream data) { result.complete(data); }
                    public void onLoadFailed(Exception e) { result.complete(e); }
                });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodeListenerScalesToTheRequestedSize() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Options options = new Options().set(DownsampleStrategy.OPTION, DownsampleStrategy.FIT_CENTER);
        Bitmap decoded = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())),
                new DecodeHeaderListener(50, 50, options));
        assertEquals(50, decoded.getWidth());
        assertEquals(25, decoded.getHeight());
    }

    @Test
    public void colorsAndFontsPickByState() {
        int sp = android.R.attr.state_pressed, ss = android.R.attr.state_selected;
        ColorStateList base = new ColorStateList(new int[][]{{ss, sp}, {sp}, {}}, new int[]{0x40FF0000, 0x9000FF00, 0});
        ColorStateList selector = ColorStates.buildSelector(base);
        assertEquals(0x80FF0000, selector.getColorForState(new int[]{ss}, 0)); // alpha doubled
        assertEquals(0xFF00FF00, selector.getColorForState(new int[0], 0)); // and capped at 0xFF
        assertTrue(ColorStates.isEnabledAndActive(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}));

        FontInfo regular = new FontInfo(Uri.EMPTY, 0, 400, false, 0);
        FontInfo bold = new FontInfo(Uri.EMPTY, 0, 700, false, 0);
        FontInfo boldItalic = new FontInfo(Uri.EMPTY, 0, 700, true, 0);
        FontInfo[] fonts = {regular, bold, boldItalic};
        TypefaceCompatBase typefaces = new TypefaceCompatBase();
        assertEquals(regular, typefaces.findBestFontInfo(fonts, Typeface.ITALIC)); // weight counts more than slant
        assertEquals(bold, typefaces.findBestFontInfo(fonts, Typeface.BOLD));
        assertEquals(boldItalic, typefaces.findBestFontInfo(fonts, Typeface.BOLD_ITALIC));
    }

    @Test
    public void cardPaddingAddsTheCutCornerInset() {
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        MaterialCardView card = new MaterialCardView(themed);
        CardHelper helper = new CardHelper(card, null, com.google.android.material.R.attr.materialCardViewStyle);
        helper.contentPadding.set(4, 5, 6, 7);
        helper.updateContentPadding();
        assertEquals(4, card.getPaddingLeft()); // round corners add nothing
        helper.setShapeAppearance(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.CUT, 16f).build());
        helper.updateContentPadding();
        assertEquals(4 + 8, card.getPaddingLeft()); // a cut corner of 16 needs half of it
        assertEquals(7 + 8, card.getPaddingBottom());
    }

    @Test
    public void progressButtonStepsToItsTargetAndPulsesItsDots() {
        DownloadProgressButton button = new DownloadProgressButton(RuntimeEnvironment.getApplication());
        button.setProgress(60f);
        button.progressAnimator.setCurrentFraction(0.5f);
        assertEquals(30f, button.progress, 0.01f); // half way from 0 to the target
        button.progressAnimator.setCurrentFraction(1f);
        assertEquals(60f, button.progress, 0.01f);
        button.segmentAnimators[2].setCurrentFraction(0.5f); // dot 1's scale, at its smallest
        assertEquals(0.3f, button.segmentScales[1], 0.01f);
    }

    @Test
    public void smallHelpers() {
        assertEquals("0aff", MediaUtils.toHex(new byte[]{10, (byte) 0xFF}));
        assertTrue(MediaUtils.startsWith(new byte[]{1, 2, 3}, new byte[]{1, 2}));
        Thread thread = new app.threads.NamedThreadFactory("loader", true).newThread(() -> { });
        assertEquals("loader", thread.getName());
        assertTrue(thread.isDaemon());
    }
}
