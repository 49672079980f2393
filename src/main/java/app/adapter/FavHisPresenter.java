/*
 * Binds favourite or history entries to cards that show a title and a cover image, loading the
 * image with Glide and resolving relative image paths against the current data host. One click,
 * one long-click and one key listener are created per presenter and attached to every card it
 * inflates. Each listener resolves the card's adapter position from its parent RecyclerView at
 * event time and passes the event, with that position, to every registered OnAdapterItemListener
 * in the order they were added. The listener list is presenter state, so registering or removing a
 * listener changes dispatch for all cards, including those already bound.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cherry.cr.R;
import com.vallarex.FavHisBean;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;

import java.util.ArrayList;

public final class FavHisPresenter extends Presenter {
  public FavHisClickListener clickListener;
  public FavHisLongClickListener longClickListener;
  public FavHisKeyListener keyListener;
  /**
   * Holds OnAdapterItemListener instances; addListener keeps out nulls and duplicates, and each
   * dispatch loop casts the elements back to that type.
   */
  public ArrayList listeners;
  public LayoutInflater inflater;

  public FavHisPresenter(Context context) {
    listeners = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    // One instance of each listener serves all view holders, so no listener objects are allocated
    // per card.
    clickListener = new FavHisClickListener(this);
    longClickListener = new FavHisLongClickListener(this);
    keyListener = new FavHisKeyListener(this);
    Resources res = context.getResources();
    float cardwidth = res.getDimension(R.dimen.main_movie_item_w);
    float cardHeigh = res.getDimension(R.dimen.main_movie_img_v_h);
  }

  public void addListener(OnAdapterItemListener listener) {
    // Null and already-registered listeners (compared with equals) are skipped, so a listener is
    // never called twice for one event.
    if (null != listener && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void delListener(OnAdapterItemListener listener) {
    // Removes the first equal entry; a null or unknown listener changes nothing.
    if (null != listener) {
      listeners.remove(listener);
    }
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The inflated root must be a ViewGroup because FavHisViewHolder reaches its children by
    // index.
    return new FavHisViewHolder(inflater.inflate(R.layout.main_movie_item_ex, parent, false), this);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    FavHisViewHolder holder = (FavHisViewHolder) viewHolder;
    FavHisBean bean = (FavHisBean) item;

    holder.title.setText(bean.getTitle());
    String iconUrl = bean.getImgUrl();
    // With a null or empty image URL, no load is started and the icon shows the placeholder.
    if (!TextUtils.isEmpty(iconUrl)) {
      String url = iconUrl;
      // A value without an "http" prefix (including "https") is taken as a path on the data host,
      // e.g. "/cover/b.png" becomes the host string plus "/cover/b.png"; complete URLs are used as
      // they are.
      if (!url.startsWith("http")) {
        url = HostUtil.Ins().getCurDataHost() + url;
      }
      // The same placeholder covers both the loading phase and a failed load.
      Glide.with(holder.view.getContext()).load(url).placeholder(R.drawable.home_img_placeholder)
          .error(R.drawable.home_img_placeholder)
          .into(holder.icon);
    } else {
      // Clearing first cancels any request still running for this recycled ImageView, so an older
      // entry's image cannot replace the placeholder later.
      Glide.with(holder.view.getContext()).clear(holder.icon);
      holder.icon.setImageResource(R.drawable.home_img_placeholder);
    }
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  public static final class FavHisViewHolder extends Presenter.ViewHolder {
    public TextView title;
    public ImageView icon;

    public FavHisViewHolder(View itemView, FavHisPresenter presenter) {
      super(itemView);
      // Listeners are set once at creation; which entry was hit is worked out from the adapter
      // position when the event fires, not from bound data.
      itemView.setOnClickListener(presenter.clickListener);
      itemView.setOnLongClickListener(presenter.longClickListener);
      itemView.setOnKeyListener(presenter.keyListener);
      ViewGroup root = (ViewGroup) itemView;
      // The root's first child must be a ViewGroup with the ImageView at index 0 and the TextView
      // at index 1, otherwise the casts throw ClassCastException.
      ViewGroup itemGroup = (ViewGroup) root.getChildAt(0);
      icon = (ImageView) itemGroup.getChildAt(0);
      title = (TextView) itemGroup.getChildAt(1);
    }
  }

  public static final class FavHisClickListener implements View.OnClickListener {
    public FavHisPresenter presenter;

    public FavHisClickListener(FavHisPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
      if (null == presenter) {
        return;
      }
      try {
        // The item view must be a direct child of the RecyclerView. Its adapter position is passed as
        // position. Any exception, including one from a listener, is swallowed and stops the
        // remaining listeners.
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        // A view without a current adapter position yields RecyclerView.NO_POSITION (-1), which is
        // passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        int size = presenter.listeners.size();
        for (int x = 0; x < size; x++) {
          OnAdapterItemListener listener = (OnAdapterItemListener) presenter.listeners.get(x);
          listener.onItemClick(v, position);
        }
      } catch (Exception e) {
      }
    }
  }

  public static final class FavHisLongClickListener implements View.OnLongClickListener {
    public FavHisPresenter presenter;

    public FavHisLongClickListener(FavHisPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onLongClick(View v) {
      if (null == presenter) {
        // Even without a presenter the long press is reported as handled.
        return true;
      }
      try {
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        // Same position lookup as a click: the card must be a direct RecyclerView child, and -1 is
        // forwarded when no adapter position exists.
        int position = recyclerView.getChildAdapterPosition(v);
        int size = presenter.listeners.size();
        for (int x = 0; x < size; x++) {
          OnAdapterItemListener listener = (OnAdapterItemListener) presenter.listeners.get(x);
          listener.onItemLongClick(v, position);
        }
      } catch (Exception e) {
      }
      // Returning true consumes the long press, so the framework does not follow it with a regular
      // click on release.
      return true;
    }
  }

  public static final class FavHisKeyListener implements View.OnKeyListener {
    public FavHisPresenter presenter;

    public FavHisKeyListener(FavHisPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
      // Only key-down is forwarded, so each press reaches the listeners once instead of once on
      // press and once on release.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        try {
          RecyclerView recyclerView = (RecyclerView) v.getParent();
          int position = recyclerView.getChildAdapterPosition(v);
          int size = presenter.listeners.size();
          for (int x = 0; x < size; x++) {
            OnAdapterItemListener listener = (OnAdapterItemListener) presenter.listeners.get(x);
            listener.onItemKeyCode(v, keyCode, event, position);
          }
        } catch (Exception e) {
        }
      }
      // The key is never consumed, so default focus movement still happens after the listeners
      // run.
      return false;
    }
  }

  public static final class FavHisSelectionListener extends ItemBridgeAdapter {
    public FavHisPresenter presenter;

    public FavHisSelectionListener(FavHisPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder itemViewHolder) {
    }

    @Override
    public void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
    }

    @Override
    public void onUnbind(ItemBridgeAdapter.ViewHolder viewHolder) {
    }

    @Override
    public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
    }
  }
}
