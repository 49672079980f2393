// Stand-in for the data binding library's resource ids (androidx.databinding.library.R$id, not served by the
// registry). dataBinding is the view tag key a binding is stored under; it is the app's id resource of that name,
// since View.setTag(int, Object) takes only resource ids.
package androidx.databinding.library;

public final class R$id {
    public static final int dataBinding = com.cherry.cr.R.id.dataBinding;
}
