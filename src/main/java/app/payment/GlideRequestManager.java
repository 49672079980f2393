package app.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that hands out GlideRequestBuilder and GlideRequestOptions instead of the base
 * types.
 */
public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder k(Class resourceClass) {
        // Every builder created here is a GlideRequestBuilder, which the casts below depend on.
        return new GlideRequestBuilder<>(c, this, resourceClass, d);
    }

    @Override
    public void r(t1.g_2 requestOptions) {
        // Options of any other type are copied into a GlideRequestOptions first, so the stored
        // options are always that class.
        if (requestOptions instanceof GlideRequestOptions) {
            super.r(requestOptions);
        } else {
            super.r(new GlideRequestOptions().withOptions(requestOptions));
        }
    }

    @Override
    public RequestBuilder m() {
        return (GlideRequestBuilder) k(Drawable.class);
    }

    @Override
    public RequestBuilder l() {
        // Bitmap requests get the manager's stored options m applied on top.
        return (GlideRequestBuilder) k(Bitmap.class).y_4(m);
    }

    @Override
    public RequestBuilder o(String url) {
        return (GlideRequestBuilder) super.o(url);
    }
}
