package app.image;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

/**
 * Transformation that returns the resource unchanged.
 */
@SuppressWarnings("ALL")
public final class IdentityTransformation<T> implements Transformation<T> {
    
    public final static IdentityTransformation INSTANCE = new IdentityTransformation();
    
    /**
     * Adds nothing to the cache key, so cached results match those made without this
     * transformation.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    
    }
    
    @Override
    public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        // The same resource is returned; the output size is ignored.
        return resource;
    }
}
