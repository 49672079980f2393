package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

public final class SettingsBinding extends SettingsBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each setting row uses three consecutive slots, a root, a text and an arrow; the search row
    // uses four, slots 13 to 16.
    sViewsWithIds.put(R.id.settings_page_dec_set_root_v, 1);
    sViewsWithIds.put(R.id.settings_page_de_text_v, 2);
    sViewsWithIds.put(R.id.settings_page_de_right_arrow, 3);
    sViewsWithIds.put(R.id.settings_page_set_psd_root_v, 4);
    sViewsWithIds.put(R.id.settings_page_set_psd_text_v, 5);
    sViewsWithIds.put(R.id.settings_page_set_psd_right_arrow_v, 6);
    sViewsWithIds.put(R.id.settings_page_speed_root_v, 7);
    sViewsWithIds.put(R.id.settings_page_speed_text_v, 8);
    sViewsWithIds.put(R.id.settings_page_speed_set_right, 9);
    sViewsWithIds.put(R.id.settings_page_clear_root_v, 10);
    sViewsWithIds.put(R.id.settings_page_clear_text_v, 11);
    sViewsWithIds.put(R.id.settings_page_clear_right_arrow_v, 12);
    sViewsWithIds.put(R.id.settings_page_search_root_v, 13);
    sViewsWithIds.put(R.id.settings_page_search_left, 14);
    sViewsWithIds.put(R.id.settings_page_search_text_v, 15);
    sViewsWithIds.put(R.id.settings_page_search_right, 16);
  }

  public long mDirtyFlags = -1L;

  public SettingsBinding(View root) {
    // Size 17 is the root plus sixteen mapped ids.
    this(root, ViewDataBinding.mapBindings(root, 17, sViewsWithIds));
  }

  private SettingsBinding(View _root, Object[] bindings) {
    // Arrows and side views in slots 3, 6, 9, 12, 14 and 16 are never passed, and the order
    // matches the super constructor parameters, not the slot numbers.
    super(_root, (RelativeLayout) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[13]
        , (TextView) bindings[15]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[7]
        , (TextView) bindings[8]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    _root.setTag(R$id.dataBinding, this);
    synchronized(this) {
        // Starts one pending pass so the requested rebind clears it through executeBindings.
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
