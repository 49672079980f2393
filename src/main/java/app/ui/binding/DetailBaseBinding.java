package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the details page binding; it keeps only the root.
 */
public abstract class DetailBaseBinding extends ViewDataBinding {
  public DetailBaseBinding(View _root) {
    super(null, _root, 0);
  }
}
