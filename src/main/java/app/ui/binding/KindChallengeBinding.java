package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cr.R;

public final class KindChallengeBinding extends KindChallengeBaseBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 stays for the root, so slots 1 to
   * 4 follow.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.kind_layout, 1);
    sViewsWithIds.put(R.id.kind_list, 2);
    sViewsWithIds.put(R.id.chal_layout, 3);
    sViewsWithIds.put(R.id.chal_list, 4);
  }

  public long mDirtyFlags = -1L;

  public KindChallengeBinding(View root) {
    // Array size 5 is the root plus the four mapped ids; a new id needs a bigger size.
    this(root, ViewDataBinding.mapBindings(root, 5, sViewsWithIds));
  }

  private KindChallengeBinding(View _root, Object[] bindings) {
    // Slots 3 and 1 are the challenge and kind layouts, so the argument order must match the super
    // constructor, not the map.
    super(_root, (LinearLayout) bindings[3]
        , (RecyclerView) bindings[4]
        , (LinearLayout) bindings[1]
        , (RecyclerView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // Tagging the root lets a later lookup of this view find this binding again.
    _root.setTag(R$id.dataBinding, this);
    synchronized(this) {
        // Marks one pending pass so the first requestRebind has something to run.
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
