/*
 * Glide request options subclass that GlideRequestManager keeps as its default options. Each
 * override calls the RequestOptions method and casts the result back, so chained option calls keep
 * this type; withOptions converts plain options by merging them into a new instance.
 */
package app.payment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    /**
     * Merges every set value of the given options into this instance and returns it; the manager
     * uses this on a fresh instance to wrap plain RequestOptions.
     */
    public GlideRequestOptions withOptions(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }


    @Override
    public GlideRequestOptions clone() {
        // Copies all option values, so changes on the copy leave this instance as it was.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        // Drawable resource shown when the load fails.
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Locks the options and makes later changes act on a copy, so a shared default instance is
        // not modified by callers.
        return (GlideRequestOptions) super.autoClone();
    }

    // Marks the options as locked.
    @Override
    public GlideRequestOptions lock() {
        // Sets the lock flag through the parent method.
        super.lock();
        return this;
    }


    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // Optional transformations apply only to resource types that support them, with no failure
        // for others.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixed pixel size to load at, in place of the target's measured size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public GlideRequestOptions set(Option option, Object value) {
        // Stores a typed value that decoders and loaders read by the option's key.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        // The signature joins the cache key, so changing it makes earlier cached results for the
        // same model miss.
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        // True skips the memory cache for reads and writes; the disk cache still follows
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions decode(Class decodeClass) {
        // Resource class the data is decoded into.
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Chooses which of source data and decoded resources are kept in the disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        // Controls how much large images are scaled down during decoding.
        return (GlideRequestOptions) super.downsample(strategy);
    }
}
