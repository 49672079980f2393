package app.payment;

/**
 * Options subclass whose overrides only narrow the return type, so chained calls keep this class.
 */
public final class GlideRequestOptions extends t1.g_2 {
    public GlideRequestOptions withOptions(t1.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }


    @Override
    public Object clone() {
        // clone returns a copy of this type through c_5.
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public t1.a_2 c_5() {
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public t1.a_2 a(t1.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public t1.a_2 g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public t1.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    // Marks the options as locked.
    @Override
    public t1.a_2 i() {
        // Sets the lock flag without calling the parent method.
        v = true;
        return this;
    }


    @Override
    public t1.a_2 j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public t1.a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public t1.a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public t1.a_2 n(int width, int height) {
        return (GlideRequestOptions) super.n(width, height);
    }

    @Override
    public t1.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public t1.a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public t1.a_2 r(c1.g_2 option, Object value) {
        return (GlideRequestOptions) super.r(option, value);
    }

    @Override
    public t1.a_2 s(c1.f_2 strategy) {
        return (GlideRequestOptions) super.s(strategy);
    }

    @Override
    public t1.a_2 w() {
        return (GlideRequestOptions) super.w();
    }

    @Override
    public t1.a_2 t() {
        return (GlideRequestOptions) super.t();
    }

    @Override
    public t1.a_2 d(Class decodeClass) {
        return (GlideRequestOptions) super.d(decodeClass);
    }

    @Override
    public t1.a_2 e(e1.l_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.e(diskCacheStrategy);
    }

    @Override
    public t1.a_2 f(l1.k_2 transformation) {
        return (GlideRequestOptions) super.f(transformation);
    }
}
