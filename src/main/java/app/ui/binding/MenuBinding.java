package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

public final class MenuBinding extends MenuBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 10 are filled from these ids; slot 0 holds the root.
    sViewsWithIds.put(R.id.menu_fav_list, 1);
    sViewsWithIds.put(R.id.menu_fav_ls, 2);
    sViewsWithIds.put(R.id.menu_layout, 3);
    sViewsWithIds.put(R.id.menu_fav, 4);
    sViewsWithIds.put(R.id.text_pay, 5);
    sViewsWithIds.put(R.id.text_hard, 6);
    sViewsWithIds.put(R.id.text_soft, 7);
    sViewsWithIds.put(R.id.num_usr, 8);
    sViewsWithIds.put(R.id.last_day, 9);
    sViewsWithIds.put(R.id.now_menu_ver, 10);
  }

  public long mDirtyFlags = -1L;

  public MenuBinding(View root) {
    // Size 11 covers the root plus ten mapped ids, so adding an id means raising it.
    this(root, ViewDataBinding.mapBindings(root, 11, sViewsWithIds));
  }

  private MenuBinding(View _root, Object[] bindings) {
    super(_root, (RelativeLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    _root.setTag(R$id.dataBinding, this);
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Starts the first pass; until executeBindings runs, hasPendingBindings reports true.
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
