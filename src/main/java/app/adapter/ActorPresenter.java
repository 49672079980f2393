/*
 * Binds actor entries to cards that show a name and a poster image, loading the image with Glide
 * and prefixing relative paths with the current data host. One click listener and one key listener
 * are created per presenter and shared by every card it inflates. When an event arrives, the
 * listener looks up the card's adapter position in its parent RecyclerView and hands the event to
 * the registered OnAdapterItemListeners in registration order. Because the listener list lives in
 * the presenter, adding or removing a listener affects every card at once, including cards already
 * on screen.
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
import com.vallarex.ActorBean;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;

import java.util.ArrayList;

public final class ActorPresenter extends Presenter {
  public ActorClickListener clickListener;
  public ActorKeyListener keyListener;
  /**
   * Holds OnAdapterItemListener instances; addListener keeps null and duplicate entries out, and
   * the dispatch loops cast each element back to that type.
   */
  public ArrayList listeners;
  public LayoutInflater inflater;

  public ActorPresenter(Context context) {
    listeners = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    // Created once here so every view holder attaches the same two listener objects rather than
    // allocating new ones per card.
    clickListener = new ActorClickListener(this);
    keyListener = new ActorKeyListener(this);
    Resources res = context.getResources();
    float cardwidth = res.getDimension(R.dimen.main_movie_item_w);
    float cardHeigh = res.getDimension(R.dimen.main_movie_img_v_h);
  }

  public void addListener(OnAdapterItemListener listener) {
    // A null listener, or one already present by equals, is ignored, so each registered listener
    // receives an event at most once.
    if (null != listener && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void delListener(OnAdapterItemListener listener) {
    // Removes the first equal entry; a null or unregistered listener leaves the list unchanged.
    if (null != listener) {
      listeners.remove(listener);
    }
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The item layout must have a ViewGroup root, because ActorViewHolder reads its children by
    // index.
    return new ActorViewHolder(inflater.inflate(R.layout.main_movie_item_ex, parent, false), this);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    ActorViewHolder holder = (ActorViewHolder) viewHolder;
    ActorBean actor = (ActorBean) item;
    holder.title.setText(actor.getName());
    String iconUrl = actor.getImg();
    // With a null or empty image, no load is started and the icon shows the placeholder.
    if (!TextUtils.isEmpty(iconUrl)) {
      String url = iconUrl;
      // Any value not starting with "http" (which also matches "https") is treated as a path on
      // the data host, e.g. "/pic/a.jpg" becomes the host string followed by "/pic/a.jpg"; full
      // URLs pass through unchanged.
      if (!url.startsWith("http")) {
        url = HostUtil.Ins().getCurDataHost() + url;
      }
      // The placeholder shows while loading and also replaces a failed load, so the card is never
      // left blank.
      Glide.with(holder.view.getContext()).load(url).placeholder(R.drawable.home_img_placeholder)
          .error(R.drawable.home_img_placeholder)
          .into(holder.icon);
    } else {
      // Clearing cancels any load still pending for this recycled ImageView, so an earlier item's
      // image cannot land after the placeholder is set.
      Glide.with(holder.view.getContext()).clear(holder.icon);
      holder.icon.setImageResource(R.drawable.home_img_placeholder);
    }
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  public static final class ActorViewHolder extends Presenter.ViewHolder {
    public TextView title;
    public ImageView icon;

    public ActorViewHolder(View itemView, ActorPresenter presenter) {
      super(itemView);
      // Listeners are attached at creation rather than at bind because the position is resolved
      // only when the event fires.
      itemView.setOnClickListener(presenter.clickListener);
      itemView.setOnKeyListener(presenter.keyListener);
      ViewGroup root = (ViewGroup) itemView;
      // The root's first child must be a ViewGroup holding the ImageView at index 0 and the
      // TextView at index 1; any other layout shape throws ClassCastException here.
      ViewGroup itemGroup = (ViewGroup) root.getChildAt(0);
      icon = (ImageView) itemGroup.getChildAt(0);
      title = (TextView) itemGroup.getChildAt(1);
    }
  }

  public static final class ActorClickListener implements View.OnClickListener {
    public ActorPresenter presenter;

    public ActorClickListener(ActorPresenter presenter) {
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
        // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) when the view has no
        // current adapter position, and that value is forwarded unchanged.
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

  public static final class ActorKeyListener implements View.OnKeyListener {
    public ActorPresenter presenter;

    public ActorKeyListener(ActorPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
      // Only key-down events are forwarded, so a single press reaches the listeners once rather
      // than twice.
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
      // Returning false leaves the event unconsumed, so default focus navigation still runs after
      // the listeners.
      return false;
    }
  }

  public static final class ActorSelectionListener extends ItemBridgeAdapter {
    public ActorPresenter presenter;

    public ActorSelectionListener(ActorPresenter presenter) {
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
