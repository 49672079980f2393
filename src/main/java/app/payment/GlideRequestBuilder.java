/*
 * Glide request builder subclass that GlideRequestManager.as creates for each typed request. Each
 * override calls the base RequestBuilder or BaseRequestOptions method and casts the result back to
 * GlideRequestBuilder, so chained calls keep this subclass. The casts hold because the base
 * methods return this builder or a copy of it, and a copy keeps the runtime class. No behaviour is
 * added beyond the base library's.
 */
package app.payment;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder addListener(RequestListener requestListener) {
        // Adds the listener to any already set, rather than replacing them as the base listener
        // setter does.
        return (GlideRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }


    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Copies the builder, so options changed on the copy leave this one untouched; the copy
        // has this runtime class, which makes the cast valid.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public RequestBuilder load(String string) {
        // Both loads go through the base load for the model passed in.
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public BaseRequestOptions decode(Class decodeClass) {
        // Sets the resource class the loaded data is decoded into before it is transcoded.
        return (GlideRequestBuilder) super.decode(decodeClass);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Chooses whether source data, decoded resources, both or neither are written to the disk
        // cache.
        return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        // Strategy that decides how far a large bitmap is scaled down while decoding to fit the
        // target size.
        return (GlideRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        // Drawable resource shown in the target when the load fails.
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @Override
    public BaseRequestOptions lock() {
        // Sets the lock flag through the parent method and keeps this type.
        super.lock();
        return this;
    }

    @Override
    public BaseRequestOptions optionalCenterCrop() {
        // Optional transformations apply only to resource types that support them, and other types
        // load unchanged instead of failing.
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public BaseRequestOptions optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        // Loads at this fixed pixel size instead of the target view's measured size.
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        // Stores a typed value that decoders and loaders look up by the option's key.
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public BaseRequestOptions signature(Key signature) {
        // The signature is part of the cache key, so a new signature for the same model misses
        // earlier cache entries.
        return (GlideRequestBuilder) super.signature(signature);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        // When true the load skips reading and writing the memory cache; disk caching still
        // follows diskCacheStrategy.
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean flag) {
        // Lets the request run on Glide's animation executor pool.
        return (GlideRequestBuilder) super.useAnimationPool(flag);
    }
}
