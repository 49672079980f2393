package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

public final class LoadingBinding extends LoadingBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root; these ids fill slots 1 to 3 in the array of size 4.
    sViewsWithIds.put(R.id.load_text, 1);
    sViewsWithIds.put(R.id.ceshi, 2);
    sViewsWithIds.put(R.id.start_progress_bar, 3);
  }

  public long mDirtyFlags = -1L;

  public LoadingBinding(View root) {
    // Size 4 must stay one more than the highest slot in the map.
    this(root, ViewDataBinding.mapBindings(root, 4, sViewsWithIds));
  }

  private LoadingBinding(View _root, Object[] bindings) {
    super(_root, (RelativeLayout) bindings[0]);
    // The root carries no binding tag of its own before it is tagged with this binding.
    this.rootLayout.setTag(null);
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
    // No expressions to evaluate, so running bindings only clears the dirty mark.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
