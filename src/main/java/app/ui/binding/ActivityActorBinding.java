package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

/**
 * Binding of activity_actor; only the root is bound.
 */
public final class ActivityActorBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds = null;

  public long mDirtyFlags = -1L;

  public ActivityActorBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 1, sViewsWithIds));
  }

  private ActivityActorBinding(View _root, Object[] bindings) {
    super(null, _root, 0);
    ((View) bindings[0]).setTag(null);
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
