package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;
import com.views.medias.IjkVideoView;

public final class PlayerBinding extends PlayerBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 0 to 2 stay free for tagged views; these ids take slots 3 to 5.
    sViewsWithIds.put(R.id.background_image, 3);
    sViewsWithIds.put(R.id.start_progress_bar, 4);
    sViewsWithIds.put(R.id.load_text, 5);
  }

  public long mDirtyFlags = -1L;

  /**
   * Built from several roots, and the first root becomes the main one in the super call.
   */
  public PlayerBinding(View[] roots) {
    this(roots, mapRootBindings(roots));
  }

  private PlayerBinding(View[] roots, Object[] bindings) {
    // Slots 0, 1, 2 and 4 are cast here; slot 3 is mapped but never stored in a field.
    super(roots[0], (TextView) bindings[1]
        , (RelativeLayout) bindings[2]
        , (ProgressBar) bindings[4]
        , (IjkVideoView) bindings[0]
        );
    this.loadText.setTag(null);
    this.rootLayout.setTag(null);
    this.videoView.setTag(null);
    // Every root gets the tag, so a lookup from any of them finds this binding.
    for (View root : roots) {
      root.setTag(R$id.dataBinding, this);
    }
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // Collects the bound views of every root into one array before the super constructor runs.
  private static Object[] mapRootBindings(View[] roots) {
    SparseIntArray viewsWithIds = sViewsWithIds;
    // Size 6 must exceed the highest slot, 5; a smaller array would overflow when filling.
    Object[] bindings = new Object[6];
    for (int i = 0; i < roots.length; i++) {
      // The final argument is true for each root, and all roots write into the same shared array.
      ViewDataBinding.mapBindings(roots[i], bindings, viewsWithIds, true);
    }
    return bindings;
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
