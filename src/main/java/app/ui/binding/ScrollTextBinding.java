package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

public final class ScrollTextBinding extends ScrollBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the only mapped id; slot 0 is the root layout.
    sViewsWithIds.put(R.id.scroll_text, 1);
  }

  public long mDirtyFlags = -1L;

  public ScrollTextBinding(View root) {
    // Size 2 is the root plus one mapped view.
    this(root, ViewDataBinding.mapBindings(root, 2, sViewsWithIds));
  }

  private ScrollTextBinding(View _root, Object[] bindings) {
    // The mapped view is looked up but not stored, so callers cannot reach it through this
    // binding.
    super(_root);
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
        // Nothing is bound, so this only clears the pending mark set by the constructor.
        mDirtyFlags = 0;
    }
  }
}
