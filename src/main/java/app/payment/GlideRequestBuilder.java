package app.payment;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder whose overrides return this subclass so chained calls keep the type.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder x(t1.f_2 transitionOptions) {
        return (GlideRequestBuilder) super.x(transitionOptions);
    }

    @Override
    public RequestBuilder y_4(t1.a_2 options) {
        return (GlideRequestBuilder) super.y_4(options);
    }


    @Override
    public GlideRequestBuilder<TranscodeType> c_5() {
        return (GlideRequestBuilder) super.c_5();
    }

    @Override
    public RequestBuilder F(String str) {
        // F and E both go through G for the model passed in.
        return (GlideRequestBuilder) G(str);
    }

    @Override
    public Object clone() {
        // clone goes through c_5, so both return the same kind of copy.
        return c_5();
    }

    @Override
    public RequestBuilder E(Object obj) {
        return (GlideRequestBuilder) G(obj);
    }

    @Override
    public t1.a_2 d(Class decodeClass) {
        return (GlideRequestBuilder) super.d(decodeClass);
    }

    @Override
    public t1.a_2 e(e1.l_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.e(diskCacheStrategy);
    }

    @Override
    public t1.a_2 f(l1.k_2 downsampleStrategy) {
        return (GlideRequestBuilder) super.f(downsampleStrategy);
    }

    @Override
    public t1.a_2 g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public t1.a_2 i() {
        // Sets the lock flag directly instead of calling the parent method.
        v = true;
        return this;
    }

    @Override
    public t1.a_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public t1.a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public t1.a_2 l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public t1.a_2 n(int width, int height) {
        return (GlideRequestBuilder) super.n(width, height);
    }

    @Override
    public t1.a_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public t1.a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public t1.a_2 r(c1.g_2 option, Object value) {
        return (GlideRequestBuilder) super.r(option, value);
    }

    @Override
    public t1.a_2 s(c1.f_2 signature) {
        return (GlideRequestBuilder) super.s(signature);
    }

    @Override
    public t1.a_2 t() {
        return (GlideRequestBuilder) super.t();
    }

    @Override
    public t1.a_2 w() {
        return (GlideRequestBuilder) super.w();
    }

    @Override
    public t1.a_2 a(t1.a_2 options) {
        // a goes to y_4, so applying options behaves the same through either name.
        return (GlideRequestBuilder) super.y_4(options);
    }
}
