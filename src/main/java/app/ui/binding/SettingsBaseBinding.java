package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Nine views from the settings screen, held as final fields and set once in the constructor.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {
  public final RelativeLayout clearRoot;

  public final TextView clearText;

  public final TextView decText;

  public final RelativeLayout decSetRoot;

  public final RelativeLayout searchRoot;

  public final TextView searchText;

  public final RelativeLayout setPsdRoot;

  public final RelativeLayout speedRoot;

  public final TextView speedText;

  public SettingsBaseBinding(View _root, RelativeLayout clearRoot,
      TextView clearText, TextView decText, RelativeLayout decSetRoot, RelativeLayout searchRoot,
      TextView searchText, RelativeLayout setPsdRoot, RelativeLayout speedRoot,
      TextView speedText) {
    // No component and no observed fields; the fields are only assigned.
    super(null, _root, 0);
    this.clearRoot = clearRoot;
    this.clearText = clearText;
    this.decText = decText;
    this.decSetRoot = decSetRoot;
    this.searchRoot = searchRoot;
    this.searchText = searchText;
    this.setPsdRoot = setPsdRoot;
    this.speedRoot = speedRoot;
    this.speedText = speedText;
  }
}
