package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.views.MGlideModule;

import java.util.Collections;
import java.util.Set;

import app.payment.GlideRequestManager;

/**
 * What Glide's annotation processor makes for the app's @GlideModule: Glide looks this class up by
 * name, runs {@link MGlideModule} through it and builds every RequestManager as a
 * {@link GlideRequestManager}.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
