package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the root layout; the other mapped views get no fields.
 */
public abstract class LoadingBaseBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public LoadingBaseBinding(View _root, RelativeLayout rootLayout) {
    super(null, _root, 0);
    this.rootLayout = rootLayout;
  }
}
