package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R$id;

import com.cherry.cr.R;

public final class DetailPageBinding extends DetailBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids fill slots 1 to 40 in order; slot 0 is the root, which is cast to a RelativeLayout
    // below.
    sViewsWithIds.put(R.id.detail_root_v, 1);
    sViewsWithIds.put(R.id.main_icon_v, 2);
    sViewsWithIds.put(R.id.main_title_v, 3);
    sViewsWithIds.put(R.id.main_title_v2, 4);
    sViewsWithIds.put(R.id.gfrz_text_v, 5);
    sViewsWithIds.put(R.id.aqrz_text_v, 6);
    sViewsWithIds.put(R.id.ykq_text_v, 7);
    sViewsWithIds.put(R.id.main_star_text_v, 8);
    sViewsWithIds.put(R.id.main_star_v, 9);
    sViewsWithIds.put(R.id.introduce_root_v, 10);
    sViewsWithIds.put(R.id.app_type, 11);
    sViewsWithIds.put(R.id.app_size, 12);
    sViewsWithIds.put(R.id.year, 13);
    sViewsWithIds.put(R.id.app_down, 14);
    sViewsWithIds.put(R.id.app_lang, 15);
    sViewsWithIds.put(R.id.banner_root_v, 16);
    sViewsWithIds.put(R.id.app_banner, 17);
    sViewsWithIds.put(R.id.main_info_title_v, 18);
    sViewsWithIds.put(R.id.line1, 19);
    sViewsWithIds.put(R.id.play_btn_v, 20);
    sViewsWithIds.put(R.id.line2, 21);
    sViewsWithIds.put(R.id.main_fav_v, 22);
    sViewsWithIds.put(R.id.line3, 23);
    sViewsWithIds.put(R.id.detail_page_play_root_v, 24);
    sViewsWithIds.put(R.id.video_view, 25);
    sViewsWithIds.put(R.id.movie_title_v, 26);
    sViewsWithIds.put(R.id.detail_load_root_v, 27);
    sViewsWithIds.put(R.id.detail_load_speed_v, 28);
    sViewsWithIds.put(R.id.oper_status, 29);
    sViewsWithIds.put(R.id.detail_video_ctrl_root_v, 30);
    sViewsWithIds.put(R.id.ui_seekbar, 31);
    sViewsWithIds.put(R.id.last_movie, 32);
    sViewsWithIds.put(R.id.fast_back, 33);
    sViewsWithIds.put(R.id.vod_pause, 34);
    sViewsWithIds.put(R.id.fast_forward, 35);
    sViewsWithIds.put(R.id.next_movie, 36);
    sViewsWithIds.put(R.id.current_time, 37);
    sViewsWithIds.put(R.id.total_time_v, 38);
    sViewsWithIds.put(R.id.detail_play_tips_v, 39);
    sViewsWithIds.put(R.id.detail_op_v, 40);
  }

  public long mDirtyFlags = -1L;

  public DetailPageBinding(View root) {
    // Size 41 must stay one more than the highest slot, 40; a mapped slot past the array end would
    // not fit.
    this(root, ViewDataBinding.mapBindings(root, 41, sViewsWithIds));
  }

  private DetailPageBinding(View _root, Object[] bindings) {
    // Only the root reaches the super constructor, so none of the forty mapped views is kept in a
    // field.
    super(_root);
    ((RelativeLayout) bindings[0]).setTag(null);
    _root.setTag(R$id.dataBinding, this);
    synchronized(this) {
        // Marks one pending pass so the rebind requested next runs once.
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
