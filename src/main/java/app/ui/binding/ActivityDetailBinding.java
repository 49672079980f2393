package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

/**
 * Binding of activity_detail: the play-time text of the details page it includes (current_time), which
 * the seek task writes.
 */
public final class ActivityDetailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.current_time, 1);
  }

  public final TextView timeView;

  public long mDirtyFlags = -1L;

  public ActivityDetailBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 2, sViewsWithIds));
  }

  private ActivityDetailBinding(View _root, Object[] bindings) {
    super(null, _root, 0);
    this.timeView = (TextView) bindings[1];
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
