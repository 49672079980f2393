package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cherry.cr.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;
import com.vallarex.MovieBean;

import java.util.ArrayList;

/**
 * Presenter for MovieBean cards, written after FavHisPresenter. It binds the title and image, then
 * forwards clicks and key-down events to every registered OnAdapterItemListener.
 */
public final class MoviePresenter extends Presenter {
  public MovieClickListener clickListener;
  public MovieKeyListener keyListener;
  public ArrayList listeners;
  public LayoutInflater inflater;

  public MoviePresenter(Context context) {
    listeners = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    clickListener = new MovieClickListener(this);
    keyListener = new MovieKeyListener(this);
  }

  public void addListener(OnAdapterItemListener listener) {
    if (null != listener && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Drops the listeners and the listeners' back links, so views still alive reach nothing.
   */
  public void release() {
    listeners.clear();
    clickListener.presenter = null;
    keyListener.presenter = null;
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new MovieViewHolder(inflater.inflate(R.layout.main_movie_item_ex, parent, false), this);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    MovieViewHolder holder = (MovieViewHolder) viewHolder;
    MovieBean movie = (MovieBean) item;
    holder.title.setText(movie.getTitle());
    String iconUrl = movie.getImg();
    if (!TextUtils.isEmpty(iconUrl)) {
      String url = iconUrl;
      if (!url.startsWith("http")) {
        url = HostUtil.Ins().getCurDataHost() + url;
      }
      Glide.with(holder.view.getContext()).load(url).placeholder(R.drawable.home_img_placeholder)
          .error(R.drawable.home_img_placeholder)
          .into(holder.icon);
    } else {
      Glide.with(holder.view.getContext()).clear(holder.icon);
      holder.icon.setImageResource(R.drawable.home_img_placeholder);
    }
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  public static final class MovieViewHolder extends Presenter.ViewHolder {
    public TextView title;
    public ImageView icon;

    public MovieViewHolder(View itemView, MoviePresenter presenter) {
      super(itemView);
      itemView.setOnClickListener(presenter.clickListener);
      itemView.setOnKeyListener(presenter.keyListener);
      ViewGroup itemGroup = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
      icon = (ImageView) itemGroup.getChildAt(0);
      title = (TextView) itemGroup.getChildAt(1);
    }
  }

  public static final class MovieClickListener implements View.OnClickListener {
    public MoviePresenter presenter;

    public MovieClickListener(MoviePresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
      if (null == presenter) {
        return;
      }
      try {
        RecyclerView recyclerView = (RecyclerView) v.getParent();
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

  public static final class MovieKeyListener implements View.OnKeyListener {
    public MoviePresenter presenter;

    public MovieKeyListener(MoviePresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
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
      return false;
    }
  }

  /**
   * The grid's bridge adapter; the caller gives it the object adapter with setAdapter.
   */
  public static final class BridgeAdapter extends ItemBridgeAdapter {
    public MoviePresenter presenter;

    public BridgeAdapter(MoviePresenter presenter) {
      this.presenter = presenter;
    }
  }
}
