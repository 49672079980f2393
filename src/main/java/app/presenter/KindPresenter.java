package app.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cr.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.vallarex.KindBean;

import java.util.ArrayList;

/**
 * Presenter for the KindBean rows of the kind lists, written after FavHisPresenter. It shows the
 * kind's name and forwards clicks, focus gains and key-down events to every registered
 * OnAdapterItemListener.
 */
public final class KindPresenter extends Presenter {
  public KindClickListener clickListener;
  public KindFocusListener focusListener;
  public KindKeyListener keyListener;
  public ArrayList listeners;
  public LayoutInflater inflater;

  public KindPresenter(Context context) {
    listeners = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    clickListener = new KindClickListener(this);
    focusListener = new KindFocusListener(this);
    keyListener = new KindKeyListener(this);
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
    focusListener.presenter = null;
    keyListener.presenter = null;
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.main_kind_item, parent, false);
    itemView.setOnClickListener(clickListener);
    itemView.setOnFocusChangeListener(focusListener);
    itemView.setOnKeyListener(keyListener);
    return new Presenter.ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    ((TextView) viewHolder.view).setText(((KindBean) item).getName());
    // The pages mark the kind they leave for the grid with another background and put this one
    // back on return.
    viewHolder.view.setBackgroundResource(R.drawable.main_kind_bg2);
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  // The adapter position of an item view, a direct child of its list.
  static int positionOf(View v) {
    return ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
  }

  public static final class KindClickListener implements View.OnClickListener {
    public KindPresenter presenter;

    public KindClickListener(KindPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
      if (null == presenter) {
        return;
      }
      try {
        int position = positionOf(v);
        int size = presenter.listeners.size();
        for (int x = 0; x < size; x++) {
          ((OnAdapterItemListener) presenter.listeners.get(x)).onItemClick(v, position);
        }
      } catch (Exception e) {
      }
    }
  }

  public static final class KindFocusListener implements View.OnFocusChangeListener {
    public KindPresenter presenter;

    public KindFocusListener(KindPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (null == presenter || !hasFocus) {
        return;
      }
      try {
        int position = positionOf(v);
        int size = presenter.listeners.size();
        for (int x = 0; x < size; x++) {
          ((OnAdapterItemListener) presenter.listeners.get(x)).onItemSelected(v, position);
        }
      } catch (Exception e) {
      }
    }
  }

  public static final class KindKeyListener implements View.OnKeyListener {
    public KindPresenter presenter;

    public KindKeyListener(KindPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        try {
          int position = positionOf(v);
          int size = presenter.listeners.size();
          for (int x = 0; x < size; x++) {
            ((OnAdapterItemListener) presenter.listeners.get(x)).onItemKeyCode(v, keyCode, event, position);
          }
        } catch (Exception e) {
        }
      }
      return false;
    }
  }
}
