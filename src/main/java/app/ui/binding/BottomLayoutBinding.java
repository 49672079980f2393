package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

/**
 * Binding of bottom_layout: the channel number and name of the bottom channel banner.
 */
public final class BottomLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chal_num_text, 1);
    sViewsWithIds.put(R.id.chal_name_text, 2);
  }

  public final TextView chalNameText;

  public final TextView chalNumText;

  public long mDirtyFlags = -1L;

  public BottomLayoutBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 3, sViewsWithIds));
  }

  private BottomLayoutBinding(View _root, Object[] bindings) {
    super(null, _root, 0);
    this.chalNameText = (TextView) bindings[2];
    this.chalNumText = (TextView) bindings[1];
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
