/*
 * Renders each InputKeyData as one SuperTextView key, showing either a text label or a centred
 * icon depending on the data's UI type. One click listener and one key listener per presenter are
 * attached to every key, and each resolves the key's adapter position at event time. The presenter
 * also carries focus and shadow settings as public fields; shadowHelper stays null until assigned
 * from outside and is consulted by the bridge adapter whenever it creates an item view.
 */
package app.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper;
import androidx.leanback.widget.ShadowOverlayHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cr.R;
import com.coorchice.library.SuperTextView;
import com.vallarex.InputKeyData;
import com.linklib.listeners.OnAdapterItemListener;

import java.util.ArrayList;

/**
 * Presenter for on-screen input keys shown in SuperTextView. It forwards clicks and key-down
 * events to registered listeners. Its bridge adapter passes the item view to shadowHelper.
 */
public final class InputKeyPresenter extends Presenter {
  public InputKeyClickListener clickListener;
  public InputKeyListener keyListener;
  public ItemBridgeAdapterShadowOverlayWrapper shadowWrapper;
  /**
   * Stays null unless a caller assigns it; InputKeySelectionListener checks it before use, so
   * leaving it unset just skips the shadow setup.
   */
  public ShadowOverlayHelper shadowHelper;
  public boolean prepared;
  public boolean useDimmer = true, needsShadow = true;
  /**
   * Holds OnAdapterItemListener instances, kept free of null and duplicate entries by addListener.
   */
  public ArrayList listeners = new ArrayList<>();
  public LayoutInflater inflater;
  public int zoomIndex = FocusHighlight.ZOOM_FACTOR_LARGE;
  public boolean needsRoundedCorner = false;

  public InputKeyPresenter(Context context) {
    inflater = LayoutInflater.from(context);
    clickListener = new InputKeyClickListener(this);
    keyListener = new InputKeyListener(this);
  }

  public void addListener(OnAdapterItemListener listener) {
    // A null listener or one already present by equals is ignored, so each listener is called at
    // most once per event.
    if (null != listener && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void delListener(OnAdapterItemListener listener) {
    // Removes the first equal entry; null or unregistered listeners leave the list as is.
    if (null != listener) {
      listeners.remove(listener);
    }
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The layout's root view must itself be a SuperTextView, since InputKeyViewHolder casts the
    // view directly.
    return new InputKeyViewHolder(inflater.inflate(R.layout.input_page_key_layout, parent, false), this);
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    InputKeyViewHolder holder = (InputKeyViewHolder) viewHolder;
    // Items given to this presenter must be InputKeyData, or the cast throws ClassCastException.
    holder.setData((InputKeyData) item);
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
  }

  public static final class InputKeyViewHolder extends Presenter.ViewHolder {
    public SuperTextView superTextView;

    public InputKeyViewHolder(View view, InputKeyPresenter presenter) {
      super(view);
      // The whole item view is the key; there is no wrapper layout around the SuperTextView.
      superTextView = (SuperTextView) view;
      view.setOnClickListener(presenter.clickListener);
      view.setOnKeyListener(presenter.keyListener);
    }

    public void setData(InputKeyData data) {
      // Type 0 shows text with the state drawable hidden; type 1 blanks the text and shows the
      // icon at the given size. Any other value changes nothing, so a recycled view keeps whatever
      // its previous bind set.
      switch (data.getUiType()) {
        case 0:
          superTextView.setText(data.getUiContent());
          // Hiding the state drawable removes an icon left over from an earlier type-1 bind of
          // this recycled view.
          superTextView.setShowState(false);
          break;
        case 1:
          // Clearing the text keeps a label from an earlier type-0 bind from drawing over the
          // icon.
          superTextView.setText("");
          superTextView.setDrawableWidth(data.getUiIconWidth());
          superTextView.setDrawableHeight(data.getUiIconHeight());
          superTextView.setDrawable(data.getUiIcon());
          superTextView.setStateDrawableMode(SuperTextView.DrawableMode.CENTER);
          superTextView.setShowState(true);
          break;
      }
    }
  }

  public static final class InputKeyClickListener implements View.OnClickListener {
    public InputKeyPresenter presenter;

    public InputKeyClickListener(InputKeyPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
      if (null == presenter) {
        return;
      }
      try {
        // The key view must be a direct child of the RecyclerView. Its adapter position is passed as
        // position. Any exception is swallowed and stops the remaining listeners.
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        // RecyclerView.NO_POSITION (-1) is forwarded when the key has no current adapter position.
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

  public static final class InputKeyListener implements View.OnKeyListener {
    public InputKeyPresenter presenter;

    public InputKeyListener(InputKeyPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (null == presenter) {
        return false;
      }
      // Only key-down events reach the listeners, so each press is reported once.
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
      // Returning false lets the framework go on with its default handling, such as moving focus
      // between keys.
      return false;
    }
  }

  /**
   * Bridge adapter whose onCreate hook hands each new item view to the presenter's shadowHelper;
   * its other hooks have empty bodies.
   */
  public static final class InputKeySelectionListener extends ItemBridgeAdapter {
    public InputKeyPresenter presenter;

    public InputKeySelectionListener(InputKeyPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder itemViewHolder) {
      // The item view goes to shadowHelper's onViewCreated() only when both the presenter and that
      // helper are set. Otherwise nothing happens.
      if (null != this.presenter) {
        if (null != this.presenter.shadowHelper) {
          this.presenter.shadowHelper.onViewCreated(itemViewHolder.itemView);
        }
      }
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
