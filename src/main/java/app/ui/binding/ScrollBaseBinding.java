package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollBaseBinding extends ViewDataBinding {
  public ScrollBaseBinding(View _root) {
    // No views beyond the root are kept as fields here.
    super(null, _root, 0);
  }
}
