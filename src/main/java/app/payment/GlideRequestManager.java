/*
 * Request manager that hands out GlideRequestBuilder instances and keeps its default options as
 * GlideRequestOptions. Every typed request goes through as, so the drawable, bitmap and
 * string-load paths all yield the subclass builder.
 */
package app.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Builds each typed request with this manager, its Glide instance and its context, so
        // options from this manager reach the builder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Options of another type are merged into a fresh GlideRequestOptions, so the stored
        // defaults have this subclass type on both branches.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().withOptions(requestOptions));
        }
    }

    @Override
    public RequestBuilder asDrawable() {
        return (GlideRequestBuilder) as(Drawable.class);
    }

    @Override
    public RequestBuilder asBitmap() {
        // Bitmap requests get the bitmap decode options applied on top.
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder load(String url) {
        // The base load goes through asDrawable, which returns a GlideRequestBuilder, so the cast
        // holds.
        return (GlideRequestBuilder) super.load(url);
    }
}
