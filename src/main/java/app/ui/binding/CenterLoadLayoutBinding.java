package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

/**
 * Binding of center_load_layout: the turning ring and the download speed of the loading popup.
 */
public final class CenterLoadLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loading_view, 1);
    sViewsWithIds.put(R.id.speed_text, 2);
  }

  public final LVCircularRing loadingView;

  public final TextView speedText;

  public long mDirtyFlags = -1L;

  public CenterLoadLayoutBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 3, sViewsWithIds));
  }

  private CenterLoadLayoutBinding(View _root, Object[] bindings) {
    super(null, _root, 0);
    this.loadingView = (LVCircularRing) bindings[1];
    this.speedText = (TextView) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    _root.setTag(R$id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
