package com.views;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.linklib.listeners.OnSimpleActListener;

import java.io.InputStream;
import java.util.List;

import app.payment.OkHttpStreamFetcher;
import core.BaseLoader;
import okhttp3.OkHttpClient;

/**
 * The app's Glide module: Glide hands out the generated-API request classes of app.payment (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl) and fetches every URL with OkHttpStreamFetcher
 * over {@link #client}. It also keeps the app-wide state the launcher sets up and clears on exit.
 */
@GlideModule
public final class MGlideModule extends AppGlideModule {
    public static BaseLoader loader;
    public static Context appContext;
    public static MGlideModule instance;
    public static OkHttpClient client;
    public static boolean isStarted;

    public MGlideModule() {
        instance = this;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader());
    }

    /** The app has started: Glide is set up with the app context, which builds this module. */
    public static void onAppStart() {
        if (appContext != null) {
            Glide.get(appContext);
        }
    }

    /** Loads each image URL with OkHttpStreamFetcher on the shared client, made on first use. */
    public static final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream>,
            ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
            OkHttpClient http = client;
            if (http == null) {
                client = http = new OkHttpClient();
            }
            return new LoadData<>(model, new OkHttpStreamFetcher(http, model, null));
        }

        @Override
        public boolean handles(GlideUrl model) {
            return true;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return this;
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Preloads the images the loader reports into Glide's cache once the app has started, through
     * the given context or, when it is null, the app context.
     */
    public static final class LoaderActListener extends OnSimpleActListener {
        public final Context context;

        public LoaderActListener(Context context) {
            this.context = context;
        }

        @Override
        public void onImg(List<String> imgs) {
            Context ctx = context != null ? context : appContext;
            if (!isStarted || ctx == null || imgs == null) {
                return;
            }
            for (String url : imgs) {
                Glide.with(ctx).load(url).preload();
            }
        }
    }
}
