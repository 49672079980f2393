package presenters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ShadowOverlayHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cr.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.vallarex.Record;

import java.util.ArrayList;

/**
 * Presenter for the search records of the input page, one text row each. It forwards clicks
 * (search the record), long clicks (delete it) and key-down events to the registered listeners.
 * The shadow and focus-highlight fields are set up once by the page that shows the grid.
 */
public final class RecordPresenter extends Presenter {
  public RecordClickListener clickListener;
  public RecordLongClickListener longClickListener;
  public RecordKeyListener keyListener;
  public ItemBridgeAdapterShadowOverlayWrapper shadowWrapper;
  public ShadowOverlayHelper shadowHelper;
  public boolean prepared;
  public boolean useDimmer = true, needsShadow = true;
  public ArrayList listeners = new ArrayList<>();
  public LayoutInflater inflater;
  public int zoomIndex = FocusHighlight.ZOOM_FACTOR_SMALL;
  public boolean needsRoundedCorner = false;

  /**
   * Every view holder created here shares one instance of each of the three listeners.
   */
  public RecordPresenter(Context context) {
    inflater = LayoutInflater.from(context);
    clickListener = new RecordClickListener(this);
    longClickListener = new RecordLongClickListener(this);
    keyListener = new RecordKeyListener(this);
  }

  /**
   * Null and duplicate listeners are ignored, so each is notified at most once per event.
   */
  public void addListener(OnAdapterItemListener listener) {
    if (null != listener && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new RecordViewHolder(inflater.inflate(R.layout.input_page_record_item, parent, false), this);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    ((RecordViewHolder) viewHolder).text.setText(((Record) item).getText());
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  public static final class RecordViewHolder extends Presenter.ViewHolder {
    public TextView text;

    public RecordViewHolder(View view, RecordPresenter presenter) {
      super(view);
      // The inflated layout root is the text row itself.
      text = (TextView) view;
      view.setOnClickListener(presenter.clickListener);
      view.setOnLongClickListener(presenter.longClickListener);
      view.setOnKeyListener(presenter.keyListener);
    }
  }

  public static final class RecordClickListener implements View.OnClickListener {
    public RecordPresenter presenter;

    public RecordClickListener(RecordPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
      if (null == presenter) {
        return;
      }
      try {
        // The row must be a direct child of the RecyclerView; its adapter position is passed on.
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

  public static final class RecordLongClickListener implements View.OnLongClickListener {
    public RecordPresenter presenter;

    public RecordLongClickListener(RecordPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onLongClick(View v) {
      // Long clicks are always consumed, so no regular click follows them.
      if (null == presenter) {
        return true;
      }
      try {
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        int position = recyclerView.getChildAdapterPosition(v);
        int size = presenter.listeners.size();
        for (int x = 0; x < size; x++) {
          OnAdapterItemListener listener = (OnAdapterItemListener) presenter.listeners.get(x);
          listener.onItemLongClick(v, position);
        }
      } catch (Exception e) {
      }
      return true;
    }
  }

  public static final class RecordKeyListener implements View.OnKeyListener {
    public RecordPresenter presenter;

    public RecordKeyListener(RecordPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
      // Only ACTION_DOWN is forwarded, and the key is never consumed.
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

  public static final class RecordBridgeAdapter extends ItemBridgeAdapter {
    public RecordPresenter presenter;

    public RecordBridgeAdapter(RecordPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder itemViewHolder) {
      // The shadow helper, once the page has set it up, prepares each new row.
      if (null != this.presenter && null != this.presenter.shadowHelper) {
        this.presenter.shadowHelper.onViewCreated(itemViewHolder.itemView);
      }
    }
  }
}
